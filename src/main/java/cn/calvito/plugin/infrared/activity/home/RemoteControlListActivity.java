/*
 * Home screen for infrared control: a view pager holding remote, scene and timer pages, switched
 * by a bottom navigation bar, under a toolbar title that names the first device in InfrareCenter's
 * list. refreshTitle copies that first device into the scene and timer pages and into infraredId;
 * it runs on every resume and on each gateway connect, disconnect or failed connect. LAN commands
 * 101–103 refresh the scene page and 201–203 refresh the timer page. The add menu item opens a
 * different creation screen for each page with request codes 100, 200 or 300, and onActivityResult
 * refreshes the matching page when it gets RESULT_OK back. The gateway listener is removed in
 * onStop and re-added in onRestart, while the data listener lasts until onDestroy.
 */
package cn.calvito.plugin.infrared.activity.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.InfraredMenuIds;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.activity.InfrareListActivity;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteTypeActivity;
import cn.calvito.plugin.infrared.activity.home.pager.InfraredTimerPager;
import cn.calvito.plugin.infrared.activity.home.pager.RemoteListPager;
import cn.calvito.plugin.infrared.activity.home.pager.ScenePager;
import cn.calvito.plugin.infrared.activity.scene.InfraredAddSceneActivity;
import cn.calvito.plugin.infrared.activity.timer.InfraredTimerActivity;
import cn.calvito.plugin.infrared.utils.InfraredDialogs;
import cn.calvito.theme.view.MyViewPager;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.ContentPagerAdapter;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.base.ContentBasePager;

import java.util.ArrayList;

public class RemoteControlListActivity extends BaseAppCompatActivity implements InfrareCenter.GatewayListener {


    private MyViewPager viewPager;
    private RemoteListPager remotePager;
    private ScenePager scenePager;
    private InfraredTimerPager timerPager;
    private BottomNavigationView bottomNav;
    private TextView titleText;
    private LanDataListener deviceListener;
    /**
     * Id of the first device found by refreshTitle, passed as an extra to the add screens; it
     * stays null until refreshTitle sees a device.
     */
    private String infraredId;

