/*
 * Hosts two swipeable pages, a remote controller list at index 0 and an infrared device list at
 * index 1, and switches between them from a bottom navigation bar. Both pages are reloaded through
 * refreshPagers when any of these happen: the gateway connection changes, InfrareCenter reports
 * data code 100, LanDataCenter reports code 2 (after one second), or the screen resumes. Every
 * listener registered in initView is kept in a field so that onDestroy can remove that same
 * instance. Two seconds after setup the remote page searches the cloud. Results from child screens
 * (requests 100 and 1006) either reopen a controller or start a device scan.
 */
package cn.calvito.plugin.infrared.activity.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.InfraredIds;
import cn.calvito.plugin.infrared.InfraredLayouts;
import cn.calvito.plugin.infrared.InfraredMenus;
import cn.calvito.plugin.infrared.InfraredStrings;
import cn.calvito.plugin.infrared.activity.home.pager.RemoteListPager;
import cn.calvito.plugin.infrared.activity.main.list.InfraredListPager;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.gen.DbRemoteControllerDao;
import cn.calvito.plugin.infrared.utils.AddInfraredPopup;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter;
import cn.calvito.theme.view.MyViewPager;
import cn.calvito.tools.PreferenceHelper;

import com.calvito.lskj_base.adapter.ContentPagerAdapter;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import cn.calvito.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class InfraredMainActivity extends BaseAppCompatActivity implements InfrareCenter.GatewayListener {
    private BottomNavigationView bottomNavigation;
    private MyViewPager viewPager;
    private RemoteListPager remotePager;
    /**
     * Listener for LanDataCenter, kept so onDestroy can pass the exact instance it added here.
     */
    private LanDataListener lanDataListener;
    /**
     * Listener for InfrareCenter data, kept for removal in onDestroy just like lanDataListener.
     */
    private LanDataListener refreshListener;
    private InfraredListPager infraredListPager;

    @Override
    public void onConnectFail(String str) {
        // All three gateway callbacks ignore their string argument and reload both pages. They go
        // through runOnUiThread because refreshPagers updates views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InfraredMainActivity.this.refreshPagers();
            }
        });
    }

    @Override
    public void onDisconnected(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InfraredMainActivity.this.refreshPagers();
            }
        });
    }

    @Override
    public void onConnected(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InfraredMainActivity.this.refreshPagers();
            }
        });
    }

    @Override
    protected void initView() {
        initByBaseToolbar("");
        // With no user id (null or empty, per TextUtils.isEmpty), stored remotes are converted to
        // local ones before the pagers below are created.
        if (TextUtils.isEmpty(SdkApplication.getInstance().userId)) {
            InfrareDbCenter.makeAllRemoteToLocal();
        }
        this.viewPager = (MyViewPager) findViewById(InfraredIds.mvp_home);
        Logger.log("========================  " + InfrareCenter.getInstance().getInfrareList().size() + "   ===================");
        // The order of this list fixes the pager indices: 0 is the remote list and 1 is the device
        // list. The navigation listener and onActivityResult both rely on these indices.
        ArrayList arrayList = new ArrayList();
        this.remotePager = new RemoteListPager(this);
        this.infraredListPager = new InfraredListPager(this);
        arrayList.add(this.remotePager);
        arrayList.add(this.infraredListPager);
        // Added here and removed in onDestroy. onRestart adds this activity again.
        InfrareCenter.getInstance().addGatewayListener((InfrareCenter.GatewayListener) this);
        this.viewPager.setAdapter(new ContentPagerAdapter(arrayList));
        this.bottomNavigation = (BottomNavigationView) findViewById(InfraredIds.bottom_navigation);
        this.bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // The remote item selects page 0 and the main item selects page 1. Any other id is
                // still reported as handled (true), but the page does not change.
                int itemId = menuItem.getItemId();
                if (itemId == InfraredIds.navigation_main_remote) {
                    InfraredMainActivity.this.viewPager.setCurrentItem(0);
                    return true;
                } else if (itemId != InfraredIds.navigation_main_main) {
                    return true;
                } else {
                    InfraredMainActivity.this.viewPager.setCurrentItem(1);
                    return true;
                }
            }
        });
        this.refreshListener = new LanDataListener() {
            @Override
            public void onDataReceived(Object obj, int i) {
                // Only code 100 from InfrareCenter triggers a reload. Every other code is ignored.
                if (i == 100) {
                    InfraredMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InfraredMainActivity.this.refreshPagers();
                        }
                    });
                }
            }
        };
        InfrareCenter.getInstance().addDataListener(this.refreshListener);
        this.lanDataListener = new LanDataListener() {
            @Override
            public void onDataReceived(Object obj, int i) {
                // Code 2 reloads after a one-second delay. new Handler() binds to the Looper of
                // the thread that delivered the callback, so the runnable still uses runOnUiThread
                // to reach the main thread.
                if (i == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InfraredMainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InfraredMainActivity.this.refreshPagers();
                                }
                            });
                        }
                    }, 1000);
                }
            }
        };
        LanDataCenter.getInstance(this).addDataListener(this.lanDataListener);
        // onTick does nothing, so the timer only delays the cloud search by 2000 ms. Its ticks do
        // not matter.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                InfraredMainActivity.this.remotePager.searchCloud();
            }
        }.start();
        InfraredVoiceCenter.getInstance().initRuleToIntentCenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 100 needs RESULT_OK. A returned "id" extra, with -1
        // meaning absent, opens the matching controller after the list is refreshed.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Logger.log("刷新界面: RemoteControlListActivity.java");
                this.remotePager.reFreshUI();
                if (intent != null) {
                    long remoteId = intent.getLongExtra("id", -1L);
                    if (remoteId != -1) {
                        // The lookup is by primary key. An empty result returns without opening
                        // anything. Otherwise the first match is opened along with its parent id.
                        QueryBuilder<DbRemoteController> queryBuilder = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder();
                        queryBuilder.where(DbRemoteControllerDao.Properties.Id.eq(remoteId));
                        List<DbRemoteController> controllers = queryBuilder.list();
                        if (controllers.size() != 0) {
                            this.remotePager.openRemote(this, controllers.get(0), controllers.get(0).getParentId());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Request 1006 with RESULT_OK shows a refreshing toast, moves to page 1 and starts a scan
        // with isRefresh false, the same flag the device page uses for its first scan.
        if (requestCode == 1006) {
            Logger.log("[RemoteControlListActivity onActivityResult] 1006");
            if (resultCode == RESULT_OK) {
                ToastUtils.show(InfraredStrings.base_refershing);
                this.viewPager.setCurrentItem(1);
                this.infraredListPager.scanDevices(false);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return InfraredLayouts.infrared_activity_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(InfraredMenus.infrared_remote_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == InfraredIds.menu_infrared_main_add) {
            AddInfraredPopup.show(getToolbar(), this);
            return true;
        } else if (menuItem.getItemId() == InfraredIds.setting_cancel) {
            // Removes the stored IS_TIP_SELECT_INFRARED preference and confirms with a cancelled
            // toast.
            PreferenceHelper.getInstance().remove("IS_TIP_SELECT_INFRARED");
            ToastUtils.show(InfraredStrings.base_cancelled);
            return true;
        } else if (menuItem.getItemId() == InfraredIds.go_to_apple) {
            // Stores "0" under SELECT_INFRARED_TYPE, posts a GOTO_APPLE event with no payload,
            // then closes this screen.
            PreferenceHelper.getInstance().put("SELECT_INFRARED_TYPE", (Object) "0");
            EventCenter.getInstance().post(new MessageEvent("GOTO_APPLE", null));
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup is done in onDestroy so it also runs when the system recreates the activity.
        // LanDataCenter is a shared instance and would otherwise keep calling into this activity
        // after it closes.
        super.onDestroy();
        // First stops any gateway search started by the device page and drops that page's own
        // gateway listener. Then removes the three listeners this activity added.
        this.infraredListPager.stopScan();
        this.infraredListPager.removeGatewayListener();
        InfrareCenter.getInstance().removeGatewayListener(this);
        InfrareCenter.getInstance().removeDataListener(this.refreshListener);
        LanDataCenter.getInstance(this).removeDataListener(this.lanDataListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InfrareCenter.getInstance().addGatewayListener((InfrareCenter.GatewayListener) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView, so changes made in other
        // screens show up when the user returns.
        refreshPagers();
    }

    /**
     * Must run on the main thread. Callers on background callbacks wrap it in runOnUiThread. Each
     * page reloads from its own data source.
     */
    public void refreshPagers() {
        this.remotePager.reFreshUI();
        this.infraredListPager.reFreshUI();
    }
}
