/*
 * Checks that the light pages turn user input into lamp light commands. It covers the brightness
 * and white bars, the colour wheel, the on-off buttons on the light page and on the main page, and
 * the white-only page chosen for one device number. Expectations read the lamp's two light words:
 * light1 carries the colour, and light2 keeps 0x50 in its low byte in every case shown.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalbebex.widget.WhiteWheelColorView;
import com.view.ColorPickerView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightTest extends LampTestBase {

    private void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone reports the change as not from the user, so the listener is called
        // again with fromUser true to act as a real drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        idle();
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void size(View v, int w, int h) {
        // Leaves an already laid-out view alone so its real size is kept.
        if (v.getWidth() > 0) return;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void brightnessMixColourAndSwitchReachTheLamp() {
        start();
        connect();
        click(R.id.main_tv_light);
        assertTrue(page() instanceof LightFragment);

        // the lamp reported white = warm = 127 after the main page switched it on
        assertEquals(127, activity.color_white);
        drag(view(IdRes.color_seekbar), 80);          // brightness 80 %
        // 101 matches 127 × 80 / 100 = 101.6 with the fraction dropped, in both upper bytes.
        assertEquals(101 << 16 | 101 << 8 | 0x50, lamp.light2);
        drag(view(IdRes.yellow_seekbar), 40);         // white only, 40 % at 80 % brightness
        // 81 matches 255 × 40 % × 80 % = 81.6 with the fraction dropped, in the middle byte; the
        // top byte falls to zero.
        assertEquals(81 << 8 | 0x50, lamp.light2);

        ColorPickerView2 wheel = view(IdRes.mColorPickerView);
        wheel.getmListener().colorChanged(Color.rgb(0x11, 0x22, 0x33));
        assertEquals(0x113322, lamp.light1);           // red, blue, green as the lamp reads them
        assertEquals(0x50, lamp.light2);

        // Off clears light1 and leaves only 0x50 in light2; turning it on again must restore the
        // last colour.
        click(IdRes.light_open_button);                // off
        assertEquals(0, lamp.light1);
        assertEquals(0x50, lamp.light2);
        click(IdRes.light_open_button);                // on again with the last colour
        assertEquals(0x113322, lamp.light1);
    }

    @Test
    public void theMainSwitchTurnsTheLightOnAfterAnotherPage() {
        start();
        connect();                                     // connecting switches the light on
        click(R.id.home_sitch);                        // off
        assertEquals(0x50, lamp.light2);
        click(R.id.main_tv_scene);
        // Leaving for another page and coming back must keep the switch's off state, so the next
        // tap sends the light again.
        activity.getFragmentManager().popBackStack();
        idle();
        click(R.id.home_sitch);                        // on again
        assertNotEquals(0x50, lamp.light2);
    }

    @Test
    public void theLightPageSwitchTurnsTheLightOnAfterLeaving() {
        start();
        connect();
        click(R.id.main_tv_light);
        click(IdRes.light_open_button);                // off
        assertEquals(0x50, lamp.light2);
        activity.getFragmentManager().popBackStack();
        idle();
        click(R.id.main_tv_light);
        click(IdRes.light_open_button);                // on again
        assertNotEquals(0x50, lamp.light2);
    }

    @Test
    public void theWhiteOnlyLampGetsTheWhitePage() {
        // This device number makes the app open the white-only page instead of the colour page.
        lamp.deviceNumber = 0x424C3031;
        start();
        connect();
        click(R.id.main_tv_light);
        assertTrue(page() instanceof WhiteFragment);

        WhiteWheelColorView white = view(IdRes.main_color_view);
        size(white, 400, 400);
        int radius = (int) (400 * 0.8 / 2);
        int cy = 200 - (int) (50 * activity.getResources().getDisplayMetrics().density);
        // The arc's radius is 400 × 0.8 / 2 = 160 and its centre sits 50 dp above the view's
        // middle, so this touch, 160 px above that centre, hits the arc's top and sends 127.
        touch(white, white.getWidth() / 2f, cy - radius);   // top of the arc: half
        assertEquals(127 << 8 | 80, lamp.light2);

        click(IdRes.light_offbn);
        assertEquals(0, lamp.light1);
        assertEquals(80, lamp.light2);
        click(IdRes.light_onbn);
        assertEquals(127 << 8 | 80, lamp.light2);
    }
}
