/*
 * Tests InfraredInfoActivity, the gateway details screen, against the gateway and cloud objects
 * inherited from GatewayTestBase. Each test signs in or connects first and opens the activity by
 * gateway id. It then clicks views and inspects the latest dialog or toast through Robolectric
 * shadows, polling with await because gateway and cloud replies come back on other threads. The
 * tests cover the header fields, renaming with input limits, the share QR and member dialogs,
 * unbinding and binding.
 */
package cn.calvito.plugin.infrared.activity.infrared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.dialog.GatewayAuthDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.ResourceIds;

public class InfraredInfoActivityTest extends GatewayTestBase {

    /**
     * Passes only the id extra, so callers connect the gateway with connectGateway() first.
     */
    private InfraredInfoActivity open(InfrareInfo info) {
        Intent intent = new Intent().putExtra("id", info.getId());
        return Robolectric.buildActivity(InfraredInfoActivity.class, intent).setup().get();
    }

    /**
     * The cast throws if the latest dialog is not a MaterialDialog, so call this only right after
     * an action that opens one.
     */
    private static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns true when the latest dialog's content holds an ImageView as its first child, which
     * is how the share QR appears. The null checks make it return false when no such dialog
     * exists.
     */
    private static boolean qrShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView;
    }

    /** Id, version, IP and MAC shown; rename reaches the gateway, empty or over-long refused. */
    @Test
    public void showsGatewayAndRenamesIt() throws Exception {
        InfrareInfo info = connectGateway();
        InfraredInfoActivity activity = open(info);
        assertEquals("Id:GW01", ((TextView) activity.findViewById(ResourceIds.tv_infrared_info_id)).getText().toString());
        assertEquals("Ver:1.0.3", ((TextView) activity.findViewById(ResourceIds.tv_infrared_info_ver)).getText().toString());
        assertEquals("Ip:127.0.0.1 Mac:AC:CF:23:00:00:01", ((TextView) activity.findViewById(ResourceIds.tv_infrared_info_ip)).getText().toString());

        // Tapping the name opens an input dialog whose positive button submits the new name.
        activity.findViewById(ResourceIds.tv_infraredName).performClick();
        MaterialDialog dialog = latestMaterialDialog();
        dialog.getInputEditText().setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        dialog.getInputEditText().setText("A name far too long for it");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Both the empty name and the 26-character name were refused, so the dialog is still open.
        assertTrue(dialog.isShowing());
        dialog.getInputEditText().setText("Kitchen");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The rename must reach both the gateway and the local InfrareInfo before the label is
        // checked.
        await(() -> "Kitchen".equals(gateway.name) && "Kitchen".equals(info.getTitle()));
        assertEquals("Kitchen", ((TextView) activity.findViewById(ResourceIds.tv_infraredName)).getText().toString());
    }

    /** Share and members open their dialogs from the cloud's answers; unbind goes through the cloud. */
    @Test
    public void shareMembersAndUnbindThroughCloud() throws Exception {
        signIn("token-1", "u1");
        // The cloud records u1 as GW01's owner before connecting, so the screen should show the
        // gateway as bound.
        cloud.bind("GW01", "u1");
        InfrareInfo info = connectGateway();
        // The bind state arrives after connecting; opening the screen earlier could read the
        // checkbox before it is set.
        await(info::isBind);
        InfraredInfoActivity activity = open(info);
        CheckBox remote = activity.findViewById(ResourceIds.item_gateway_wifi_cb);
        // item_gateway_wifi_cb mirrors the cloud binding; checked means bound.
        assertTrue(remote.isChecked());

        // a member who doesn't own the gateway is refused by the cloud: the fail path's toast, no QR
        signIn("token-2", "u2");
        // u2 is added to GW01's members with value 2 and signed in, and the cloud refuses that
        // user's share request.
        cloud.members.get("GW01").put("u2", 2);
        activity.findViewById(ResourceIds.tv_share_btn).performClick();
        await(() -> "errorPERMISSION_DENIED".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qrShown());
        signIn("token-1", "u1");
        activity.findViewById(ResourceIds.tv_share_btn).performClick();
        await(InfraredInfoActivityTest::qrShown);
        // The QR image's tag carries the shared text: a JSON object with success, the share key
        // the cloud created, and the gateway id.
        String share = (String) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getTag();
        assertEquals("{\"success\":true,\"result\":\"" + cloud.shares.keySet().iterator().next() + "\",\"gwId\":\"GW01\"}", share);

        activity.findViewById(ResourceIds.tv_rember_btn).performClick();
        // The members button ends in a GatewayAuthDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof GatewayAuthDialog);

        // Clicking the checked box unbinds: the cloud drops GW01's owner entry and the box ends up
        // unchecked.
        remote.performClick();
        await(() -> "Unbound".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cloud.ownerByGateway.containsKey("GW01"));
        assertFalse(remote.isChecked());
    }

    /** Bind: the gateway gets the user id; the command's prefix is a blank literal, so the gateway can't take it as a bind. */
    @Test
    public void bindSendsUserIdToGateway() throws Exception {
        signIn("token-1", "u1");
        InfrareInfo info = connectGateway();
        InfraredInfoActivity activity = open(info);
        // With no owner in the cloud, clicking the box asks for confirmation before binding.
        activity.findViewById(ResourceIds.item_gateway_wifi_cb).performClick();
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> gateway.received.contains("u1"));
        // The dialog stays up after the gateway receives the user id, because the wait continues
        // until the cloud reports the bind.
        assertTrue(latestMaterialDialog().isShowing());
        // once the gateway binds itself in the cloud the wait ends (and leaves no poll running)
        cloud.bind("GW01", "u1");
        // Only the cloud owner change turns the box checked.
        await(((CheckBox) activity.findViewById(ResourceIds.item_gateway_wifi_cb))::isChecked);
    }
}
