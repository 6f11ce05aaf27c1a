/*
 * Drives the AC screen under Robolectric against the gateway kept by RemoteTestBase, checking each
 * button's effect on the shared InfraredAirState fields, on the view and on the frame the gateway
 * receives. The cached state is put before the activity is built, so the screen's setup reads it.
 * Frames sent to the gateway pile up across the whole test, so each check waits for the running
 * total (1, then 2, then 3) and reads the newest frame. Saved actions go through the scene grid
 * and MaterialDialog prompts, and each result is read back from the DbRemoteKey table.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.remote.InfraredAirActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.DbRemoteKey;
import cn.calvito.plugin.infrared.utils.InfraredAirState;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import cn.calvito.tools.CacheManager;

/**
 * The AC screen changes the state and sends the frame; saved AC actions are added, run,
 * renamed and deleted. The cached state starts in mode 2, on: modes 1, 3, 4 and power off
 * reach Color.parseColor("") (a blank colour) in onCommandSent.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRemoteTest extends RemoteTestBase {
    /**
     * Key codes stored with the remote; the checks below compare frame characters 18 to 20 with
     * the two characters at the same place here, "03" in TEMP_ADD and "06" in SPEED.
     */
    private static final String POWER = "034701021901020101010100";
    private static final String TEMP_ADD = "034701021901020101030100";
    private static final String SPEED = "034701021901020101060100";

    /**
     * Loads every saved action row again on each call, so the asserts see the table as it is after
     * the last click.
     */
    private static List<DbRemoteKey> saved() {
        return InfrareDbCenter.getInstance().getDaoSession().getDbRemoteKeyDao().loadAll();
    }

    /**
     * Returns the most recently shown dialog, so after a click opens a new prompt the next call
     * gets that prompt, not the one just closed.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void stateChangesSendFramesAndSavedActionsWork() throws Exception {
        DbRemoteController ac = storeRemote("AC", "49152", true, "49153", "电源", POWER,
                "49163", "温度+", TEMP_ADD, "49157", "风速", SPEED);
        // Keyed by the remote's database id, and put before the activity is built so the screen
        // starts from this state rather than a default one.
        CacheManager.getInstance().put("AirState:" + ac.getId(), "011901020102");
        InfraredAirActivity air = Robolectric.buildActivity(InfraredAirActivity.class,
                new Intent().putExtra("remoteId", ac.getId()).putExtra("infraredId", gateway.id)).setup().get();

        air.findViewById(R.id.btn_temp_add).performClick();
        assertEquals(26, InfraredAirState.temperature);
        assertEquals("26", ((TextView) air.findViewById(R.id.tv_temp)).getText().toString());
        // Waits for the first frame; characters 8 to 10 hold the temperature in hex, where 0x1A is
        // 26.
        String frame = InfrareCenterWait.count(gateway, 1);
        assertEquals("1A", frame.substring(8, 10));
        // These are the same two characters TEMP_ADD has at this place, so the frame carries which
        // key changed the state.
        assertEquals("03", frame.substring(18, 20));

        air.findViewById(R.id.btn_tv_speed).performClick();
        // The speed button only opens the option panel; the option clicked next makes the change.
        assertEquals(View.VISIBLE, air.findViewById(R.id.ll_air_other).getVisibility());
        air.findViewById(R.id.tv_air_other3).performClick();
        assertEquals(3, InfraredAirState.windSpeed); // option 2, then the speed key steps it
        // This is the second frame overall, and "06" is what SPEED has at this place.
        assertEquals("06", InfrareCenterWait.count(gateway, 2).substring(18, 20));

        // add a saved action through the grid's last cell
        GridView grid = air.findViewById(R.id.gv_air_scene);
        // The grid's last cell is the add cell; building it with a null convertView gives a fresh
        // row whose click opens the name prompt.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.ll_air_scene).performClick();
        dialog().getInputEditText().setText("Night");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The form dialog is found through its save button, and getRootView gives the whole dialog
        // view so the power toggle and mode spinner can be set before saving.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_air).getRootView();
        ((ToggleButton) form.findViewById(R.id.tbtn_power)).setChecked(true);
        ((Spinner) form.findViewById(R.id.sp_air_mode)).setSelection(1);
        form.findViewById(R.id.btn_save_air).performClick();
        assertEquals(1, saved().size());
        assertEquals("Night", saved().get(0).getName());

        // run it
        grid = air.findViewById(R.id.gv_air_scene);
        // Row 0 is the action just saved; the same row view is used for running, renaming and
        // deleting it.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.ll_air_scene).performClick();
        // Running the action sends its stored code unchanged, as the third frame.
        assertEquals(saved().get(0).getCode(), InfrareCenterWait.count(gateway, 3));

        // rename, then delete
        row.findViewById(R.id.ll_air_scene).performLongClick();
        // On the long-click menu the positive button leads to a name prompt, filled and confirmed
        // next; the negative button, used below, deletes the action.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        dialog().getInputEditText().setText("Sleep");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Sleep", saved().get(0).getName());
        row.findViewById(R.id.ll_air_scene).performLongClick();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(saved().isEmpty());
    }
}
