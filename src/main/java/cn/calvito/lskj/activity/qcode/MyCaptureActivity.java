/*
 * Launches CaptureActivity from lib_zxing, reads the scanned text it returns and uses a gateway QR
 * code to gain access for the current user. SdkApplication.isNewVersion decides the path. Without
 * it, the code must contain "sharecode", is parsed as a QRcode and is sent to the IOTServer
 * devices/increase URL on a worker thread. With it, the code is parsed as a NewQRcode and sent
 * through GatewayApi.requestAccess. On success the activity returns RESULT_OK with a "result"
 * extra of "true", and every failure inside handleScanResult shows a toast and finishes.
 */
package cn.calvito.lskj.activity.qcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.base.QRcode;
import cn.calvito.lskj.config.ApiUrls;
import cn.calvito.lskj.utils.HttpUtils;
import cn.calvito.sdk.MyAES.AesKeyStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.base.NewQRcode;
import com.calvito.lskj_base.config.AppSettings;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import text.convert.TextConverter;
import cn.calvito.le_android_sdk.NET.api.GatewayApi;

// 网关扫码添加类
public class MyCaptureActivity extends Activity {

    /**
     * Written by the worker thread and read by the UI-thread runnables that build the toast, which
     * is why it is a field and not a local.
     */
    String response = "";
    // 云端使用
    private String token;
    /**
     * Server root from ApiUrls, placed in front of the IOTServer path in the legacy request.
     */
    private String baseUrl;

