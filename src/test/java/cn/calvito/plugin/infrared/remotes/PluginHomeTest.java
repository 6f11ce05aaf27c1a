/*
 * Drives the plugin main activity's add popup. One entry starts the remote type picker for a
 * result, passing the gateway id, and returning a stored remote's id makes the home open that
 * remote's screen. Another entry, once a token is set and the camera permission is granted, starts
 * the code scanner carrying that token.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteTypeActivity;
import cn.calvito.plugin.infrared.activity.main.InfraredMainActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredControllerActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.lskj.activity.qcode.MyCaptureActivity;
import cn.calvito.le_android_sdk.common.SdkApplication;
import org.robolectric.android.controller.ActivityController;

/** The plugin home: its add popup starts adding a remote to the one gateway, and the new remote opens. */
@RunWith(RobolectricTestRunner.class)
public class PluginHomeTest extends RemoteTestBase {

    @Test
    public void addPopupAddsARemoteToTheGatewayAndTheNewRemoteOpens() throws Exception {
        ActivityController<InfraredMainActivity> controller = Robolectric.buildActivity(InfraredMainActivity.class).setup();
        InfraredMainActivity home = controller.get();
        shadowOf(home).clickMenuItem(R.id.menu_infrared_main_add);
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_add_infrared_info).performClick();
        // The Intent is kept because receiveResult needs the same request to deliver the answer to
        // it.
        Intent toType = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectRemoteTypeActivity.class.getName(), toType.getComponent().getClassName());
        assertEquals(gateway.id, toType.getStringExtra("id"));

        // Stored before the result is delivered so a real row id can be returned.
        DbRemoteController tv = storeRemote("TV", "8192", false, "1", "power", "010C0203");
        shadowOf(home).receiveResult(toType, Activity.RESULT_OK, new Intent().putExtra("id", tv.getId()));
        // The remote screen may be started after receiveResult returns, so this waits until an
        // Intent is queued.
        waitMain(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(InfraredControllerActivity.class.getName(), opened.getComponent().getClassName());

        // Token and camera permission are set before the popup is opened again; the scanner Intent
        // must carry this token.
        SdkApplication.getInstance().setToken("t1");
        shadowOf(home.getApplication()).grantPermissions("android.permission.CAMERA");
        shadowOf(home).clickMenuItem(R.id.menu_infrared_main_add);
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_add_right).performClick();
        Intent toRight = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyCaptureActivity.class.getName(), toRight.getComponent().getClassName());
        assertEquals("t1", toRight.getStringExtra("token"));
    }
}
