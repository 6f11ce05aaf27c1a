/*
 * Drives MyCaptureActivity through its scanner round trip: scan opens it with only a token, checks
 * that it started the zxing CaptureActivity for a result, and feeds the scanned text back as that
 * result. The screen then either claims a gateway share on the cloud and finishes with a "result"
 * extra of "true", or finishes with a toast and no claim. The tests cover the old JSON keys
 * (device_id, sharecode), the new ones (gwId, result) under SdkApplication.isNewVersion, reuse of
 * a used code, badly formed text, and an HTTP answer that never sends its body.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.R;
import cn.calvito.lskj.config.ApiUrls;
import cn.calvito.lskj.activity.qcode.MyCaptureActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class QrShareTest extends LskjTestBase {

    @After
    public void oldProtocol() {
        // isNewVersion is static and survives between tests, so it is reset after each one;
        // otherwise the new-protocol setting from the first test would carry into the others.
        SdkApplication.isNewVersion = false;
    }

    /** Opens the screen as AddInfraredPopup does (the token only), which starts the scanner, and hands it the scanned text. */
    private MyCaptureActivity scan(String text) {
        Intent start = new Intent().putExtra("token", "tok1");
        MyCaptureActivity a = Robolectric.buildActivity(MyCaptureActivity.class, start).setup().get();
        ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Builds the result Intent the scanner hands back, with the scanned text under
        // result_string.
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", text);
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        return a;
    }

    private static String claimed(Activity a) {
        // A null comes back both when no result Intent was set and when one was set without
        // "result", so null means no successful claim either way.
        Intent data = shadowOf(a).getResultIntent();
        return data == null ? null : data.getStringExtra("result");
    }

    @Test
    public void shareCodeClaimsTheGatewayOldAndNewProtocol() throws Exception {
        cloud.bind("GW000001", "owner");
        cloud.shares.put("code1", "GW000001");
        MyCaptureActivity a = scan("{\"device_id\":\"GW000001\",\"sharecode\":\"code1\"}");
        await(a::isFinishing);
        assertEquals("true", claimed(a));
        // The claim adds u1 to the gateway's members with the value 2, and the screen stores the
        // scan token under the gateway id in the device_tokens preferences.
        assertEquals(2, (int) cloud.members.get("GW000001").get("u1"));
        assertEquals("tok1", a.getSharedPreferences("device_tokens", Context.MODE_PRIVATE).getString("GW000001", null));

        // a used code is refused; a text without a share code too
        MyCaptureActivity again = scan("{\"device_id\":\"GW000001\",\"sharecode\":\"code1\"}");
        await(again::isFinishing);
        assertNull(claimed(again));
        MyCaptureActivity other = scan("hello");
        // No await here: "hello" is refused without any request, so the screen is already
        // finishing when scan returns, unlike the refused code above, which needs the cloud's
        // answer.
        assertTrue(other.isFinishing());
        assertEquals(other.getString(R.string.app_right_code_error), ShadowToast.getTextOfLatestToast());

        // Switches to the new protocol and signs in as u2 with tok2, so this claim adds a second
        // member to the same gateway while u1 stays.
        SdkApplication.isNewVersion = true;
        cloud.addUser("tok2", "u2", "bob");
        SdkApplication.getInstance().setToken("tok2");
        cloud.shares.put("code2", "GW000001");
        MyCaptureActivity fresh = scan("{\"gwId\":\"GW000001\",\"result\":\"code2\"}");
        await(fresh::isFinishing);
        assertEquals("true", claimed(fresh));
        assertEquals(fresh.getString(R.string.app_right_code_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) cloud.members.get("GW000001").get("u2"));
    }

    @Test
    public void aCutShareCodeIsRefusedAsBadlyFormed() {
        // The text is cut before its closing brace, and the toast expected is
        // app_codeformat_error, not the app_right_code_error that "hello" gets.
        MyCaptureActivity a = scan("{\"device_id\":\"GW000001\",\"sharecode\":\"code1\"");
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.app_codeformat_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerCutBeforeItsBodyClosesTheScreen() throws Exception {
        // A one-shot HTTP server on a free loopback port: it accepts a single connection, reads
        // the request headers up to the blank line, sends a chunked-encoding header with no
        // chunks, and closes the socket when the try block ends, so the answer stops before any
        // body.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) {
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // Points the app's API base URL at this server, so the share claim goes here and not
            // to the cloud.
            ApiUrls.baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
            MyCaptureActivity a = scan("{\"device_id\":\"GW000001\",\"sharecode\":\"code1\"}");
            await(a::isFinishing);
            // The cut answer is treated as a failed claim: the screen closes without a result.
            assertNull(claimed(a));
        }
    }
}
