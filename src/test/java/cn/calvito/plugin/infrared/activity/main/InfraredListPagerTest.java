/*
 * Tests InfraredListPager, the gateway list page, by constructing it against a plain host Activity
 * and setting its mRootView as the content. The scan fills the list asynchronously, so each step
 * awaits its effect. The steps are a connected row, a test frame sent from the row icon, a rescan
 * through the directly called pull-to-refresh handler, and a row click that starts
 * InfraredInfoActivity with the gateway id.
 */
package cn.calvito.plugin.infrared.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;
import cn.calvito.plugin.infrared.activity.main.list.InfraredListPager;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class InfraredListPagerTest extends GatewayTestBase {

    /**
     * The plugin home's gateway page (hosted here in a plain Activity: its home,
     * InfraredMainActivity, waits for the remotes' pager): a scan lists the gateway as connected,
     * the row icon's test frame reaches it, pull-to-refresh scans again, a row opens the details.
     */
    @Test
    public void gatewayPageScansSendsTestFrameAndOpensDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InfraredListPager pager = new InfraredListPager(host);
        // Nothing attaches the pager here, so the test sets its root view as the activity's
        // content itself.
        host.setContentView(pager.mRootView);
        ListView list = pager.mRootView.findViewById(ResourceIds.lv_infrared);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row for the reachable gateway shows the Connected label.
        assertEquals("Connected", ((TextView) row.findViewById(ResourceIds.tv_connected)).getText().toString());

        row.findViewById(ResourceIds.civ_infrared_remote_icon).performClick();
        // The icon click sends a fixed test frame, which the gateway records in sentCodes.
        await(() -> gateway.sentCodes.contains("0102030405"));

        PtrClassicFrameLayout ptr = pager.mRootView.findViewById(ResourceIds.ptr_infrared);
        ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        // After the rescan the row's tv_state reads LAN. The row is re-inflated on each poll so it
        // shows the adapter's current data.
        await(() -> "LAN".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(ResourceIds.tv_state)).getText().toString()));

        // The click goes by position 0, so the row view inflated before the refresh still works as
        // the clicked view.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(InfraredInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the gateway id under the id extra.
        assertTrue("GW01".equals(details.getStringExtra("id")));
    }
}
