/*
 * Covers helpers outside the screens: UserApi's user-info, open-id and base-info calls;
 * BackUpUtils' automatic backup of device names and of the account's gateway index;
 * SecurityAlarmHelper's alarm record and event; WarningPlayer's play and release; and the QQ and
 * WeChat sign-in helpers. Each one works against the gateway, the cloud or the users records set
 * up by LskjTestBase. Answers that come back asynchronously are waited for with await.
 */
package cn.calvito.lskj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.SecurityRecordBean;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.qq.LoginCallback;
import cn.calvito.lskj.qq.QQOAuthInfo;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.qq.QqLoginHelper;
import cn.calvito.lskj.weixin.WeChatLoginCallback;
import cn.calvito.lskj.weixin.WeChatLoginHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.tools.CacheManager;

public class HelpersTest extends LskjTestBase {

    @Test
    public void userApiAndBackUpReachTheCloud() throws Exception {
        AtomicReference<Message> got = new AtomicReference<>();
        UserApi.fetchUserInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original after
                // handleMessage returns, which would clear the fields the test reads later.
                got.set(Message.obtain(msg));
            }
        });
        await(() -> got.get() != null);
        // The handler gets what -1 and a UserInfoBase whose login name is alice.
        assertEquals(-1, got.get().what);
        assertEquals("alice", ((UserInfoBase) got.get().obj).getLoginame());
        AtomicReference<String> token = new AtomicReference<>();
        UserApi.authorizeOpenId("o1", 2, new BaseHttpCallback() {
            @Override
            public void onSuccess(String result) {
                token.set(result);
            }
        });
        // The callback arrives later, so the test waits until its text holds an access_token.
        await(() -> token.get() != null && token.get().contains("access_token"));
        // changeBaseInfo answers synchronously, and the cloud stores the query fragment it was
        // given.
        assertTrue(UserApi.changeBaseInfo("&nickname=Al"));
        assertTrue(users.baseInfo.get("u1").contains("nickname=Al"));

        // backup: the device names, then the gateway in the account's list
        gateway.put("00000001", "C0", "01", "0Door");
        connect();
        // Backup keys on the cloud start with this user id, as in "u1/DevicesName:GW000001".
        SdkApplication.getInstance().setUserId("u1");
        // Seeds an empty index "[]" so that this backup adds to an existing index; the next test
        // starts with none.
        users.backups.put("u1/GatewayInfoBackup", "[]");
        BackUpUtils.startAutoBackUp(MyApplication.dataManager.gateway);
        // Backup runs asynchronously and records BACKUP_TIME_FLAG plus the gateway id in
        // CacheManager when it is done, so that key is what the test waits for.
        await(() -> CacheManager.getInstance().contains("BACKUP_TIME_FLAGGW000001"));
        // The stored value joins "AC:CF:", the serial number and the device name, with "#" between
        // serial and name.
        assertEquals("AC:CF:00000001#0Door", users.backups.get("u1/DevicesName:GW000001"));
        assertTrue(users.backups.get("u1/GatewayInfoBackup").contains("\"id\":\"GW000001\""));
    }

    @Test
    public void firstBackUpStartsTheAccountsIndex() throws Exception {
        gateway.put("00000001", "C0", "01", "0Door");
        connect();
        SdkApplication.getInstance().setUserId("u1");
        // No index is seeded, so the backup has to create u1/GatewayInfoBackup itself.
        BackUpUtils.startAutoBackUp(MyApplication.dataManager.gateway);
        await(() -> users.backups.containsKey("u1/GatewayInfoBackup"));
        assertEquals("AC:CF:00000001#0Door", users.backups.get("u1/DevicesName:GW000001"));
        assertTrue(users.backups.get("u1/GatewayInfoBackup").contains("\"id\":\"GW000001\""));
    }

    @Test
    public void securityAlarmIsRecordedOnceAndPosted() throws Exception {
        gateway.put("00000001", "C0", "01", "0Door");
        connect();
        // Turns on both the total switch and the door switch in CacheManager before the alarm is
        // raised.
        CacheManager.getInstance().put("switch_total", true);
        CacheManager.getInstance().put("switch_door", true);
        List<Object> events = new ArrayList<>();
        // Collects every event posted, so the last one can be checked afterwards.
        EventCenter.getInstance().addObserver((o, e) -> events.add(e));
        DeviceInfo door = MyApplication.dataManager.securityDevices.get(0);
        door.setOnLine(1);
        door.setMode("02");
        SecurityAlarmHelper.recordAlarm(door);
        // Recording the same door twice leaves only one stored record.
        SecurityAlarmHelper.recordAlarm(door);
        List<SecurityRecordBean> records = MyApplication.getInstance().getDaoSession().getSecurityRecordBeanDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("00000001", records.get(0).getSn());
        assertTrue(records.get(0).getMessageType().startsWith("Door"));
        assertTrue(SecurityAlarmHelper.isAlarming);
        assertEquals("security_door", ((MessageEvent) events.get(events.size() - 1)).tag);

        // Every media source reports a 500 ms duration and no preparation delay, so the player can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WarningPlayer.getInstance(a);
        WarningPlayer.play();
        assertTrue(WarningPlayer.player.isPlaying());
        // Keeps the player in a local before release, then checks that its state reached END, the
        // state a released MediaPlayer is in.
        MediaPlayer player = WarningPlayer.player;
        WarningPlayer.stopAndRelease();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void qqAndWeChatSignInThroughTheirStandIns() throws Exception {
        // Points the QQ and WeChat endpoints at the cloud server through system properties.
        System.setProperty("le.qq.url", cloud.baseUrl());
        System.setProperty("le.wechat.url", cloud.baseUrl());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> qq = new AtomicReference<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onAuthFailed(QQOAuthInfo info) {
                qq.set(info.status);
            }

            @Override
            public void onUserInfo(QQUserInfo info) {
                qq.set(info.nickname);
            }
        };
        QqLoginHelper.login(a, callback);
        // With no QQ app installed, login fails at once and calls onAuthFailed with status
        // "error".
        assertEquals("error", qq.get());

        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qqApp);
        users.qqTokens.put("qt1", "qq-o1");
        users.nicknames.put("qq-o1", "Qiu");
        QqLoginHelper.login(a, callback);
        // With QQ installed, login starts the QQ app for a result. The test then feeds the answer
        // straight to loginListener with openid qq-o1 and token qt1, which match the seeded
        // qqTokens.
        assertEquals("com.tencent.mobileqq", shadowOf(a).getNextStartedActivityForResult().intent.getPackage());
        Tencent.onActivityResultData(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"ret\":0,\"openid\":\"qq-o1\",\"access_token\":\"qt1\",\"expires_in\":\"7776000\"}"), QqLoginHelper.loginListener);
        // The helper then fetches the user info, which carries the nickname Qiu.
        await(() -> "Qiu".equals(qq.get()));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        WeChatLoginHelper.initApi(a);
        // After initApi, and with WeChat installed, the auth request is sent as an activity start
        // on the application with the scope snsapi_userinfo.
        assertTrue(WeChatLoginHelper.sendAuthRequest(a));
        Intent auth = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));
        users.wechatCodes.put("code1", "wx-o1");
        users.nicknames.put("wx-o1", "Wei");
        AtomicReference<String> wx = new AtomicReference<>();
        WeChatLoginHelper.setLoginCallback(new WeChatLoginCallback<WeiXinUserInfo>() {
            @Override
            public void onSuccess(WeiXinUserInfo info) {
                wx.set(info.nickname);
            }

            @Override
            public void onError(String message) {
                wx.set("error");
            }
        });
        // requestAccessToken runs on its own thread, joined for up to 8 s, and the test expects
        // the callback to have run by then without any looper idling.
        Thread t = new Thread(() -> WeChatLoginHelper.requestAccessToken("code1"));
        t.start();
        t.join(8000);
        assertEquals("Wei", wx.get());
        // The code has already been used, so this second request ends in onError, the cloud drops
        // the code and no user is created for wx-o1.
        WeChatLoginHelper.requestAccessToken("code1");
        assertEquals("error", wx.get());
        assertFalse(users.wechatCodes.containsKey("code1"));
        assertNull(users.userByOpenId.get("wx-o1"));
    }
}
