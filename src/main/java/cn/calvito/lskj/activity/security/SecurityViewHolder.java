/*
 * Inflates the security screen's content layout and keeps its views in public fields for the
 * screen to use. setContentLayout must run before setTitle or before any field is read, since all
 * of them stay null until then. The back view finishes the delegate's activity.
 */
package cn.calvito.lskj.activity.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import cn.calvito.lskj.R;
import cn.calvito.lskj.presenter.delegate.ViewDelegate;

/**
 * SecurityActivity's views: the swipe list of devices, the add entry, the voice-alarm phone call
 * switch and its charge entry.
 */
public class SecurityViewHolder extends ViewDelegate {
    public SwipeMenuListView deviceListView;
    public CheckBox phoneWarnCheckBox;
    public View chargeEntryLayout;
    public View voiceNotifyEntry;
    public View addDeviceText;
    private TextView titleText;

    /**
     * Each view is looked up by id in the content inflated just before, using inflateContent and
     * get inherited from ViewDelegate.
     */
    public void setContentLayout(int layoutId) {
        inflateContent(layoutId);
        deviceListView = get(R.id.lv_security_devices);
        phoneWarnCheckBox = get(R.id.cb_change_phone_warn);
        chargeEntryLayout = get(R.id.llayout_voice_notify_charge);
        voiceNotifyEntry = get(R.id.tv_voice_notify_entry);
        addDeviceText = get(R.id.activity_security_add_txt);
        titleText = get(R.id.tv_heard_title);
        View back = get(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * titleText is set only in setContentLayout, so calling this earlier throws a
     * NullPointerException.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
