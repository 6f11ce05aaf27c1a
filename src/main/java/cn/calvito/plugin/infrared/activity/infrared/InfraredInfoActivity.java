/*
 * Shows one infrared gateway, looked up by the "id" extra: its name, id, version, address, a
 * firmware update badge, and a two-page pager of scenes and timers. The pages are switched by the
 * bottom navigation or the add menu. Logged-in users also get three controls: a remote-access
 * checkbox that binds or unbinds the gateway through GatewayBindHelper, a share button that
 * fetches share data from the server, and a button that lists the gateway's members for an
 * authorisation dialog. initView registers a LAN data listener and a gateway listener with
 * InfrareCenter, and the data listener sends command codes to the matching pager. Both listeners
 * are removed in onDestroy, and the data listener also in finish. Child screens started for a
 * result refresh the pager they changed.
 */
package cn.calvito.plugin.infrared.activity.infrared;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;
import cn.calvito.le_android_sdk.update.FirmwareUpdateManager;

import cn.calvito.le_android_sdk.NET.api.GatewayApi;

import cn.itlowly.view.CoverImageView;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.LanGatewayManager;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.activity.home.pager.InfraredTimerPager;
import cn.calvito.plugin.infrared.activity.home.pager.ScenePager;
import cn.calvito.plugin.infrared.activity.scene.InfraredAddSceneActivity;
import cn.calvito.plugin.infrared.activity.timer.InfraredTimerActivity;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.InfraredDimenIds;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.InfraredMenuIds;
import cn.calvito.plugin.infrared.StringResourceIds;
import cn.calvito.plugin.infrared.utils.GatewayBindHelper;
import cn.calvito.sdk.MyAES.KeyStoreHelper;
import cn.calvito.theme.view.MyViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.iote.domain.ResponseMember;
import com.calvito.lskj_base.adapter.ContentPagerAdapter;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.base.PreBase;
import com.calvito.lskj_base.dialog.GatewayAuthDialog;
import com.calvito.lskj_base.ui.UpdateTcpGatewayActivity;
import cn.calvito.le_android_sdk.NET.api.GatewayShareApi;
import com.calvito.lskj_base.util.ShareDialogUtil;
import cn.calvito.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InfraredInfoActivity extends BaseAppCompatActivity implements InfrareCenter.GatewayListener, View.OnClickListener {

    private TextView nameView;
    private BottomNavigationView bottomNavigation;
    private MyViewPager viewPager;
    private CheckBox wifiCheckBox;
    private InfrareInfo infrareInfo;

    private ScenePager scenePager;
    private InfraredTimerPager timerPager;

    private LanDataListener dataWatcher;
    private TextView shareButton;
    private TextView rememberButton;


    @Override
    protected void initView() {
        // 获取上个页面传递过来的id
        String infraredId = getIntent().getStringExtra("id");
        // A missing extra or an unknown id yields no info. The screen then closes before any
        // listener is registered or any pager is built.
        infrareInfo = InfrareCenter.getInstance().getInfrareInfo(infraredId);
        if (infrareInfo == null) {
            ToastUtils.show("error info");
            finish();
            return;
        }

        // A gateway without power closes the screen in the same way, again before any
        // registration.
        if (!infrareInfo.isHasPower()) {
            ToastUtils.show(StringResourceIds.bind_no_power);
            finish();
            return;
        }
        //检测是否有更新
        CoverImageView iv_gateway_update = (CoverImageView) findViewById(ResourceIds.iv_gateway_update);
        // The badge is visible only when FirmwareUpdateManager reports newer firmware for this
        // gateway; the click handler below is attached either way.
        iv_gateway_update.setVisibility(FirmwareUpdateManager.getInstance().hasNewFirmware(infrareInfo, false) ? View.VISIBLE : View.GONE);
        iv_gateway_update.setCoverColor(Color.RED);
        iv_gateway_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 only gets a dialog about not being on the same LAN. Other modes open the
                // TCP update screen with the gateway id and close this one, so returning from the
                // update does not land back here.
                if (infrareInfo.getMode() == 2) {
                    new MaterialDialog.Builder(InfraredInfoActivity.this)
                            .title(StringResourceIds.update_error_no_same_lan)
                            .content(StringResourceIds.update_error_no_same_lan_txt)
                            .positiveText(StringResourceIds.dialog_ok)
                            .show();
                    return;
                }
                Intent intent = new Intent(InfraredInfoActivity.this, UpdateTcpGatewayActivity.class);
                intent.putExtra("isTCP", true);
                intent.putExtra("ID", infrareInfo.getId());
                startActivity(intent);
                finish();
            }
        });
        initByBaseToolbar(getString(StringResourceIds.infrared_nav_info));
        nameView = (TextView) findViewById(ResourceIds.tv_infraredName);
        nameView.setText(infrareInfo.getTitle());
        // 设置监听
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹dialog
                new MaterialDialog.Builder(InfraredInfoActivity.this)
                        .title(StringResourceIds.infrared_rename)
                        .input(getString(StringResourceIds.infrared_input_name), infrareInfo.getTitle(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // inputRange limits the text to between 1 and the name_len integer
                                // resource, so an empty name never reaches rename. The label is
                                // updated at once, without waiting for the gateway.
                                infrareInfo.rename(input.toString());
                                nameView.setText(input.toString());
                            }
                        })
                        .inputRange(1, getResources().getInteger(InfraredDimenIds.name_len))
                        .show();
            }
        });
        //设置id
        TextView textView = (TextView) findViewById(ResourceIds.tv_infrared_info_id);
        // The three info lines are plain string concatenations with fixed English prefixes.
        textView.setText("Id:"+infrareInfo.getId());
        //设置版本
        textView = (TextView) findViewById(ResourceIds.tv_infrared_info_ver);
        textView.setText("Ver:"+ infrareInfo.getVer());
        //设置IP
        textView = (TextView) findViewById(ResourceIds.tv_infrared_info_ip);
        textView.setText("Ip:"+ infrareInfo.getIp() +" Mac:"+infrareInfo.getMac());
        //根据登录状态来判断是否显示开启远程
        shareButton = (TextView) findViewById(ResourceIds.tv_share_btn);
        rememberButton = (TextView) findViewById(ResourceIds.tv_rember_btn);
        wifiCheckBox = (CheckBox) findViewById(ResourceIds.item_gateway_wifi_cb);
        // An empty user token means no login, so the remote label, checkbox, share button and
        // remember button are all hidden. The checkbox listener is attached only when logged in,
        // but the two buttons get their listeners at the end of initView in both cases.
        if (TextUtils.isEmpty(SdkApplication.getInstance().getUserToken())) {
            findViewById(ResourceIds.lskj_tv_open_remote).setVisibility(View.GONE);
            wifiCheckBox.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            rememberButton.setVisibility(View.GONE);
        } else {
            // Checked means the gateway is currently bound for remote access; onClick relies on
            // this meaning when it picks bind or unbind.
            wifiCheckBox.setChecked(infrareInfo.isBind());
            // 给cb设置监听
            wifiCheckBox.setOnClickListener(this);
        }
        viewPager = (MyViewPager) findViewById(ResourceIds.mvp_home);
        // Page order matters: index 0 is scenes and index 1 is timers. The bottom navigation and
        // onOptionsItemSelected both select pages by these indexes.
        ArrayList<ContentBasePager> pagers = new ArrayList<>();
        scenePager = new ScenePager(this);
        timerPager = new InfraredTimerPager(this);
        scenePager.setInfrareInfo(infrareInfo);
        timerPager.setInfrareInfo(infrareInfo);
        // Both pagers get the gateway before their first load, because each load reads it.
        scenePager.refreshUi();
        timerPager.refreshList();
        pagers.add(scenePager);
        pagers.add(timerPager);
        viewPager.setAdapter(new ContentPagerAdapter(pagers));
        // 设置底部导航栏
        bottomNavigation = (BottomNavigationView) findViewById(ResourceIds.bottom_navigation);
        // Paired with removeGatewayListener in onDestroy, and added again in onRestart.
        InfrareCenter.getInstance().addGatewayListener((InfrareCenter.GatewayListener) this);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tapped item as selected; item ids other than the two
                // known ones leave the page unchanged.
                int id = item.getItemId();
                if (id == ResourceIds.navigation_infrared_scene) {
                    // 切换场景
                    viewPager.setCurrentItem(0);
                } else if (id == ResourceIds.navigation_infrared_timer) {
                    viewPager.setCurrentItem(1);
                }
                return true;
            }
        });
        // The callback may arrive off the main thread, so the switch runs through runOnUiThread.
        // Codes 101 to 103 reload scenes, 201 to 203 reload timers, and any other code is only
        // logged.
        dataWatcher = new LanDataListener() {
            @Override
            public void onDataReceived(Object data, final int run_cmd) {
                Logger.log("[InfraredInfoActivity dataWather]刷新界面:" + run_cmd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (run_cmd) {

                            case 101:
                            case 102:
                            case 103:
                                scenePager.refreshUi();
                                break;
                            case 201:
                            case 202:
                            case 203:
                                timerPager.refreshList();
                                break;
                        }
                    }
                });
            }
        };
        InfrareCenter.getInstance().addDataListener(dataWatcher);
        shareButton.setOnClickListener(this);
        rememberButton.setOnClickListener(this);
    }

    public void refreshView() {
    }

    /**
     * The data listener is removed here as well as in onDestroy, so every finish() path, including
     * a successful unbind, drops it at once.
     */
    @Override
    public void finish() {
        super.finish();
        InfrareCenter.getInstance().removeDataListener(dataWatcher);
    }

    @Override
    protected int getLayoutResId() {
        return InfraredLayoutIds.infrared_activity_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 200 and 300 match the add-scene and add-timer requests from the options menu. The
        // pager reloads only on RESULT_OK, and code 100 is accepted but ignored.
        switch (requestCode) {
            case 100:
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    scenePager.refreshUi();
                }
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    timerPager.refreshList();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.item_gateway_wifi_cb) {
            // The CheckBox has already toggled when onClick runs. This toggles it back, so the box
            // keeps showing the real bind state until the server answers, and the branches below
            // read that restored state.
            wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
            // Needs a user id; without one, only a toast asking to log in again is shown.
            if (!TextUtils.isEmpty(SdkApplication.getInstance().userId)) {
                // Example: an unbound gateway shows unchecked, so a tap goes to the bind dialog,
                // and on success the box flips to checked. A bound gateway goes to unbind and
                // flips to unchecked on success. A failure in either case leaves the box as it
                // was.
                if (!wifiCheckBox.isChecked()) {
                    GatewayBindHelper.getInstance().showBindDialog(InfraredInfoActivity.this, infrareInfo, new GatewayBindHelper.BindResultListener() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getString(StringResourceIds.infrared_bind_success));
                                    wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
                                    LanGatewayManager.getInstance().update(null, false);
                                }
                            });

                        }

                        @Override
                        public void onFailure(final String reason) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getString(StringResourceIds.infrared_bind_fail) + reason);
                                    LanGatewayManager.getInstance().update(null, false);
                                }
                            });

                        }
                    });
                } else {
                    GatewayBindHelper.getInstance().unbindGateway(InfraredInfoActivity.this, infrareInfo, new GatewayBindHelper.UnbindResultListener() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getString(StringResourceIds.infrared_unbind_success));
                                    wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
                                    // After unbinding, a gateway in mode 2 or with a right_flag
                                    // other than "0" is dropped locally. It is deleted through
                                    // deleteInfrare and removed from the info map, its stored key
                                    // is removed from KeyStoreHelper with the result logged, and
                                    // the screen is finished. The LAN reload below runs on every
                                    // successful unbind, including after finish.
                                    if (infrareInfo.getMode() == 2 || !infrareInfo.getRight_flag().equals("0")) {
                                        InfrareCenter.getInstance().deleteInfrare(infrareInfo.getId());
                                        InfrareCenter.getInstance().getInfrareMap().remove(infrareInfo.getId());
                                        Logger.log("[InfrareInfoActivity unbindSuccess] " + KeyStoreHelper.getInstance(InfraredInfoActivity.this).remove(infrareInfo.getId()));
                                        finish();
                                    }
                                    LanGatewayManager.getInstance().reload(null, false);
                                }
                            });

                        }

                        @Override
                        public void onFailure(final String reason) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getString(StringResourceIds.infrared_unbind_fail) + reason);
                                    LanGatewayManager.getInstance().update(null, false);
                                }
                            });
                        }
                    });
                }
            } else {
                ToastUtils.show(getString(StringResourceIds.infrared_login_error_try_again));
            }
        } else if (v.getId() == ResourceIds.tv_share_btn) {//如果是授权按钮
            // Reads the current entry from InfrareCenter's map rather than the field kept since
            // initView, so a gateway removed in the meantime gives the infrared_exp toast.
            final InfrareInfo oldInfo = InfrareCenter.getInstance().getInfrareMap().get(infrareInfo.getId());
            if (oldInfo == null) {
                ToastUtils.show(getString(StringResourceIds.infrared_exp));
                return;
            }
            if (!oldInfo.isBind()) {
                ToastUtils.show(getString(StringResourceIds.infrared_not_open_remote));
                return;
            }
            // Sharing goes ahead only when the gateway is bound and its right_flag is neither "-1"
            // nor "1". Each refusal shows a toast and returns.
            if (oldInfo.getRight_flag().equals("-1")) {
                ToastUtils.show(StringResourceIds.infrared_no_permission_to_view);
                return;
            }
            if (oldInfo.getRight_flag().equals("1")) {
                ToastUtils.show(StringResourceIds.infrared_no_permission_to_view);
                return;
            }
            // The loading dialog is closed in both callbacks, each checking isShowing first.
            loadingDialog.show();
            GatewayShareApi.getShareInfo(SdkApplication.getInstance().getUserToken(), oldInfo.getId(), new GatewayShareApi.ShareCallback() {
                @Override
                public void fail(String msg) {
                    ToastUtils.show("error" + msg);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void success(String json) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Turns the response object into one with an extra gwId field. Every closing
                    // brace, newline and space is stripped, including those inside values, and
                    // then the field and a single closing brace are appended. Example: {"code":
                    // "x"} becomes {"code":"x","gwId":"ID"} for gateway ID.
                    json = json.replace("}", "");
                    json = json.replace("\n", "");
                    json = json.replace(" ", "");
                    json += ",\"gwId\":\"" + oldInfo.getId() + "\"}";
                    // 弹dialog显示分享
                    ShareDialogUtil.create(InfraredInfoActivity.this, json).show();
                }
            });
        } else if (v.getId() == ResourceIds.tv_rember_btn) {
            // Applies the same gates as the share button, in the same order.
            final InfrareInfo oldInfo = InfrareCenter.getInstance().getInfrareMap().get(infrareInfo.getId());
            if (oldInfo == null) {
                ToastUtils.show(getString(StringResourceIds.infrared_exp));
                return;
            }
            if (!oldInfo.isBind()) {
                ToastUtils.show(getString(StringResourceIds.infrared_not_open_remote));
                return;
            }
            if (oldInfo.getRight_flag().equals("-1")) {
                ToastUtils.show(getString(StringResourceIds.infrared_no_permission_to_view));
                return;
            }
            if (oldInfo.getRight_flag().equals("1")) {
                ToastUtils.show(StringResourceIds.infrared_no_permission_to_view);
                return;
            }
            // With remote disabled in SdkApplication, this returns silently, without a toast and
            // before any loading dialog is shown.
            if (!SdkApplication.remoteEnabled) {
                return;
            }
            loadingDialog.show();
            // 选择有权限的用户弹窗
            GatewayApi.queryGatewayMember(oldInfo.getId(), SdkApplication.getInstance().getUserToken(), new BaseHttpCallback() {
                @Override
                public void onFailure(AppException arg0) {
                    // On failure the message is only logged, so the user just sees the loading
                    // dialog close.
                    Logger.log("queryGateWayMember onFailure：" + arg0.getMessage());
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String arg0) {
                    Logger.log("queryGateWayMember onSuccess：" + arg0);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        Gson gson = new Gson();
                        // Parsed with Gson. A response that is not successful shows nothing, and
                        // any exception during parsing or mapping is only printed.
                        ResponseMember response = gson.fromJson(arg0, ResponseMember.class);
                        if (response.isSuccess()) {
                            List<PreBase> users = new ArrayList<>();
                            for (ResponseMember.ResultBean ss : response.getResult()) {
                                PreBase infared = new PreBase();
                                infared.setUserid(ss.getUid());
                                infared.setNickname(ss.getUsername());
                                // Each member becomes a PreBase entry: rightType 1 maps to
                                // right_flag "0", and any other value maps to "1", which are the
                                // same flag values the permission checks above compare against.
                                infared.setRight_flag(ss.getRightType() == 1 ? "0" : "1");
                                users.add(infared);
                            }
                            new GatewayAuthDialog(InfraredInfoActivity.this, oldInfo, users).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(InfraredMenuIds.infrared_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_infrared_add) {
            Intent intent;
            // The add action depends on the visible page. Scenes open the add-scene screen with
            // request 200, and timers open the timer screen with request 300, whose results
            // onActivityResult handles. The event is consumed even if neither page matches.
            if (viewPager.getCurrentItem() == 0) {
                // 添加场景
                intent = new Intent(this, InfraredAddSceneActivity.class);
                intent.putExtra("infraredId", infrareInfo.getId());
                startActivityForResult(intent, 200);
            } else if (viewPager.getCurrentItem() == 1) {
                // 带参数添加定时器
                intent = new Intent(this, InfraredTimerActivity.class);
                intent.putExtra("infraredId", infrareInfo.getId());
                startActivityForResult(intent, 300);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers the gateway listener again each time the activity comes back from the stopped
        // state.
        InfrareCenter.getInstance().addGatewayListener((InfrareCenter.GatewayListener) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters both listeners from InfrareCenter before the base class tears down.
        InfrareCenter.getInstance().removeDataListener(dataWatcher);
        InfrareCenter.getInstance().removeGatewayListener(this);
        super.onDestroy();
    }

    @Override
    public void onConnectFail(String ip) {
        // All three connection callbacks post refreshView to the main thread in the same way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onConnected(String ip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onDisconnected(String ip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }
}