    @Override
    protected int getLayoutResId() {
        return InfraredLayoutIds.infrared_activity_remote_controler;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("");

        titleText = (TextView) mRootView.findViewById(ResourceIds.tv_infrared_target);

        viewPager = (MyViewPager) findViewById(ResourceIds.mvp_home);
        // The order the pagers are added fixes the page indexes: 0 remote, 1 scene, 2 timer. Both
        // the bottom navigation and onOptionsItemSelected rely on these indexes.
        ArrayList<ContentBasePager> pagers = new ArrayList<>();
        remotePager = new RemoteListPager(this);

        scenePager = new ScenePager(this);
        timerPager = new InfraredTimerPager(this);
        pagers.add(remotePager);
        pagers.add(scenePager);
        pagers.add(timerPager);

        ContentPagerAdapter adapter = new ContentPagerAdapter(pagers);
        viewPager.setAdapter(adapter);


        bottomNav = (BottomNavigationView) findViewById(ResourceIds.bottom_navigation);


        // Registered here, removed in onStop and re-added in onRestart, so gateway events only
        // update the title while the screen is started.
        InfrareCenter.getInstance().addGatewayListener(this);


        remotePager.searchCloud();

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                // Maps each navigation item to its page index; returning true for any id marks the
                // tapped item as selected.
                if (id == ResourceIds.navigation_remote) {
                    viewPager.setCurrentItem(0);
                } else if (id == ResourceIds.navigation_scene) {
                    viewPager.setCurrentItem(1);
                } else if (id == ResourceIds.navigation_timer) {
                    viewPager.setCurrentItem(2);
                }
                return true;
            }
        });


        deviceListener = new LanDataListener() {
            @Override
            public void onDataReceived(Object data, final int cmd) {
                Logger.log("刷新界面:");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, cmd 202 refreshes only the timer list; commands outside
                        // both groups change nothing beyond the log line.
                        switch (cmd) {
                            case 102:
                            case 101:
                            case 103:
                                scenePager.refreshUi();
                                break;
                            case 202:
                            case 201:
                            case 203:
                                timerPager.refreshList();
                                break;
                        }
                    }
                });
            }
        };
        // Registered on InfrareCenter and removed from it in onDestroy using the same field.
        InfrareCenter.getInstance().addDataListener(deviceListener);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a dialog to choose a device; the listener only shows a toast with the
                // chosen device's title.
                InfraredDialogs.showInfrareSelectDialog(RemoteControlListActivity.this, new InfraredDialogs.OnInfrareChosenListener() {
                    @Override
                    public void onInfrareChosen(MaterialDialog dialog, InfrareInfo infrareInfo) {
                        ToastUtils.show("你选择了:" + infrareInfo.getTitle());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the ones used in onOptionsItemSelected; results other than RESULT_OK
        // leave every page unchanged.
        if (requestCode == 100) {
            if (resultCode == BaseAppCompatActivity.RESULT_OK) {
                Logger.log("刷新界面: RemoteControlListActivity.java");
                remotePager.reFreshUI();
            }
        } else if (requestCode == 200) {
            if (resultCode == BaseAppCompatActivity.RESULT_OK) {
                scenePager.refreshUi();
            }
        } else if (requestCode == 300) {
            if (resultCode == BaseAppCompatActivity.RESULT_OK) {
                timerPager.refreshList();
            }
        }
    }


    /**
     * Every gateway callback posts refreshTitle to the UI thread, because it updates the title
     * view and the pagers.
     */
    @Override
    public void onConnected(String macAddress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTitle();
            }
        });
    }

    @Override
    public void onDisconnected(String macAddress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTitle();
            }
        });
    }

    @Override
    public void onConnectFail(String macAddress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTitle();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(InfraredMenuIds.infrared_remote_cotronler, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ResourceIds.menu_infrared_add) {
            // The page shown decides which creation screen opens. Page 0 passes infraredId under
            // the key "id", and pages 1 and 2 pass it under "infraredId"; in each case it may be
            // null if no device was found yet.
            if (viewPager.getCurrentItem() == 0) {
                startActivityForResult(new Intent(RemoteControlListActivity.this, SelectRemoteTypeActivity.class).putExtra("id", infraredId), 100);
            } else if (viewPager.getCurrentItem() == 1) {
                startActivityForResult(new Intent(RemoteControlListActivity.this, InfraredAddSceneActivity.class).putExtra("infraredId", infraredId), 200);
            } else if (viewPager.getCurrentItem() == 2) {
                startActivityForResult(new Intent(RemoteControlListActivity.this, InfraredTimerActivity.class).putExtra("infraredId", infraredId), 300);
            }
            return true;
        } else if (item.getItemId() == ResourceIds.menu_infrared_list) {
            // Opened without a request code, so returning from the device list is handled only by
            // onResume's refreshTitle.
            startActivity(new Intent(RemoteControlListActivity.this, InfrareListActivity.class));

            return true;

        }
        return super.onOptionsItemSelected(item);


    }


    @Override
    protected void onStop() {
        // Removed while stopped; onRestart adds it back before the screen is shown again.
        InfrareCenter.getInstance().removeGatewayListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        InfrareCenter.getInstance().removeDataListener(deviceListener);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InfrareCenter.getInstance().addGatewayListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return to this screen, including from the add screens and the device
        // list.
        refreshTitle();
    }

    /**
     * Uses only the first device. If the list is empty nothing changes, so the title, infraredId
     * and the pages keep their earlier values. If the first entry is null, both pages get null,
     * infraredId becomes null, and the title asks the user, in Chinese, to pull down to refresh.
     */
    public void refreshTitle() {
        if (InfrareCenter.getInstance().getInfrareList().size() > 0) {
            InfrareInfo item = InfrareCenter.getInstance().getInfrareList().get(0);
            scenePager.setInfrareInfo(item);
            infraredId = item == null ? null : item.getId();
            timerPager.setInfrareInfo(item);
            if (item != null)
                titleText.setText(item.getTitle());
            else {
                titleText.setText("未连接红外,请下拉刷新");
            }
        }
    }
}
