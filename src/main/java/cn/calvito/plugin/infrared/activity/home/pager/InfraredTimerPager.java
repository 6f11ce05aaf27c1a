/*
 * Shows the timers of one infrared gateway in a pull-to-refresh list and lets each row open,
 * switch on or off, or delete its timer. The host first sets the gateway with setInfrareInfo.
 * refreshList then builds a new adapter from the InfrareCenter timer cache for that gateway's id.
 * A pull asks the gateway for its timers, and after a fixed three seconds it ends the refresh and
 * rebuilds the list from the cache again. Row actions go straight to InfrareCenter or the gateway
 * and do not rebuild the list themselves.
 */
package cn.calvito.plugin.infrared.activity.home.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.view.refresh.PtrRefreshBinder;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.StringResourceIds;
import cn.calvito.plugin.infrared.activity.timer.InfraredTimerActivity;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.ContentBasePager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InfraredTimerPager extends ContentBasePager {
    /**
     * Gateway whose timers are shown. It is null until setInfrareInfo is called; while it is null,
     * loading shows a toast and refreshList does nothing.
     */
    private InfrareInfo infrareInfo;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;

    private TimerAdapter adapter;

    public InfraredTimerPager(Activity activity) {
        super(activity);
    }

    /**
     * Only sends the request and reads nothing back. The list is rebuilt later from the
     * InfrareCenter cache, here by the countdown three seconds after a pull.
     */
    private void loadTimerList() {
        if (infrareInfo != null) {
            infrareInfo.getTimerList();
        } else {
            ToastUtils.show(StringResourceIds.infrared_not_connect_infrared);
        }
    }

    /**
     * Builds a new adapter on every call instead of updating the old one. listView is assigned
     * only in initView, so initView must already have run whenever infrareInfo is set.
     */
    public void refreshList() {
        if (infrareInfo != null) {
            ArrayList<InfrareTimer> timers = InfrareCenter.getInstance().getTimers(infrareInfo.getId());
            adapter = new TimerAdapter(mActivity, timers);
            listView.setAdapter(adapter);
        }
    }

    public void setInfrareInfo(InfrareInfo infrareInfo) {
        this.infrareInfo = infrareInfo;
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, InfraredLayoutIds.pager_infrared_timer, null);
        listView = (ListView) mRootView.findViewById(ResourceIds.lv_infrared_timer);
        refreshLayout = (PtrClassicFrameLayout) mRootView.findViewById(ResourceIds.ptr_infrared_remote);
        PtrRefreshBinder.bind(refreshLayout, listView, new PtrRefreshBinder.OnRefreshListener() {
            @Override
            public void onBeginRefresh() {
                loadTimerList();
                // Waits a fixed 3000 ms no matter when the gateway answers. The 1000 ms ticks do
                // nothing; only onFinish ends the pull indicator and reads the cache.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.refreshComplete();
                        refreshList();
                    }
                }.start();
            }
        });
        // 刷新列表
        refreshList();
        return mRootView;
    }

    class TimerAdapter extends CommonAdapter<InfrareTimer> {
        /**
         * Day labels indexed by bit position in the week mask: index 0 holds the infrared_sun
         * string, and mon through sat follow up to index 6.
         */
        List<String> weekNames = new ArrayList<>();

        public TimerAdapter(Context context, List<InfrareTimer> list) {
            super(context, list, InfraredLayoutIds.infrared_item_infrare_timer);
            weekNames.add(context.getString(StringResourceIds.infrared_sun));
            weekNames.add(context.getString(StringResourceIds.infrared_mon));
            weekNames.add(context.getString(StringResourceIds.infrared_tue));
            weekNames.add(context.getString(StringResourceIds.infrared_wed));
            weekNames.add(context.getString(StringResourceIds.infrared_thu));
            weekNames.add(context.getString(StringResourceIds.infrared_fir));
            weekNames.add(context.getString(StringResourceIds.infrared_sat));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void convert(ViewHolder helper, final InfrareTimer timer) {
            // getTime() is read as HHMM and must have at least four characters; for example "0730"
            // is shown as 07:30.
            String hour = timer.getTime().substring(0, 2);
            String minute = timer.getTime().substring(2, 4);
            helper.getView(ResourceIds.cv_timer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the timer editor with the gateway id and this timer's id. It uses
                    // startActivity, so no result comes back to the host screen.
                    Intent intent = new Intent(mActivity, InfraredTimerActivity.class);
                    intent.putExtra("infraredId", infrareInfo.getId());
                    intent.putExtra("id", timer.getId());
                    mActivity.startActivity(intent);
                }
            });
            helper.getTextView(ResourceIds.tv_infrared_timer_icon).setText(hour + ":" + minute);
            helper.getTextView(ResourceIds.tv_infrared_timer_name).setText(timer.getName());
            // 解析16进制的周内星期时
            int weeks = Integer.parseInt(timer.getWeek(), 16);
            // 最后显示到界面上
            StringBuilder stringBuilder = new StringBuilder();
            // Bit i of the parsed week value selects weekNames[i], and each label is followed by a
            // space. Example: week "41" parses to 65, which has bits 0 and 6 set, giving the sun
            // and sat labels; "7F" gives all seven.
            for (int i = 0; i < 7; i++) {
                if (((int) Math.pow(2, i) & weeks) == Math.pow(2, i)) {
                    stringBuilder.append(weekNames.get(i));
                    stringBuilder.append(" ");
                }
            }
            helper.getTextView(ResourceIds.tv_infrared_timer_type).setText(stringBuilder.toString());
            final CheckBox checkBox = (CheckBox) helper.getView(ResourceIds.cb_timer_state);
            // By the time onClick runs, the CheckBox has already toggled. So isChecked() is the
            // new state, and it is sent in a timer copy made by withEnabled.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新定时器的状态
                    InfrareCenter.getInstance().updateTimerState(infrareInfo, timer.withEnabled(checkBox.isChecked()));
                }
            });
            // Set after the click listener because setChecked does not fire an OnClickListener, so
            // binding or reusing a row sends no update.
            checkBox.setChecked(timer.isEnabled());
            helper.getView(ResourceIds.iv_delete_timer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only on the confirm button; cancelling does nothing, and
                    // the list is not rebuilt here.
                    new MaterialDialog.Builder(TimerAdapter.this.context)
                            .title(StringResourceIds.infrared_tip)
                            .content(StringResourceIds.infrared_sure_to_del_timer)
                            .positiveText(StringResourceIds.infrared_confim)
                            .positiveColor(Color.RED)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (infrareInfo != null) {
                                        infrareInfo.deleteTimer(timer.getId());
                                    }
                                }
                            })
                            .negativeText(StringResourceIds.infrared_canlce)
                            .show();
                }
            });
        }

    }
}
