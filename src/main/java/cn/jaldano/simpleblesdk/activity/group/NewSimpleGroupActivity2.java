/*
 * Shows one light group with a scrollable tab for every group in BpDataManager, and lets the user
 * add a light to it or delete it. initView reads the "input_id" extra, looks the group up in the
 * group store and closes with an error toast if the id is missing or unknown. Otherwise it calls
 * initDevice and then setupTabs. Choosing a tab swaps the shared group field for the chosen group
 * and runs initDevice again, which renames the toolbar and rebuilds the device for that group's
 * id. The options menu works on whichever group is current.
 */
package cn.jaldano.simpleblesdk.activity.group;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.ColorRes;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.MenuRes;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.inuker.bluetooth.library2.BluetoothClient;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.view.MyTabLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class NewSimpleGroupActivity2 extends BaseAppCompatActivity {

    /**
     * Current group; replaced each time the user picks another tab, so menu actions apply to the
     * visible tab.
     */
    private BaseGroup group;

    private MyTabLayout tabLayout;
    /**
     * Same order as the tabs, so a tab position is also an index into this list.
     */
    private ArrayList<BaseGroup> groups;
    private SimpleBleDevice device;

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_new_group2;
    }

    /**
     * Estimates the scroll offset in dp for a tab: joins the String.valueOf text of every group
     * before maxIndex, then adds 14 per character and 12 per tab. Example: 3 earlier groups whose
     * text totals 10 characters give 10*14 + 3*12 = 176.
     */
    private int getTabTextWidth(int maxIndex) {
        String str = "";
        for (int i = 0; i < maxIndex; i++) {
            str += String.valueOf(groups.get(i));
        }

        return str.length() * 14 + (maxIndex * 12);
    }

    private void selectTab(int index) {
        if (tabLayout.getTabAt(index) != null) {
            tabLayout.getTabAt(index).select();

        }
        // The first three tabs are left unscrolled; only later tabs move the strip.
        if (index < 3) {
            return;
        }
        int width = getTabTextWidth(index);

        // Converts the dp estimate to pixels; at density 2.0, 176 becomes 352 px.
        final int scrollX = (int) (width * getResources().getDisplayMetrics().density);
        // Posted so the scroll runs after the tab strip has been laid out with its new tabs.
        tabLayout.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                tabLayout.smoothScrollTo(scrollX, 0);
            }
        });
    }


    /**
     * Titles the toolbar with the group name and rebuilds the device from the current group;
     * setupTabs' listener calls it again on each tab switch.
     */
    private void initDevice() {
        initByBaseToolbar(group.getName());
        device = new SimpleBleDevice();
        device.setName(group.getName());
        device.set_name(group.getName());
        device.setRGB(true);
        device.setY(true);
        device.setMacByte(MacUtils.hexToBytes("FFFFFFFF"));
        device.setGroupId(group.getGroupId());
    }

    private void initListeners() {
    }

    private void initData() {
    }

    private void setupTabs() {
        // Listeners are cleared before tabs are removed and re-added, so rebuilding the tabs
        // cannot trigger an earlier listener.
        this.tabLayout.clearOnTabSelectedListeners();
        this.groups = new ArrayList();
        // Stays 0 if no group matches the current id; if several match, the last one wins.
        int curSelect = 0;
        if (this.tabLayout.getTabCount() > 0) {
            this.tabLayout.removeAllTabs();
        }

        for (int i = 0; i < BpDataManager.getInstance().getGroups().size(); i++) {
            BaseGroup g = BpDataManager.getInstance().getGroups().get(i);
            // Compares intValue() so the ids are checked by value rather than by Integer identity.
            if (g.getGroupId().intValue() == this.group.getGroupId().intValue()) {
                curSelect = i;
            }

            this.groups.add(g);
            this.tabLayout.addTab(this.tabLayout.newTab().setText(g.getName()));
        }

        // The initial selection happens before the listener is attached, so opening the page does
        // not call initDevice a second time.
        this.selectTab(curSelect);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // Finds the group by tab text; the loop does not stop early, so with duplicate
                    // names the last match decides.
                    int index = -1;
                    Iterator iterator = NewSimpleGroupActivity2.this.groups.iterator();

                    while (iterator.hasNext()) {
                        LeBaseInfo leBaseInfo = (BaseGroup) iterator.next();
                        if (tab.getText().toString().equals(leBaseInfo.getName())) {
                            index = NewSimpleGroupActivity2.this.groups.indexOf(leBaseInfo);
                        }
                    }

                    if (index != -1 && index < NewSimpleGroupActivity2.this.groups.size()) {
                        // Reloads the group from the group store by id instead of using the list
                        // entry, then rebuilds the device for it.
                        NewSimpleGroupActivity2.this.group = BpDataManager.getInstance().getGroupStore().getById(NewSimpleGroupActivity2.this.groups.get(index).getGroupId());
                        NewSimpleGroupActivity2.this.initDevice();
                    }
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initView() {
        // Defaults to -1 when the extra is absent, which is treated as an error.
        int group_id = getIntent().getIntExtra("input_id", -1);
        if (group_id != -1) {
            group = BpDataManager.getInstance().getGroupStore().getById(group_id);
            if (group == null) {
                ToastUtils.show("error");
                finish();
            } else {
                initDevice();
                tabLayout = findViewById(IdRes.tab_area);
                FrameLayout layout = findViewById(IdRes.fl_control_layout);


                initListeners();
                setupTabs();
                initData();
            }
        } else {
            ToastUtils.show("error");
            finish();
        }
        // Runs on every path, including after finish(), and only warns; the page still opens with
        // Bluetooth off.
        if (!new BluetoothClient(this).isBluetoothOpened()) {
            ToastUtils.show(getString(StringResourceIds.sim_hint_not_open_ble));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.menu_new_group, menu);
        // Assumes the add item is at position 1 and confirms it by comparing its title with the
        // add-area string.
        MenuItem item = menu.getItem(1);
        if (item != null && item.getTitle().equals(getString(StringResourceIds.sim_add_area))) {
            // group 0 does not offer adding lights
            if (group.getGroupId() == 0) {
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Starts adding a light to the group shown in the current tab.
        if (id == IdRes.sim_menu_add_room) {
            SimpleBleSdk.getInstance().addBleLight(NewSimpleGroupActivity2.this, group.getGroupId());
            return true;
        } else if (id == IdRes.sim_menu_delete_room) {
            final MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
            dialog.title(StringResourceIds.sim_tips);
            dialog.content(StringResourceIds.sim_delete_group_hint);
            dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                    // Sends the delete command for the current group id with 1200 as the last
                    // argument, then shows an indeterminate progress dialog.
                    SimpleBleSdk.getInstance().sendFFCmd(0xFA, new byte[]{
                            (byte) 0xAA
                    }, group.getGroupId(), 1200);

                    final MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(materialDialog.getContext());
                    progressBuilder.content(StringResourceIds.sim_hint_deleting);
                    progressBuilder.progress(true, 0);
                    final MaterialDialog waitDg = progressBuilder.show();
                    // The progress dialog closes after a fixed 2000 ms; it does not wait for any
                    // reply from the lights.
                    BpModuleSdk.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            waitDg.dismiss();
                        }
                    }, 2000);
                }
            });

            dialog.positiveText(StringResourceIds.base_dialog_ok);
            dialog.negativeText(StringResourceIds.sim_cancel);
            dialog.positiveColor(getResources().getColor(ColorRes.material_red_500));

            dialog.show();
        }

        // The delete branch and all other items also fall through to the base class handling.
        return super.onOptionsItemSelected(item);
    }
}
