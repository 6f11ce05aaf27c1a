/*
 * Tests the timer editor and the timer list on the details page against the inherited gateway's
 * timers map. Scenes or timers are seeded on the gateway and connectGateway() runs. Each test then
 * waits for InfrareCenter to load them before opening InfraredTimerActivity or
 * InfraredInfoActivity. The assertions pin the gateway-side record: upper-cased name, four-digit
 * time, two-hex-digit week value, type and code.
 */
package cn.calvito.plugin.infrared.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;
import cn.calvito.theme.view.TimerPickerView;
import standin.StandInGateway;

public class TimerJobTest extends GatewayTestBase {

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Seeds a timer with type 1 and code 01, the same values the first test's scene-running timer
     * ends up with.
     */
    private void timerOnGateway(int slot, String name, String time, String week) {
        StandInGateway.Timer t = new StandInGateway.Timer();
        t.name = name;
        t.time = time;
        t.week = week;
        t.type = 1;
        t.code = "01";
        gateway.timers.put(slot, t);
    }

    /** A new timer that runs a scene goes to the gateway with its days and time. */
    @Test
    public void addTimerRunningScene() throws Exception {
        StandInGateway.Scene scene = new StandInGateway.Scene();
        scene.name = "Night";
        gateway.scenes.put(1, scene);
        InfrareInfo info = connectGateway();
        // The scene must be loaded before the editor opens so the scene picker can list it.
        await(() -> InfrareCenter.getInstance().getScenes("GW01").size() == 1);
        InfraredTimerActivity activity = Robolectric.buildActivity(InfraredTimerActivity.class,
                new Intent().putExtra("infraredId", info.getId())).setup().get();
        // A new timer on a gateway with no timers defaults to Timer1.
        assertEquals("Timer1", ((TextView) activity.findViewById(R.id.tv_timer_name_edit)).getText().toString());

        // The action choice is a two-step dialog chain: first the "Run a scene" kind, then the
        // Night scene.
        activity.findViewById(R.id.ll_timer_select_action).performClick();
        clickInLatestDialog("Run a scene");
        clickInLatestDialog("Night");
        ((CheckBox) activity.findViewById(R.id.cb_week_sun)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_week_sat)).setChecked(true);
        TimerPickerView hour = activity.findViewById(R.id.pv_hour);
        TimerPickerView min = activity.findViewById(R.id.pv_min);
        // Each picker is set one below the target and moved by one: hour 5 becomes 6 and minute 39
        // becomes 40, so the label reads 06:40.
        hour.setSelected(5);
        hour.move(1);
        min.setSelected(39);
        min.move(1);
        assertEquals("06:40", ((TextView) activity.findViewById(R.id.tv_timer_time)).getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> gateway.timers.containsKey(1));
        StandInGateway.Timer t = gateway.timers.get(1);
        // The stored record has the name upper-cased to TIMER1, Sunday plus Saturday as week C1,
        // type 1, code 01, and time 0640 without the colon.
        assertEquals("TIMER1", t.name);
        assertEquals("C1", t.week);
        assertEquals(1, t.type);
        assertEquals("01", t.code);
        assertEquals("0640", t.time);
        assertTrue(activity.isFinishing());
    }

    /** Editing sends /C003/ with the new days; rename goes at once. */
    @Test
    public void editTimerDaysAndName() throws Exception {
        // Week 82 is expected to load with cb_week_mon checked and the time shown as 07:30.
        timerOnGateway(4, "WAKE", "0730", "82");
        InfrareInfo info = connectGateway();
        await(() -> InfrareCenter.getInstance().getTimers("GW01").size() == 1);
        InfraredTimerActivity activity = Robolectric.buildActivity(InfraredTimerActivity.class,
                new Intent().putExtra("infraredId", info.getId()).putExtra("id", 4)).setup().get();
        assertEquals("07:30", ((TextView) activity.findViewById(R.id.tv_timer_time)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_week_mon)).isChecked());

        // The rename goes to the gateway right away, before OK is pressed.
        activity.findViewById(R.id.tv_timer_name_edit).performClick();
        latest().getInputEditText().setText("RISE");
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "RISE".equals(gateway.timers.get(4).name));

        ((CheckBox) activity.findViewById(R.id.cb_week_fir)).setChecked(true);
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> "A2".equals(gateway.timers.get(4).week));
        assertEquals("0730", gateway.timers.get(4).time);
    }

    /** The timer page shows the week days, switches a timer off and deletes it. */
    @Test
    public void timerPagerShowsDaysDisablesAndDeletes() throws Exception {
        timerOnGateway(2, "WAKE", "0645", "C1");
        InfrareInfo info = connectGateway();
        await(() -> InfrareCenter.getInstance().getTimers("GW01").size() == 1);
        InfraredInfoActivity activity = Robolectric.buildActivity(InfraredInfoActivity.class,
                new Intent().putExtra("id", info.getId())).setup().get();
        ListView list = activity.findViewById(ResourceIds.lv_infrared_timer);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the time with a colon, and week C1 as "Sun Sat " with a trailing space.
        assertEquals("06:45", ((TextView) row.findViewById(ResourceIds.tv_infrared_timer_icon)).getText().toString());
        assertEquals("Sun Sat ", ((TextView) row.findViewById(ResourceIds.tv_infrared_timer_type)).getText().toString());
        CheckBox enabled = row.findViewById(ResourceIds.cb_timer_state);
        assertTrue(enabled.isChecked());

        // Turning the state box off rewrites the week from C1 to 41, and turning it on restores
        // C1, so the day choice survives being disabled.
        enabled.performClick();
        await(() -> "41".equals(gateway.timers.get(2).week));
        enabled.performClick();
        await(() -> "C1".equals(gateway.timers.get(2).week));

        // Deleting after confirmation must clear both the gateway's timers and InfrareCenter's
        // list.
        row.findViewById(ResourceIds.iv_delete_timer).performClick();
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> gateway.timers.isEmpty() && InfrareCenter.getInstance().getTimers("GW01").isEmpty());
    }
}
