/*
 * Binds a list of DeviceInfo records to swipeable rows, each showing a name, an online state and a
 * matching icon, with rename and delete buttons in the swipe menu. Tapping a row's content opens
 * ZhongJiQiActivity with that DeviceInfo as the "ZJQObj" extra. The two menu buttons report the
 * row position to an optional OnItemActionListener and then close the menu. The list is held by
 * reference and replaced through setDevices, which does not refresh the view by itself, so callers
 * follow it with notifyDataSetChanged.
 */
package cn.calvito.lskj.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.other.zhongjiqi.ZhongJiQiActivity;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import lib.base.common.util.IpUtils;

//中继器的设备列表Adapter
public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private final int bgColor;
    private final int whiteColor;

    private List<DeviceInfo> devices;

    /**
     * Receives rename and delete requests. It may stay null, in which case the menu buttons only
     * close the swipe menu.
     */
    private OnItemActionListener actionListener;

    /**
     * Callbacks get the adapter position, so the implementer looks the device up again through
     * getItem.
     */
    public interface OnItemActionListener {
        void onRename(int position);

        void onDelete(int position);
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public DeviceListAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        // Both row colours are resolved once here, so getView does not look them up on every bind.
        this.whiteColor = this.context.getResources().getColor(R.color.white);
        this.bgColor = this.context.getResources().getColor(R.color.device_bg);
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }


    @Override
    public int getCount() {
        // A null list is allowed here and is reported as zero rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeviceInfo device;
        ViewHolder holder;
        // A row is inflated only when the ListView has no view to recycle. The holder kept in the
        // view's tag spares repeated findViewById lookups on reused rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_other, null);
            holder.swipeLayout = convertView.findViewById(R.id.sml_appliance);
            holder.contentLayout = convertView.findViewById(R.id.rl_to_control_list);
            convertView.findViewById(R.id.itme_devcies_icon_llayout);
            holder.iconView = convertView.findViewById(R.id.item_devcies_icon_img);
            holder.nameText = convertView.findViewById(R.id.item_devcies_name_txt);
            holder.onlineText = convertView.findViewById(R.id.item_devcies_online_txt);
            holder.renameButton = (Button) convertView.findViewById(R.id.btnReName);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        device = getItem(position);
        // Even positions get white and odd ones the device background, so row 0 is white, row 1 is
        // tinted and row 2 is white again.
        holder.contentLayout.setBackgroundColor(position % 2 == 0 ? whiteColor : bgColor);
        // Listeners are set on every bind, not only at inflation, so a recycled view captures the
        // device and position of the row it now shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZhongJiQiActivity.class);
                intent.putExtra("ZJQObj", device);
                context.startActivity(intent);
            }
        });
        String name = IpUtils.getDeviceName(device);
        // When getDeviceName yields "?", the label falls back to the localized unknown-name text
        // followed by the formatted serial number.
        if ("?".equals(name)) {
            name = SdkApplication.getApp().getBaseContext().getString(R.string.unkownname) + IpUtils.formatSn(device.getSn());
        }
        holder.nameText.setText(name);

        // Only an onLine value of 1 counts as online. Any other value shows the offline text and
        // the off icon.
        holder.onlineText.setText((device.getOnLine() == 1) ? context.getString(R.string.online_txt3) : context.getString(R.string.offline_txt3));
        holder.iconView.setImageResource((device.getOnLine() == 1) ? R.drawable.zhongjiqi_on : R.drawable.zhongjiqi_off);
        // A final copy of the holder lets the anonymous click listeners close this row's swipe
        // menu.
        final ViewHolder capturedHolder = holder;
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRename(position);
                }
                capturedHolder.swipeLayout.quickClose();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDelete(position);
                }
                capturedHolder.swipeLayout.quickClose();
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row and lives in that row's tag.
     */
    static class ViewHolder {
        SwipeMenuLayout swipeLayout;
        RelativeLayout contentLayout;
        ImageView iconView;
        TextView nameText;
        TextView onlineText;
        Button renameButton;
        Button deleteButton;
    }
}
