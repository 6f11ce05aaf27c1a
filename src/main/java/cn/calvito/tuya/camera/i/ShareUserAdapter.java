/*
 * Feeds a list widget with rows built from SharedUserInfoBean objects. setData swaps in a new list
 * and notifies observers, and getCount and getItem read that list. getView fills the platform's
 * two-line row layout with the remark name on top and the mobile number below. Row views come back
 * through convertView, so only a row with no view to reuse is inflated.
 */
package cn.calvito.tuya.camera.i;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the share list: each user's remark name over the mobile number.
 */
public class ShareUserAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list, so getCount is 0 before the first setData call. setData stores the
     * caller's list itself, not a copy.
     */
    private List<SharedUserInfoBean> data = new ArrayList<>();

    public ShareUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SharedUserInfoBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SharedUserInfoBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already holds both text views, so the next lines only replace their text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SharedUserInfoBean user = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(user.getRemarkName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(user.getMobile());
        return convertView;
    }
}
