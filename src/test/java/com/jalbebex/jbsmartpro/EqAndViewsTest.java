/*
 * Covers the sound-effects page and the custom colour views. The EQ options stay locked until
 * effects are switched on and the lamp reports it back. The colour ring and the colour map turn
 * touch points into colour commands. The switch's spring system settles a spring using only the
 * main looper's clock. Views not laid out by the activity are measured by hand before touches are
 * sent.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.facebook.rebound.Spring;
import com.jalbebex.myswitch.SpringSystem;
import com.jalbebex.myswitch.ToggleButton;
import com.jalbebex.widget.MapColorPicker;
import com.view.ColorPickerView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EqAndViewsTest extends LampTestBase {

    /**
     * Measures and lays out the view at exactly w by h, so touch coordinates fall on known
     * geometry.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void theEqPageSwitchesTheLampsSoundOptions() {
        start();
        connect();
        // The push-music page is shown by a direct fragment transaction; idle then runs the
        // pending commit before its EQ button is tapped.
        activity.getFragmentManager().beginTransaction().replace(R.id.fragment_content, new PushMusicFragment())
                .addToBackStack(null).commit();
        idle();
        click(R.id.music_eqset_Image);
        ToggleButton eq1 = view(R.id.eq_toggle_01);
        assertFalse(eq1.isEnabled());                       // sound effects off: options locked
        click(R.id.eq_toggle_open);
        assertEquals(2, lamp.daeEqMode);
        assertTrue(activity.isOpenDea);                     // reported back by the lamp
        assertTrue(eq1.isEnabled());
        click(R.id.eq_toggle_01);
        assertTrue(eq1.isToggleOn());
        assertNotEquals(0, lamp.daeOption);
        assertTrue(activity.mDaeChoose[0]);                 // the lamp's report keeps the choice
        click(R.id.eq_toggle_01);
        assertEquals(0, lamp.daeOption);
    }

    @Test
    public void theColourRingAndTheColourMapReachTheLamp() {
        start();
        connect();
        click(R.id.main_tv_light);
        ColorPickerView2 ring = view(IdRes.mColorPickerView);
        layout(ring, 600, 600);                             // ring radius 600/2*0.7-50 = 160
        // The point is 160 px right of the centre at (300, 300) and 25 px above it, which the ring
        // reads as red; light2 is left with only 0x50.
        LightTest.touch(ring, 300 + 160, 300 - 25);         // 3 o'clock on the ring: red
        idle();
        assertEquals(0xFF0000, lamp.light1 & 0xFFFFFF);
        assertEquals(0x50, lamp.light2);

        activity.getFragmentManager().popBackStack();
        idle();
        click(R.id.main_tv_scene);
        click(R.id.color_Button_Image);
        View popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        MapColorPicker map = popup.findViewById(R.id.map_color);
        layout(map, 400, 400);                              // wheel radius 190
        // 150 px right of the centre (200, 200) inside a 190 px radius gives hue 0 and saturation
        // 150/190, about 0.79, at full value.
        LightTest.touch(map, 200 + 150, 200);               // hue 0, saturation 150/190
        int c = Color.HSVToColor(new float[]{0f, 150f / 190f, 1f});
        // The lamp takes the channels as red, blue, green, so the expected word swaps blue and
        // green from the usual RGB order.
        assertEquals(Color.red(c) << 16 | Color.blue(c) << 8 | Color.green(c), lamp.light1);
        assertEquals(80, lamp.light2);
        assertEquals(0, activity.color_white);

        map.setColor(Color.CYAN);                           // hue 180: the wheel's left edge
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        // Circle 1 is the second circle drawn, the marker dot; hue 180 puts it on the left edge at
        // x = 200 − 190 = 10, level with the centre at y = 200.
        ShadowCanvas.CirclePaintHistoryEvent dot = Shadows.shadowOf(canvas).getDrawnCircle(1);
        assertEquals(10f, dot.centerX, 1f);
        assertEquals(200f, dot.centerY, 1f);
    }

    /** The switch's own spring system steps a spring frame by frame until it rests at its end value. */
    @Test
    public void theSpringSystemBringsASpringToRest() {
        Spring spring = SpringSystem.create().createSpring();
        spring.setEndValue(1);
        assertFalse(spring.isAtRest());
        // Advancing the main looper's clock by two seconds lets the spring system step its frames;
        // without it the spring never moves.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(spring.isAtRest());
        assertEquals(1, spring.getCurrentValue(), 0.001);
    }
}
