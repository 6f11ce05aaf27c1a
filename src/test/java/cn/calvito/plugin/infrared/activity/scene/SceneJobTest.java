/*
 * Tests the scene editor screens and the scene list on the details page against the inherited
 * gateway, whose scenes map holds the scene slots the app reads and writes. Scenes are seeded on
 * the gateway before connectGateway(), and each test waits until InfrareCenter has loaded them
 * before opening an activity. Remotes needed for actions are inserted into the local database
 * first. Results are read from gateway.scenes only after awaiting, since changes travel there
 * asynchronously.
 */
package cn.calvito.plugin.infrared.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import standin.StandInGateway;

public class SceneJobTest extends GatewayTestBase {

    /**
     * Builds a gateway-side scene whose only action, a name and a code, sits in action slot 1, and
     * stores it at the given scene slot.
     */
    private void sceneOnGateway(int slot, String name, String actionName, String code) {
        StandInGateway.Scene scene = new StandInGateway.Scene();
        scene.name = name;
        scene.actions.put(1, new String[]{actionName, code});
        gateway.scenes.put(slot, scene);
    }

    /**
     * The cast throws if the latest dialog is not a MaterialDialog.
     */
    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** A scene with an air-conditioner action goes to the gateway by the /C008/ loop. */
    @Test
    public void addSceneWithAction() throws Exception {
        // This is an air-conditioner remote on GW01 with one power key whose code is 24 characters
        // long; the saved action's code is later checked for that length.
        DbRemoteController ac = new DbRemoteController(null, "Aircon", "49152", "1", "1", "GW01", "", true,
                "[{\"id\":\"49153\",\"name\":\"power\",\"code\":\"000000000000000000000000\"}]");
        InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().insert(ac);
        InfrareInfo info = connectGateway();
        InfraredAddSceneActivity activity = Robolectric.buildActivity(InfraredAddSceneActivity.class,
                new Intent().putExtra("infraredId", info.getId())).setup().get();
        // A new scene on a gateway with no scenes defaults to the name Scene1.
        assertEquals("Scene1", ((TextView) activity.findViewById(R.id.add_scene_name_edit)).getText().toString());

        // Adding an action means picking the Aircon remote from the dialog list and then saving in
        // the air-conditioner dialog.
        activity.findViewById(R.id.ftn_infrared_add_action).performClick();
        clickInLatestDialog("Aircon");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_air).performClick();
        // After one action is added, the count label reads (1/10).
        assertEquals("(1/10)", ((TextView) activity.findViewById(R.id.tv_action_sum)).getText().toString());

        activity.findViewById(R.id.tv_infrared_finish).performClick();
        // The activity finishing marks the end of the save, after which scene slot 1 on the
        // gateway is checked.
        await(activity::isFinishing);
        StandInGateway.Scene scene = gateway.scenes.get(1);
        assertEquals("Scene1", scene.name);
        assertEquals("Aircon", scene.actions.get(1)[0]);
        assertEquals(24, scene.actions.get(1)[1].length());
    }

    /** The edit screen renames the scene and an action, and deletes the action. */
    @Test
    public void editSceneRenamesAndDeletesActions() throws Exception {
        // The scene is seeded at slot 2, so every edit below must address slot 2.
        sceneOnGateway(2, "Night", "TV off", "0102");
        InfrareInfo info = connectGateway();
        // The edit screen is opened only once InfrareCenter holds the gateway's single scene.
        await(() -> !info.getId().isEmpty() && cn.calvito.le_android_sdk.Infrare.InfrareCenter.getInstance().getScenes("GW01").size() == 1);
        InfraredEditSceneActivity activity = Robolectric.buildActivity(InfraredEditSceneActivity.class,
                new Intent().putExtra("infraredId", "GW01").putExtra("id", 2)).setup().get();

        // Tapping the scene name opens an input dialog, and the new name reaches the gateway's
        // slot 2.
        activity.findViewById(ResourceIds.add_scene_name_edit).performClick();
        latest().getInputEditText().setText("Movie");
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "Movie".equals(gateway.scenes.get(2).name));

        ListView list = activity.findViewById(ResourceIds.lv_infrared_action_list);
        View row = list.getAdapter().getView(0, null, list);
        // Renaming the first row's action changes action slot 1 on the gateway.
        row.findViewById(ResourceIds.tv_infrared_scene_action_name).performClick();
        latest().getInputEditText().setText("TV on");
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "TV on".equals(gateway.scenes.get(2).actions.get(1)[0]));

        // Delete asks for confirmation; afterwards both the gateway's actions and the list are
        // empty.
        row.findViewById(ResourceIds.iv_action_delete).performClick();
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> gateway.scenes.get(2).actions.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** An action added to a scene whose slots have a gap takes the free slot. */
    @Test
    public void editSceneAddsActionIntoTheFreeSlot() throws Exception {
        InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().insert(new DbRemoteController(null, "Aircon",
                "49152", "1", "1", "GW01", "", true, "[{\"id\":\"49153\",\"name\":\"power\",\"code\":\"000000000000000000000000\"}]"));
        sceneOnGateway(2, "Night", "TV off", "0102");
        // With actions in slots 1 and 3, slot 2 is the free one.
        gateway.scenes.get(2).actions.put(3, new String[]{"Fan off", "0a0b"});
        connectGateway();
        await(() -> cn.calvito.le_android_sdk.Infrare.InfrareCenter.getInstance().getScenes("GW01").size() == 1);
        InfraredEditSceneActivity activity = Robolectric.buildActivity(InfraredEditSceneActivity.class,
                new Intent().putExtra("infraredId", "GW01").putExtra("id", 2)).setup().get();

        activity.findViewById(R.id.ftn_infrared_add_action).performClick();
        clickInLatestDialog("Aircon");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_air).performClick();
        activity.findViewById(R.id.tv_infrared_finish).performClick();
        await(activity::isFinishing);
        // The new action lands in slot 2 while the slot-3 action keeps its place.
        assertEquals("Aircon", gateway.scenes.get(2).actions.get(2)[0]);
        assertEquals("Fan off", gateway.scenes.get(2).actions.get(3)[0]);
    }

    /** ScenePager runs a scene and deletes it. */
    @Test
    public void scenePagerRunsAndDeletes() throws Exception {
        // The scene sits at slot 3, so running it must name slot 3.
        sceneOnGateway(3, "Away", "Fan off", "0a0b");
        InfrareInfo info = connectGateway();
        await(() -> cn.calvito.le_android_sdk.Infrare.InfrareCenter.getInstance().getScenes("GW01").size() == 1);
        InfraredInfoActivity activity = Robolectric.buildActivity(InfraredInfoActivity.class,
                new Intent().putExtra("id", info.getId())).setup().get();
        ListView list = activity.findViewById(ResourceIds.lv_infrared_scene);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Away", ((TextView) row.findViewById(ResourceIds.tv_infrared_scene_name)).getText().toString());

        // The icon runs the scene, and the gateway records slot 3 in runScenes.
        row.findViewById(ResourceIds.tv_infrared_scene_icon).performClick();
        await(() -> gateway.runScenes.contains(3));

        row.findViewById(ResourceIds.iv_scene_delete).performClick();
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting must clear the gateway's scenes, the list and InfrareCenter's copy.
        await(() -> gateway.scenes.isEmpty() && list.getAdapter().getCount() == 0);
        assertTrue(cn.calvito.le_android_sdk.Infrare.InfrareCenter.getInstance().getScenes("GW01").isEmpty());
    }
}
