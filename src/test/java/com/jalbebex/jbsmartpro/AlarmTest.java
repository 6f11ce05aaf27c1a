/*
 * Drives the alarm page against the lamp. Slots stored on the lamp before launch must show on the
 * page, and edits made with the toggle and the time sheet must be written back. Each test
 * launches, connects and taps the alarm button on the main page, in that order. Closing the bottom
 * sheet stores a slot only once its slide-out animation ends, and endAnimation forces that end
 * because no frames are drawn.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.jalbebex.myswitch.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends LampTestBase {

    /**
     * Builds an alarm slot whose title only tags its index; the repeat days are left as the new
     * entry holds them.
     */
    private static AlarmEntry alarm(int index, int hour, int minute, boolean on) {
        AlarmEntry e = new AlarmEntry();
        e.index = index;
        e.hour = hour;
        e.minute = minute;
        e.state = on;
        e.title = "alarm " + index;
        return e;
    }

    /** Runs the dialog's slide-out animation to its end (nothing draws frames here). */
    private void endAnimation() {
        android.view.animation.Animation anim = view(com.orhanobut.dialogplus.R.id.dialogplus_content_container).getAnimation();
        long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        // The first call fixes the animation's start time. The second lands ten seconds later,
        // past its end, so its end callbacks run and the sheet is dismissed; idle then runs
        // whatever they posted.
        anim.getTransformation(now, new android.view.animation.Transformation());
        anim.getTransformation(now + 10_000, new android.view.animation.Transformation());
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void slotsAreReadFromAndWrittenToTheLamp() {
        lamp.storeAlarm(alarm(1, 7, 30, true));
        lamp.storeAlarm(alarm(5, 18, 0, false));
        start();
        connect();
        click(R.id.main_tv_fm);            // (not CN/TW) asks the lamp for alarm mode; its report opens the page
        assertEquals(8, lamp.mode);
        assertTrue(page() instanceof AlarmFragment);
        assertEquals("07:30", text(R.id.setting_time_alarm_01_time_textView));
        assertTrue(((ToggleButton) view(R.id.setting_time_alarm_01_toggleButton)).isToggleOn());
        // Slot 5 is shown in the auto-light row rather than in an alarm row, so its 18:00 is read
        // from that text view.
        assertEquals("18:00", text(R.id.setting_time_open_auto_light_time_text));

        click(R.id.setting_time_alarm_01_toggleButton);        // switch alarm 1 off
        assertFalse(lamp.alarm(1).state);

        click(R.id.setting_time_alarm_02_layout);              // set alarm 2: 06:45, second repeat day
        TimePicker picker = view(R.id.setting_time_pop_alarm_timepicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        // This is the second repeat-day button, checked below as repeat[1] set and repeat[0]
        // clear.
        click(R.id.open_button_02);
        // Back on the bottom sheet closes it; closing stores the slot
        View sheet = view(com.orhanobut.dialogplus.R.id.dialogplus_view_container);
        sheet.requestFocus();
        assertTrue(sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Without this the slot is never stored, since storing waits for the close animation to
        // finish.
        endAnimation();
        AlarmEntry two = lamp.alarm(2);
        assertNotNull(two);
        assertEquals(6, two.hour);
        assertEquals(45, two.minute);
        assertTrue(two.state && two.repeat[1] && !two.repeat[0]);
        assertEquals("06:45", text(R.id.setting_time_alarm_02_time_textView));
    }

    @Test
    public void closingAnAlarmUnchangedKeepsItsTime() {
        // Twelve hours away from the current hour, so a dialog that fell back to the clock's time
        // on close fails the check; at 09:10 the alarm is 21:30.
        int hour = (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 12) % 24;   // not the clock's hour
        lamp.storeAlarm(alarm(1, hour, 30, true));
        start();
        connect();
        click(R.id.main_tv_fm);
        click(R.id.setting_time_alarm_01_layout);              // open alarm 1 and close it as it is
        View sheet = view(com.orhanobut.dialogplus.R.id.dialogplus_view_container);
        sheet.requestFocus();
        assertTrue(sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        endAnimation();
        assertEquals(hour, lamp.alarm(1).hour);
        assertEquals(30, lamp.alarm(1).minute);
    }

    @Test
    public void anEmptySlotOnALampWithoutRingsOpensNoPopup() {
        // With no ring tones on the lamp, tapping an empty slot must not open the time picker, so
        // the picker lookup returns null.
        lamp.rings.clear();
        start();
        connect();
        click(R.id.main_tv_fm);
        click(R.id.setting_time_alarm_02_layout);
        assertNull(view(R.id.setting_time_pop_alarm_timepicker));
    }

    @Test
    public void aRingingAlarmOpensTheAlarmPage() {
        start();
        connect();
        // The first ring report opens the alarm page and a second one moves to the ringing page,
        // whose stop button clears the lamp's ringing flag.
        lamp.ring();
        idle();
        assertTrue(page() instanceof AlarmFragment);
        lamp.ring();
        idle();
        assertTrue(page() instanceof AlarmPlayFragment);
        click(R.id.alarm_play_stop);
        assertFalse(lamp.ringing);
    }
}
