/*
 * Drives the gateway list screen and its debug console under Robolectric against the gateway
 * inherited from GatewayTestBase. Replies arrive off the main thread, so each step polls with
 * await until they land in the views. The first test checks the scan result, then starts a second
 * StandInGateway and calls the pull-to-refresh handler directly to trigger a rescan. The second
 * test clicks a row, builds DebugActivity from the intent that was started, and checks a command
 * round trip.
 */
package cn.calvito.plugin.infrared.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.ResourceIds;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInGateway;

public class GatewayListAndDebugTest extends GatewayTestBase {

    /**
     * Asks the adapter for a fresh row view with no view to reuse, so each call reflects the
     * adapter's current data. It then reads the text of the child with the given id.
     */
    private static String rowText(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A scan lists the stand-in gateway as connected; pull-to-refresh finds a second one. */
    @Test
    public void listShowsGatewaysAfterScanAndPull() throws Exception {
        InfrareListActivity activity = Robolectric.buildActivity(InfrareListActivity.class).setup().get();
        final ListView list = activity.findViewById(ResourceIds.lv_infrared);
        // The scan finishes asynchronously, so the test waits until the adapter exists, holds
        // exactly one row, and that row shows the connected label.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && rowText(list, 0, ResourceIds.tv_connected).equals("已连接"));
        // The row text joins the gateway's name, id and firmware version with newlines, in that
        // order.
        assertTrue(rowText(list, 0, ResourceIds.tv_id).startsWith("Living room\nGW01\n1.0.3"));

        // This second gateway has its own id, MAC and name. start(0) followed by getUdpPort()
        // tells the test which UDP port it listens on.
        StandInGateway second = new StandInGateway("GW02", "AC:CF:23:00:00:02", "1.0.3", "Bedroom").start(0);
        try {
            // the second gateway answers on the same discovery address
            System.setProperty("le.gateway.port", String.valueOf(second.getUdpPort()));
            PtrClassicFrameLayout ptr = activity.findViewById(ResourceIds.ptr_infrared);
            // There is no touch gesture to drive the refresh, so the handler is read from the
            // frame's private mPtrHandler field and called directly.
            PtrHandler pull = ReflectionHelpers.getField(ptr, "mPtrHandler");
            pull.onRefreshBegin(ptr);
            await(() -> list.getAdapter().getCount() == 2);
            assertEquals("已连接", rowText(list, 1, ResourceIds.tv_connected));
        } finally {
            second.stop();
        }
    }

    /** A row opens the debug console; a typed command reaches the gateway, its reply shows. */
    @Test
    public void rowOpensDebugConsoleThatSendsAndShowsReply() throws Exception {
        InfrareListActivity activity = Robolectric.buildActivity(InfrareListActivity.class).setup().get();
        final ListView list = activity.findViewById(ResourceIds.lv_infrared);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The item click only asks the activity to start DebugActivity, so the intent is read back
        // from the shadow's started-activity queue.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        // Building DebugActivity from that same intent gives it whatever extras the list put
        // there.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        // The test expects btn_rename to fill the command box with the /C005/0-0-测试 template.
        debug.findViewById(ResourceIds.btn_rename).performClick();
        EditText cmd = debug.findViewById(ResourceIds.et_infrared_cmd);
        assertEquals("/C005/0-0-测试", cmd.getText().toString());
        cmd.setText("/C150/1");
        debug.findViewById(ResourceIds.btn_infrared_send).performClick();
        final TextView log = debug.findViewById(ResourceIds.tv_debug);
        // The reply is written to the log asynchronously. The received check then confirms the
        // typed text reached the gateway as-is.
        await(() -> log.getText().toString().contains("/R150/100/1\t0"));
        assertTrue(gateway.received.contains("/C150/1"));
    }
}
