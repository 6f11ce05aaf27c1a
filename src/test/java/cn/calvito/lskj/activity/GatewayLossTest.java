/*
 * Checks two cases. With no gateway connected, adding a door contact is refused with a toast and
 * the device edit list closes at once. With a gateway connected, three screens stay open until the
 * gateway stops; then all three finish, the shared dataManager drops its gateway and empties its
 * device list, and both the disconnect toast and the offline toast have been shown.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.ui.DeviceEditListActivity;
import cn.calvito.lskj.activity.other.OtherDeviceListActivity;
import cn.calvito.lskj.activity.security.SecurityActivity;

/** The rules when there is no gateway, or it goes away while the screens are open. */
public class GatewayLossTest extends LskjTestBase {

    @Test
    public void screensCloseWhenTheGatewayGoesAndNothingIsAddedWithoutOne() throws Exception {
        SecurityActivity alone = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        alone.findViewById(R.id.activity_security_add_txt).performClick();
        assertEquals(alone.getString(R.string.hint_no_connect_cannot_add_door_contact), ShadowToast.getTextOfLatestToast());
        // No gateway is known yet, so this screen is already finishing straight after setup.
        assertTrue(Robolectric.buildActivity(DeviceEditListActivity.class).setup().get().isFinishing());

        gateway.put("00000001", "C0", "01", "0Door");
        gateway.put("00000011", "0A", "01", "0Repeater");
        connect();
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        OtherDeviceListActivity others = Robolectric.buildActivity(OtherDeviceListActivity.class).setup().get();
        DeviceEditListActivity edit = Robolectric.buildActivity(DeviceEditListActivity.class).setup().get();
        // Checked while the gateway is still up, so any later finishing can only come from the
        // loss and not from opening.
        assertFalse(edit.isFinishing());

        gateway.stop();
        // The screens finish some time after the stop rather than at once, so the test waits until
        // all three are finishing.
        await(() -> security.isFinishing() && others.isFinishing() && edit.isFinishing());
        assertEquals(null, MyApplication.dataManager.gateway);
        assertTrue(MyApplication.dataManager.deviceList.isEmpty());
        assertTrue(ShadowToast.showedToast(security.getString(R.string.hint_disconnect_gateway)));
        assertTrue(ShadowToast.showedToast(security.getString(R.string.gateway_offline_hint)));
    }
}