    /**
     * Entry point for scanned text, called from onActivityResult. The result must not be null,
     * since equals is called on it directly, and an empty string is rejected before any parsing.
     */
    public void handleScanResult(String result) {
        if (result.equals("")) {
            result = getString(R.string.app_right_code_error);
            if (AppSettings.convertText) {
                result = TextConverter.convert(result);
            }
            Toast.makeText(this, result,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Gson gson=new Gson();
            if (!SdkApplication.isNewVersion){
                // Legacy codes are recognised by the "sharecode" substring before any JSON parsing
                // is tried.
                if (!result.contains("sharecode")) {
                    String s = getString(R.string.app_right_code_error);
                    if (AppSettings.convertText) {
                        s = TextConverter.convert(s);
                    }
                    Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // 解析result
                    final QRcode qrCode;
                    // A syntax error ends the flow with a format toast. The return is needed
                    // because qrCode would otherwise stay unassigned.
                    try {
                        qrCode = gson.fromJson(result.trim(),
                                QRcode.class);
                    } catch (JsonSyntaxException e) {
                        String s = getString(R.string.app_codeformat_error);
                        if (AppSettings.convertText) {
                            s = TextConverter.convert(s);
                        }
                        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The HTTP call runs off the main thread, and every UI update is posted back
                    // through runOnUiThread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The query carries the intent's token, the current time in
                            // milliseconds, and the device_id and sharecode read from the QR code.
                            String url = baseUrl + "IOTServer/devices/increase?token="
                                    + token + "&format=json&timestamp="
                                    + System.currentTimeMillis() + "&device_id="
                                    + qrCode.getDevice_id() + "&sharecode="
                                    + qrCode.getSharecode();
                            try {
                                response = HttpUtils.get(url);
                                // Success needs a non-empty body other than "{}" or "[]", with no
                                // "errorCode" text and a "true" somewhere. A body such as
                                // {"success":true} passes, while one containing both "true" and
                                // "errorCode" fails.
                                if (response.equals("{}") || response
                                        .equals("") || response.equals("[]")
                                        || response.contains("errorCode")
                                        || !response.contains("true")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String tip;
                                            // Known codes are matched by substring in this order.
                                            // A failure body matching none of them becomes the
                                            // toast text itself.
                                            if (response
                                                    .contains("10040")) {
                                                tip = "";
                                            } else if (response
                                                    .contains("20030")) {
                                                tip = "";
                                            } else if (response
                                                    .contains("20031")) {
                                                tip = "";
                                            } else if (response
                                                    .contains("20039")) {
                                                tip = "";
                                            } else if (response
                                                    .contains("20032")) {
                                                tip = "";
                                            } else if (response.contains("20033")) {
                                                tip = "";
                                            } else if (response.contains("20052")) {
                                                tip = "";
                                            } else if (response.contains("20053")) {
                                                tip = "";
                                            } else {
                                                tip = response;
                                            }
                                            if (tip.equals("")) {
                                                tip = "";
                                            } else {
                                                if (!response.contains("20052")) {
                                                    tip = "" + tip;
                                                }
                                            }
                                            if (AppSettings.convertText) {
                                                tip = TextConverter
                                                        .convert(tip);
                                            }
                                            Toast.makeText(MyCaptureActivity.this,
                                                    tip,
                                                    Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String string = "扫描成功，获取到网关权限";
                                            if (AppSettings.convertText) {
                                                string = TextConverter.convert(string);
                                            }
                                            Toast.makeText(MyCaptureActivity.this,
                                                    string,
                                                    Toast.LENGTH_LONG).show();

                                            // The caller learns of success through RESULT_OK plus
                                            // a "result" extra of "true".
                                            Intent resultIntent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("result", "true");
                                            resultIntent.putExtras(bundle);
                                            MyCaptureActivity.this.setResult(RESULT_OK, resultIntent);
                                            finish();
                                        }
                                    });
                                    // The device token is saved on the worker thread, keyed by the
                                    // QR code's device_id, while the posted success runnable runs
                                    // separately on the UI thread.
                                    AesKeyStore.saveDeviceToken(
                                            MyCaptureActivity.this
                                                    .getBaseContext(),
                                            qrCode.getDevice_id(),
                                            token);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String tip;
                                        // String.valueOf turns a null exception message into
                                        // "null", so contains cannot throw here. Timeouts are told
                                        // apart from other errors by the "Timeout" text.
                                        if (String.valueOf(e.getMessage()).contains(
                                                "Timeout")) {
                                            tip = "";
                                            if (AppSettings.convertText) {
                                                tip = TextConverter
                                                        .convert(tip);
                                            }
                                        } else {
                                            tip = "";
                                            if (AppSettings.convertText) {
                                                tip = TextConverter
                                                        .convert(tip);
                                            }
                                        }
                                        Toast.makeText(MyCaptureActivity.this,
                                                tip,
                                                Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }else{
                try {
                    // The newer format sends its gwId and result fields with the application's own
                    // token, not the token passed in the intent.
                    NewQRcode newQRcode = gson.fromJson(result.trim(),
                            NewQRcode.class);
                    GatewayApi.requestAccess(newQRcode.getGwId(), newQRcode.getResult(), SdkApplication.getApp().getToken(), new BaseHttpCallback() {
                        @Override
                        public void onFailure(AppException appException) {
                            Logger.log(appException.getMessage() + "");
                            Toast.makeText(MyCaptureActivity.this,
                                    appException.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onSuccess(String msg) {
                            Logger.log(msg + "");
                            // The body is parsed as a ResponseMessage, and its isSuccess flag
                            // chooses between the success result and a toast of the server's error
                            // message.
                            ResponseMessage message = new Gson().fromJson(msg, ResponseMessage.class);
                            if (message.isSuccess()) {

                                String tip = getString(R.string.app_right_code_success);
                                if (AppSettings.convertText) {
                                    tip = TextConverter.convert(tip);
                                }
                                Toast.makeText(MyCaptureActivity.this,
                                        tip,
                                        Toast.LENGTH_LONG).show();

                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "true");
                                resultIntent.putExtras(bundle);
                                MyCaptureActivity.this.setResult(RESULT_OK, resultIntent);
                            } else {
                                String message1 = message.getErrorMsg();
                                if (AppSettings.convertText) {
                                    message1 = TextConverter.convert(message1);
                                }
                                Toast.makeText(MyCaptureActivity.this,
                                        message1,
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The activity finishes after either outcome. setResult is called
                            // first only on success, so otherwise the caller sees RESULT_CANCELED.
                            finish();
                        }
                    });

                } catch (Exception e) {
                    // Any exception while parsing the code or issuing the request ends with the
                    // format error toast, and both branches below show it and finish.
                    e.printStackTrace();
                    String s = getString(R.string.app_codeformat_error);
                    if (AppSettings.convertText) {
                        s = TextConverter.convert(s);
                    } else {
                        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the capture request started in onCreate is handled. A null intent finishes this
        // activity, but a missing extras bundle returns and leaves it open.
        if (requestCode == 1024) {
            if (data != null) {
                data.toString();
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 supplies the scanned text under "result_string" for
                // handleScanResult. result_type 2 only shows a toast and does not finish.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    handleScanResult(result);
                } else if (bundle.getInt("result_type") == 2) {
                    String tip = "";
                    if (AppSettings.convertText) {
                        tip = TextConverter.convert("");
                    }
                    Toast.makeText(getBaseContext(), tip,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent token is used only by the legacy request and when saving the device token.
        token = getIntent().getStringExtra("token");
        baseUrl = ApiUrls.baseUrl;
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner starts at once. This activity sets no layout of its own and acts only on the
        // result it gets back.
        startActivityForResult(intent, 1024);
    }
}
