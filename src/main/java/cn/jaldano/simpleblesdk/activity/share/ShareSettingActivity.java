/*
 * Lets the user either publish their current lights and groups as a share code or scan another
 * phone's code to import that phone's shared devices. Creating a code gathers every
 * SimpleBleDevice and SimpleGroup from the BpDataManager stores into a JSON list and posts it with
 * this phone's address and a timestamp. The 32-character code the server returns is drawn as a QR
 * image and cached with its creation time. The Handler does two jobs: message 1 runs a one-second
 * countdown over the validity window and clears the cached code when it reaches zero, and message
 * 0 closes the loading dialog. Scanning starts CaptureActivity with request 1000, and
 * onActivityResult passes the text to fetchShareData, which switches the SDK to mode 1, rebuilds
 * the group store and caches device names. refreshModeUi must run after every mode change so the
 * button and address label match the cached mode.
 */
package cn.jaldano.simpleblesdk.activity.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.CreateCodeResultBean;
import cn.jaldano.simpleblesdk.bean.ShareDataResultBean;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleGroup;
import cn.jaldano.simpleblesdk.bean.UpdateDeviceBean;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.sdk.MyAES.HexUtils;
import cn.calvito.tools.CacheManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import cn.calvito.tools.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享凭证界面
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ShareSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Seconds left on the displayed code. Handler message 1 lowers it once per second, and zero
     * means the code has expired.
     */
    private long remainingSeconds;

    private TextView createCodeText;
    private ImageView codeImage;
    private Button shareButton;
    private TextView timeText;

    /**
     * Created lazily by showLoading and then reused for every later request. It is closed by
     * message 0 or in finish.
     */
    private MaterialDialog progressDialog;

    /**
     * Read from the KEY_CURRENT_MODE cache entry by refreshModeUi. The value 1 means share mode,
     * and it decides whether the share button scans or exits.
     */
    private int mode; //蓝牙模式

    /**
     * Set by refreshModeUi, which initView calls before any click can happen. It is sent as the
     * owner of every code this phone creates.
     */
    private String phoneMac; //手机mac地址

    private TextView versionText;
    private TextView modeIdText;
    private CheckBox refreshNowBox;

    /**
     * Clearing the handler stops the countdown from rescheduling itself and touching views after
     * the screen closes. Dismissing the dialog avoids leaving its window attached.
     */
    @Override
    public void finish() {
        super.finish();
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_share;
    }

    private LinearLayout wakeupLayout;
    private LinearLayout voiceLayout;
    /**
     * 3*60*1000 = 180000 ms. The same window limits how long this phone shows its own code and
     * whether a scanned code's creation time is still accepted.
     */
    private int codeValidityMs = 3 * 60 * 1000;

    /**
     * Message 0 closes the loading dialog. Message 1 is one countdown tick, which reschedules
     * itself every 1000 ms while time remains.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                case 1:
                    // Removing pending 1s before re-sending keeps a single tick chain alive, even
                    // when a new code calls sendEmptyMessage(1) while a countdown is already
                    // running.
                    if (remainingSeconds > 0) {
                        remainingSeconds -= 1;
                        timeText.setText(String.format(getString(StringResourceIds.sim_hint_code_time), remainingSeconds));
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        remainingSeconds = 0;
                        removeMessages(1);
                        codeImage.setImageDrawable(new ColorDrawable(0xffffffff));
                        timeText.setText(StringResourceIds.sim_hint_code_invalid);
                        CacheManager.getInstance().remove("KEY_CODE_CREATE_CONTENT");
                        CacheManager.getInstance().remove("KEY_CODE_CREATETIME");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Every view lookup below goes through mRootView, so it must already be inflated from
        // getLayoutResId when initView runs.
        initByBaseToolbar(getString(StringResourceIds.sim_setting_txt));

        codeImage = (ImageView) mRootView.findViewById(IdRes.sim_iv_code);
        timeText = (TextView) mRootView.findViewById(IdRes.sim_tv_time);
        LinearLayout llayout_ble_mode = (LinearLayout) mRootView.findViewById(IdRes.sim_llayout_share_mode);
        modeIdText = (TextView) mRootView.findViewById(IdRes.sim_tv_mode_id);
        wakeupLayout = (LinearLayout) mRootView.findViewById(IdRes.sim_llayout_share_wakeup);
        voiceLayout = (LinearLayout) mRootView.findViewById(IdRes.sim_llayout_share_voice);
        refreshNowBox = (CheckBox) mRootView.findViewById(IdRes.cb_refresh_right_now);
        CheckBox voiceCheckbox = (CheckBox) mRootView.findViewById(IdRes.cb_voice);
        CheckBox checkboxWakeup = (CheckBox) mRootView.findViewById(IdRes.cb_wakeup);

        createCodeText = (TextView) mRootView.findViewById(IdRes.sim_tv_create_code);
        shareButton = (Button) mRootView.findViewById(IdRes.sim_btn_get_share);
        versionText = (TextView) mRootView.findViewById(IdRes.tv_sim_version);

        createCodeText.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Shows the installed app version name. A lookup failure only leaves the label unset.
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionText.setText("V "+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // refreshModeUi must come first so mode and phoneMac are filled before any click.
        // restoreLastCode then resumes a countdown that is still valid.
        refreshModeUi();
        restoreLastCode();
        voiceLayout.setVisibility(View.GONE); //隐藏语音
        wakeupLayout.setVisibility(View.GONE); //隐藏唤醒
        // Stores the negated checked state under KEY_REFRESH_RIGHT_NOW, while the static
        // BaseSimpleBleDevice.isUpdateFirst receives the checked state itself.
        refreshNowBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheManager.getInstance().put("KEY_REFRESH_RIGHT_NOW", Boolean.valueOf(!isChecked));
                BaseSimpleBleDevice.isUpdateFirst = isChecked;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1000 is the scanner launched from onClick. A result_type of 1 carries the
        // decoded text, and 2 means decoding failed.
        if (requestCode == 1000 && null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                fetchShareData(result);

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(ShareSettingActivity.this, StringResourceIds.sim_hint_code_unusel, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 去网络获取数据
     */
    private void fetchShareData(String code) {
        // Only 32-character codes are queried, the same length onClick requires of codes the
        // server creates. Null or any other length gets a toast and no request.
        if (code == null || code.length() != 32) {
            showToast(getString(StringResourceIds.sim_hint_code_error_try_once));
            return;
        }
        showLoading(getString(StringResourceIds.sim_hint_getting_share));
        // The country code goes in as the language parameter, and the scanned code is URI-encoded
        // before it is appended.
        String url = "http://app.share-host.example/native/app/simble/getShareData.php?language=" + getCountryCode() + "&shareCode=" + Uri.encode(code);
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(new BaseHttpCallback() {
            @Override
            public void onFailure(AppException exception) {
                ToastUtils.show(exception.getMessage());
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(String t) {
                // Outcomes are shown through showToast or ToastUtils, and the method ends by
                // sending message 0 to close the loading dialog.
                Logger.log("获取权限成功：" + t);
                Gson gson = new Gson();
                ShareDataResultBean shareDataResultBean = gson.fromJson(t, ShareDataResultBean.class);
                if (shareDataResultBean.isIsSuccess()) {
                    try {
                        Logger.log("" + shareDataResultBean.getResult().toString());

                        ShareDataResultBean.ResultBean result = shareDataResultBean.getResult();
                        Long updatetimeLong = Long.valueOf(result.getCreatetime());
                        // createtime holds the sharer's wall-clock milliseconds. A code made
                        // 100000 ms ago passes (100000 < 180000), while one made 200000 ms ago is
                        // rejected as invalid.
                        boolean codeIsNotTimeout = System.currentTimeMillis() - updatetimeLong < codeValidityMs;
                        if (!codeIsNotTimeout) {
                            showToast(getString(StringResourceIds.sim_hint_code_invalid));
                        } else {
                            // Only an 8-character owner is accepted as the sharer's address. Any
                            // other length shows the get-code error and imports nothing.
                            String ower = result.getOwer();
                            //如果等于8位，那么则是Mac地址
                            if (ower.length() == 8) {
                                Logger.log("地址正确");
                                //保存分享者的mac地址
                                CacheManager.getInstance().put("KEY_OTHER_MAC", (Object) ower);
                                //然后把蓝牙模式改为分享模式
                                SimpleBleSdk.getInstance().changeMode(1);
                                //保存名字
                                String content = result.getContent();//这里，就是之前封装的分享对象实体
                                //转换成对象
                                Type listType = new TypeToken<ArrayList<UpdateDeviceBean>>() {
                                }.getType();
                                // Content is the JSON list of UpdateDeviceBean that onClick built
                                // on the sharing phone. The group store is cleared only when that
                                // list is non-empty, so an empty share keeps the existing groups.
                                ArrayList<UpdateDeviceBean> shareDeviceList = gson.fromJson(content, listType);
                                //清空原来的群组数据
                                if (shareDeviceList.size() > 0)
                                    BpDataManager.getInstance().getGroupStore().clear();
                                for (UpdateDeviceBean devshare : shareDeviceList) {
                                    Logger.log(devshare.toString());
                                    //判断里面的值，如果是1个字节的话，那么就是群组
                                    String macXxx = MacUtils.bytesToHex(MacUtils.reverseBytes(MacUtils.hexToBytes(devshare.getMac())), "");
                                    String name = devshare.getName();
                                    if (macXxx.length() == 2) {
                                        //代表群
                                        int groupId = Integer.parseInt(macXxx, 16);
                                        // An existing group object is reused and renamed,
                                        // otherwise a new SimpleGroup is created. Either way it is
                                        // persisted through the SDK and put back into the
                                        // in-memory store under the same id.
                                        BaseGroup groupInfo = BpDataManager.getInstance().getGroupStore().getById(groupId);
                                        if (groupInfo == null) {
                                            groupInfo = new SimpleGroup();
                                            groupInfo.setGroupId(groupId);
                                        }
                                        groupInfo.setName(name);
                                        SimpleBleSdk.getInstance().insertOrReplaceGroup(groupInfo);
                                        BpDataManager.getInstance().getGroupStore().put(groupInfo.getGroupId().intValue(), groupInfo);
                                    } else {
                                        //保存设备名称到缓存中
                                        CacheManager.getInstance().put("name:" + macXxx, (Object) name);
                                    }
                                }
                                // Applies the new mode and data in the SDK, then redraws the
                                // button so it now offers to exit share mode.
                                SimpleBleSdk.getInstance().changeModeAndData();
                                refreshModeUi();
                            } else {
                                showToast(getString(StringResourceIds.sim_get_code_error));
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or number failure in the block, including a non-numeric
                        // createtime or malformed content, ends in the generic get-code error
                        // toast.
                        e.printStackTrace();
                        showToast(getString(StringResourceIds.sim_get_code_error));
                    }

                } else {
                    ToastUtils.show(shareDataResultBean.getErrorMsg());
                }

                handler.sendEmptyMessage(0);
            }

        });
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * The first call builds and shows an indeterminate, non-cancelable-by-touch dialog. Later
     * calls reuse it with new text.
     */
    private void showLoading(String msg) {
        if (progressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ShareSettingActivity.this);
            builder.progress(true, 0);
            builder.canceledOnTouchOutside(false);
            builder.content(msg);

            progressDialog = builder.show();
        } else {
            progressDialog.setContent(msg);
            progressDialog.show();
        }

    }

    /**
     * Posts the toast to the UI thread, so the network callbacks can call it.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });

    }

    /**
     * 恢复上次的创建码
     */
    private void restoreLastCode() {
        // The string "unKown" is taken to mean no code is stored.
        String localCode = CacheManager.getInstance().getString("KEY_CODE_CREATE_CONTENT");
        if (!localCode.equals("unKown")) {
            try {
                // The remaining time comes from the creation time, not the old countdown. For a
                // code made 30000 ms ago it is (180000 - 30000) / 1000 = 150 seconds.
                long updateTimeLong = Long.parseLong(CacheManager.getInstance().getString("KEY_CODE_CREATETIME"));
                if (System.currentTimeMillis() - updateTimeLong < codeValidityMs) {
                    remainingSeconds = (codeValidityMs - (System.currentTimeMillis() - updateTimeLong)) / 1000;
                    Bitmap bitmap = CodeUtils.createImage(localCode, 400, 400, null);
                    codeImage.setImageBitmap(bitmap);
                    handler.sendEmptyMessage(1);
                }
                // A parseable but expired entry returns here without clearing the cache. Only a
                // parse failure or a missing code falls through to the removal below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CacheManager.getInstance().remove("KEY_CODE_CREATE_CONTENT");
        CacheManager.getInstance().remove("KEY_CODE_CREATETIME");

    }

    private void refreshModeUi() {

        // Re-reads the mode from the cache each time, because changeMode in the SDK is what
        // updates it.
        mode = CacheManager.getInstance().getInt("KEY_CURRENT_MODE");
        // The address is shown upper-cased when the conversion yields a value. That value also
        // becomes the owner field of created codes.
        phoneMac = HexUtils.bytesToHex(SimpleBleSdk.getInstance().getPhoneMacDevice());
        if (phoneMac != null) {
            phoneMac = phoneMac.toUpperCase();
            modeIdText.setText(phoneMac);
        }
        // Mode 1 gives a delete-styled "exit share mode" button. Any other mode gives a blue "scan
        // to get share" button.
        if (mode == 1) {
            shareButton.setBackgroundResource(Drawables.base_shape_bg_delete);
            shareButton.setText(StringResourceIds.sim_exit_share_mode);
        } else {
            shareButton.setBackgroundResource(Drawables.base_shape_bg_blue);
            shareButton.setText(StringResourceIds.sim_scan_to_get_share);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sim_tv_create_code) { //创建分享码
            showLoading(getString(StringResourceIds.sim_hint_create_code));
            //创建要发送的数据
            final ShareDataResultBean.ResultBean codeData = new ShareDataResultBean.ResultBean();
            //首先设置ower
            codeData.setOwer(phoneMac);
            //描述内容
            codeData.setContentdesc("test");
            //总数据
            ArrayList<UpdateDeviceBean> datalist = new ArrayList<>();
            //循环灯数据
            for (int i = 0; i < BpDataManager.getInstance().getDeviceStore().size(); i++) {
                // Only SimpleBleDevice entries are shared. Each address is byte-reversed to hex
                // with no separator, which fetchShareData reverses back on import.
                BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().valueAt(i);
                if (baseDevice != null) {
                    if (baseDevice instanceof SimpleBleDevice) {
                        SimpleBleDevice bleDevice = (SimpleBleDevice) baseDevice;
                        //创建分享的设备
                        UpdateDeviceBean updateBleDevice = new UpdateDeviceBean();
                        //设置mac
                        updateBleDevice.setMac(MacUtils.bytesToHex(MacUtils.reverseBytes(MacUtils.hexToBytes(bleDevice.get_macAddress())), ""));
                        //设置名称
                        updateBleDevice.setName(bleDevice.get_name());
                        //添加到总数据中
                        datalist.add(updateBleDevice);
                    }
                }
            }
            //循环组数据
            for (int i = 0; i < BpDataManager.getInstance().getGroupStore().size(); i++) {
                // Groups are encoded as one byte in the same field. For example, id 10 formats as
                // "0a", and reversing a single byte leaves it unchanged, so the importer reads it
                // as a group.
                BaseGroup baseDevice = BpDataManager.getInstance().getGroupStore().valueAt(i);
                if (baseDevice != null) {
                    if (baseDevice instanceof SimpleGroup) {
                        SimpleGroup bleDevice = (SimpleGroup) baseDevice;
                        //创建分享的设备
                        UpdateDeviceBean updateBleDevice = new UpdateDeviceBean();
                        //设置组号
                        updateBleDevice.setMac(MacUtils.bytesToHex(MacUtils.reverseBytes(MacUtils.hexToBytes(String.format("%02x", bleDevice.getGroupId()))), ""));
                        //设置名称
                        updateBleDevice.setName(bleDevice.getName());
                        //添加到总数据中
                        datalist.add(updateBleDevice);
                    }
                }
            }
            //分享的数据，直接把分享组对象序列化成字符串
            codeData.setContent(new Gson().toJson(datalist));
            // The timestamp is cached on success, so this phone's countdown and the scanning
            // phone's validity check both start from the same instant.
            codeData.setCreatetime(System.currentTimeMillis() + "");
            //序列化成字符串
            String postData = new Gson().toJson(codeData);
            Logger.log(postData);

            String url = "http://app.share-host.example/native/app/simble/createCode.php" + "?language=" + getCountryCode();
            Request request = new Request(url, Request.RequestMethod.POST);
            Logger.log("PostData: " + postData);
            if (postData.equals("")) {
                request.body = ("");
            } else {
                // The whole request JSON is sent as a single form field named data.
                request.body = ("data=" + postData);
            }
            request.setCallback(new BaseHttpCallback() {
                @Override
                public void onFailure(AppException exception) {
                    ToastUtils.show(exception.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(String t) {
                    Logger.log("获取到：" + t);
                    Gson gson = new Gson();
                    CreateCodeResultBean resultBean = gson
                            .fromJson(t, CreateCodeResultBean.class);
                    if (resultBean.isIsSuccess()) {
                        // Only a 32-character result is treated as a code, matching the length
                        // fetchShareData accepts from a scan.
                        if (resultBean.getResult().length() == 32) {
                            String data = resultBean.getResult();
                            //保存到缓存中
                            CacheManager.getInstance().put("KEY_CODE_CREATETIME", (Object) codeData.getCreatetime());
                            CacheManager.getInstance().put("KEY_CODE_CREATE_CONTENT", (Object) data);
                            Bitmap bitmap = CodeUtils.createImage(data, 400, 400, null);
                            codeImage.setImageBitmap(bitmap);
                            // Set to 179, but the first tick decrements before displaying, so the
                            // label starts at 178 and the code expires after about 179 ticks.
                            remainingSeconds = codeValidityMs / 1000 - 1;

                            handler.sendEmptyMessage(1);
                        } else
                            ToastUtils.show(getString(StringResourceIds.sim_hint_error_code));
                    } else
                        ToastUtils.show(resultBean.getErrorCode());
                    handler.sendEmptyMessage(0);
                }
            });
            NetworkManager.getInstance().sendRequest(request);

        } else if (id == IdRes.sim_btn_get_share) {//获取分享
            // In share mode this button leaves it: the SDK switches back to mode 0 and reapplies
            // its data, and then the button is redrawn.
            if (mode == 1) {
                SimpleBleSdk.getInstance().changeMode(0);
                SimpleBleSdk.getInstance().changeModeAndData();
                refreshModeUi();

            } else {
                //判断如果是6.0版本则使用动态的
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android 6.0 onward the camera permission is requested at runtime. The
                    // scanner opens only once it is granted, and a denial does nothing.
                    if (!AndPermission.hasPermissions(ShareSettingActivity.this,
                            Manifest.permission.CAMERA
                            )) {
                        AndPermission.with(ShareSettingActivity.this)
                                .runtime().permission(
                                Manifest.permission.CAMERA
                        ).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent;
                                intent = new Intent(ShareSettingActivity.this, CaptureActivity.class);
                                startActivityForResult(intent, 1000);
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                            }
                        }).start();
                        return;
                    }
                    // The permission is already held, so the scanner opens straight away.
                    Intent intent;
                    intent = new Intent(ShareSettingActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    //6.0以下使用静态权限
                    Intent intent = new Intent(ShareSettingActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1000);
                }
            }
        }
    }

    /**
     * Returns the upper-cased country of the application's locale, for example "CN", and is sent
     * as the language parameter on both requests.
     */
    public String getCountryCode() {
        return SdkApplication.getInstance().getResources().getConfiguration().locale.getCountry().toUpperCase();
    }
}
