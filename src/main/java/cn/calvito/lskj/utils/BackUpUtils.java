/*
 * Backs up the signed-in account's device and button names to the cloud store through ApiClient.
 * getAllDevices merges the SDK's eight device lists. startAutoBackUp turns them into one name
 * string, saves it under a per-gateway key, then adds or replaces this gateway's entry in the
 * stored backup index and saves that index. After the index is saved it stores the backup time in
 * CacheManager. Each request is made from the previous request's success callback.
 */
package cn.calvito.lskj.utils;

import android.text.TextUtils;

import base.lib.common.utils.Logger;

import cloud.data.client.ApiClient;

import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.base.GatewayInfoBackUpBean;
import cn.calvito.lskj.base.GatewayInfoBackUpRespon;
import cn.calvito.tools.CacheManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.utils.ButtonNameHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BackUpUtils {


    /**
     * Appends the lists in a fixed order (first to fifth, seventh, sixth, eighth); duplicates are
     * kept.
     */
    public static ArrayList<DeviceInfo> getAllDevices() {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        list.addAll(SdkApplication.getInstance().firstDeviceList);
        list.addAll(SdkApplication.getInstance().secondDeviceList);
        list.addAll(SdkApplication.getInstance().thirdDeviceList);
        list.addAll(SdkApplication.getInstance().fourthDeviceList);
        list.addAll(SdkApplication.getInstance().fifthDeviceList);
        list.addAll(SdkApplication.getInstance().seventhDeviceList);
        list.addAll(SdkApplication.getInstance().sixthDeviceList);
        list.addAll(SdkApplication.getInstance().eighthDeviceList);
        return list;
    }

    /**
     * Chain: read the "GatewayInfoBackup" index (empty when the account has none yet), save names
     * under "DevicesName:<gateway id>", update the index, save it, then record the time. Each step
     * runs only after the previous one succeeds, and failures end the chain without notice.
     */
    public static void startAutoBackUp(final GatewayInfo gatewayInfo) {
        Logger.log("[BackUpUtils startAutoBackUp]");
        // A null or empty account skips the whole backup.
        if(SdkApplication.getInstance().getLoginAccount()==null||"".equals(SdkApplication.getInstance().getLoginAccount())){
            Logger.log("[BackUpUtils startAutoBackUp]没有登录，跳过");
            return;
        }

        ApiClient.getInstance().query(SdkApplication.getInstance().getLoginAccount(), "GatewayInfoBackup", 2, new BaseHttpCallback() {

            @Override
            public void onFailure(AppException exception) {

            }

            @Override
            public void onSuccess(String t) {
                Logger.log("[BackUpUtils]查询备份成功1："+t);
                // An empty response body ends the chain.
                if (t.length() > 0) {
                    final Gson gson = new Gson();
                    GatewayInfoBackUpRespon backUpRespon = gson.fromJson(t, GatewayInfoBackUpRespon.class);
                    if (backUpRespon.isSuccess()) {
                        Logger.log("[BackUpUtils]查询备份成功2："+backUpRespon.getResult());
                        // An account with no index saved yet gets a result without a key; its
                        // index then starts empty.
                        if (backUpRespon.getResult() != null) {
                            String result = backUpRespon.getResult().getKey() != null ? backUpRespon.getResult().getValue() : "[]";
                            Logger.log("[BackUpUtils]查询备份成功3："+result);

                            // Declared final so the nested success callback can later add this
                            // gateway's entry to the same list.
                            final ArrayList<GatewayInfoBackUpBean> list = gson.fromJson(result, new TypeToken<ArrayList<GatewayInfoBackUpBean>>() {
                            }.getType());
                            ArrayList<DeviceInfo> devices = getAllDevices();
                            StringBuilder builder = new StringBuilder();
                            for (DeviceInfo deviceInfo : devices) {
                                // Each named device adds "mac#name|", for example mac AA and name
                                // Lamp give "AA#Lamp|". Devices named "?" add no entry of their
                                // own, though their button names can still be added.
                                if (!deviceInfo.getName().equals("?")) {
                                    builder.append(deviceInfo.getMac()).append("#").append(deviceInfo.getName()).append("|");
                                }
                                // B2 devices also add up to four button names for keys 0 to 3,
                                // skipping null or empty ones. Each is written as
                                // mac@0<key>#name|, so mac AA with button 2 named Hall gives
                                // "AA@02#Hall|".
                                if (deviceInfo.getType().equals("B2")) {
                                    HashMap<Integer, String> map = ButtonNameHelper.getButtonNames(deviceInfo);
                                    for (int i = 0; i < 4; i++) {
                                        String item = map.get(i);
                                        if (item == null || TextUtils.isEmpty(item)) {
                                            continue;
                                        }
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append(deviceInfo.getMac());
                                        stringBuilder.append("@0");
                                        stringBuilder.append(i);
                                        stringBuilder.append("#");
                                        stringBuilder.append(item);
                                        stringBuilder.append("|");
                                        builder.append(stringBuilder.toString());
                                    }
                                }
                            }
                            // Removes the trailing separator, so "AA#Lamp|" becomes "AA#Lamp".
                            // When no separator is present, lastIndexOf gives -1 and the string is
                            // kept as is.
                            int pos = builder.lastIndexOf("|");
                            String value = pos > 0 ? builder.deleteCharAt(pos).toString() : builder.toString();

                            Logger.log("[BackUpUtils]备份3："+value);
                            // With nothing to back up, neither the names nor the index are saved.
                            if (value.equals("")) return;

                            ApiClient.getInstance().save(SdkApplication.getInstance().getLoginAccount(), "DevicesName:" + gatewayInfo.getId(), value, 2, new BaseHttpCallback() {
                                @Override
                                public void onFailure(AppException exception) {

                                }

                                @Override
                                public void onSuccess(String t) {
                                    Logger.log("[BackUpUtils]备份4："+t);
                                    if (t.length() > 0) {
                                        Gson gson1 = new Gson();
                                        ResponseMessage responseMessage = gson1.fromJson(t, ResponseMessage.class);
                                        if (responseMessage.isSuccess()) {

                                            // Builds the index entry from the gateway's id and
                                            // title with the current time in milliseconds as text.
                                            // indexOf locates an existing entry through
                                            // GatewayInfoBackUpBean's equals: a match is replaced,
                                            // otherwise the entry is appended.
                                            GatewayInfoBackUpBean found = new GatewayInfoBackUpBean();
                                            found.setId(gatewayInfo.getId());
                                            found.setName(gatewayInfo.getTitle());
                                            found.setTime(System.currentTimeMillis()+"");
                                            int pos = list.indexOf(found);
                                            if (pos == -1) {
                                                list.add(found);
                                            } else {
                                                list.set(pos, found);
                                            }
                                            // The whole index is serialized and saved back under
                                            // the same "GatewayInfoBackup" key.
                                            String json = new Gson().toJson(list);
                                            Logger.log("[BackUpUtils]备份5："+json);
                                            ApiClient.getInstance().save(SdkApplication.getInstance().getLoginAccount(), "GatewayInfoBackup", json, 2, new BaseHttpCallback() {

                                                @Override
                                                public void onFailure(AppException exception) {
                                                }

                                                @Override
                                                public void onSuccess(String t) {
                                                    Logger.log("[BackUpUtils]备份6："+t);
                                                    if (t.length() > 0) {
                                                        ResponseMessage responseMessage = new Gson().fromJson(t, ResponseMessage.class);
                                                        if (responseMessage.isSuccess()) {
                                                            // The per-gateway time key is written only after
                                                            // both the names and the index were saved
                                                            // successfully.
                                                            CacheManager.getInstance().put("BACKUP_TIME_FLAG" + gatewayInfo.getId(), System.currentTimeMillis());
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }


        });
    }

}
