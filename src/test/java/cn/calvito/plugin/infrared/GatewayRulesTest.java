/*
 * Checks the rules of the infrared gateway plugin: a gateway without rights is not opened, an
 * eleventh scene is refused, a lost gateway shows as not connected and takes no commands, a member
 * can't unbind, and a cloud-only gateway leaves the list once it is unbound elsewhere. Each test
 * sets the state of the gateway or cloud from GatewayTestBase before connecting or refreshing,
 * because the app reads that state then.
 */
package cn.calvito.plugin.infrared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.NET.api.GatewayApi;
import cn.calvito.plugin.infrared.activity.InfrareListActivity;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;
import cn.calvito.plugin.infrared.activity.scene.InfraredAddSceneActivity;
import standin.StandInGateway;

/** The rules and error paths the gateway jobs rest on. */
public class GatewayRulesTest extends GatewayTestBase {

    @Test
    public void gatewayWithoutRightsIsNotOpened() throws Exception {
        // Set before connecting so that the gateway reports right flag "-1" when it is found.
        gateway.power = false;
        gateway.rightFlag = "-1";
        // connectGateway would wait for isHasPower, which never turns true here, until its 8 s
        // limit; connectGateway2 waits on the flag instead.
        connectGateway2();
        InfraredInfoActivity details = Robolectric.buildActivity(InfraredInfoActivity.class,
                new Intent().putExtra("id", "GW01")).setup().get();
        assertTrue(details.isFinishing());
        assertEquals("No rights on this gateway", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eleventhSceneIsRefused() throws Exception {
        for (int slot = 1; slot <= 10; slot++) {
            StandInGateway.Scene s = new StandInGateway.Scene();
            s.name = "S" + slot;
            gateway.scenes.put(slot, s);
        }
        InfrareInfo info = connectGateway();
        // Waits until the app has loaded all ten scenes, so the add screen sees the limit as soon
        // as it opens.
        await(() -> InfrareCenter.getInstance().getScenes("GW01").size() == 10);
        InfraredAddSceneActivity add = Robolectric.buildActivity(InfraredAddSceneActivity.class,
                new Intent().putExtra("infraredId", info.getId())).setup().get();
        assertTrue(add.isFinishing());
        assertEquals("At most 10 scenes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostGatewayShowsNotConnectedAndTakesNoCommands() throws Exception {
        InfrareListActivity activity = Robolectric.buildActivity(InfrareListActivity.class).setup().get();
        ListView list = activity.findViewById(ResourceIds.lv_infrared);
        // The list shows the gateway without a call to connectGateway, so the test waits for its
        // single row to appear.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        InfrareInfo info = InfrareCenter.getInstance().getInfrareInfo("GW01");
        gateway.stop();
        // Once the loss is noticed, the row's tv_connected text changes to "未连接".
        await(() -> "未连接".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(ResourceIds.tv_connected)).getText().toString()));
        // sendCommand returns false for the lost gateway.
        assertFalse(InfrareCenter.getInstance().sendCommand(info, "/C150/6"));
    }

    @Test
    public void memberCannotUnbind() throws Exception {
        signIn("token-2", "u2");
        cloud.addUser("token-1", "u1", "owner");
        cloud.bind("GW01", "u1");
        // u2 is added as a member with the value 2 of a gateway owned by u1, and the test then
        // signs in as u2.
        cloud.members.get("GW01").put("u2", 2);
        InfrareInfo info = connectGateway();
        GatewayApi.refresh();
        await(info::isBind);
        InfraredInfoActivity details = Robolectric.buildActivity(InfraredInfoActivity.class,
                new Intent().putExtra("id", "GW01")).setup().get();
        // This checkbox starts the unbind. The cloud refuses it with PERMISSION_DENIED, which
        // shows up in the toast, and u1 stays the owner.
        details.findViewById(ResourceIds.item_gateway_wifi_cb).performClick();
        await(() -> "Unbind failed: errorStr PERMISSION_DENIED".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("u1", cloud.ownerByGateway.get("GW01"));
    }

    @Test
    public void cloudOnlyGatewayUnboundElsewhereLeavesTheList() throws Exception {
        signIn("token-1", "u1");
        // GW09 exists only on the cloud, with no gateway of that id on the LAN, so it comes and
        // goes only through refresh.
        cloud.bind("GW09", "u1");
        GatewayApi.refresh();
        await(() -> InfrareCenter.getInstance().getInfrareInfo("GW09") != null);
        cloud.members.remove("GW09");
        GatewayApi.refresh();
        await(() -> InfrareCenter.getInstance().getInfrareInfo("GW09") == null);
    }

    /** Finds the gateway without waiting for rights it will not get. */
    private void connectGateway2() throws Exception {
        // A one-element array, so the lambda can set the flag.
        final boolean[] done = {false};
        cn.calvito.le_android_sdk.LAN.GatewaySearcher.getInstance().search((all, local, remote) -> done[0] = true, false);
        await(() -> done[0]);
        InfrareInfo info = InfrareCenter.getInstance().getInfrareInfo("GW01");
        // Waits until the app has the right flag "-1" and the gateway has received "/C150/1", then
        // sleeps 200 ms before the test opens the screen.
        await(() -> "-1".equals(info.getRight_flag()) && gateway.received.contains("/C150/1"));
        Thread.sleep(200);
    }
}
