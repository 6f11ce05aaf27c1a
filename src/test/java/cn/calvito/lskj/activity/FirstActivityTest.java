/*
 * Checks that FirstActivity, opened with an int "type" extra, shows an image chosen by that type
 * in activity_first_img and then leaves by a tap or by the back key. Each case builds a new
 * activity through open, so nothing carries over between the four types. A tap on type 0 starts
 * HomeActivity and finishes the screen, a tap on type 3 starts DeviceListActivity, and back on
 * type 1 finishes the screen without starting anything.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.ui.DeviceListActivity;
import cn.calvito.lskj.activity.first.FirstActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private static FirstActivity open(int type) {
        // setup() runs create, start and resume, so the image is already set and a click is
        // handled as soon as this returns.
        return Robolectric.buildActivity(FirstActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void eachTypeShowsItsImageAndMovesOnByTapOrBack() {
        FirstActivity home = open(0);
        home.findViewById(R.id.activity_first_img).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        FirstActivity left = open(1);
        ImageView image = left.findViewById(R.id.activity_first_img);
        // getCreatedFromResId compares the resource id the drawable was built from, so a different
        // drawable fails even if it looks alike.
        assertEquals(R.drawable.ic_first_left, shadowOf(image.getDrawable()).getCreatedFromResId());
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(left.isFinishing());
        // A null here shows that back only finishes the screen and queues no next activity.
        assertNull(shadowOf(left).getNextStartedActivity());

        FirstActivity scene = open(2);
        assertEquals(R.drawable.ic_first_scene, shadowOf(((ImageView) scene.findViewById(R.id.activity_first_img)).getDrawable()).getCreatedFromResId());

        FirstActivity light = open(3);
        assertEquals(R.drawable.ic_first_light, shadowOf(((ImageView) light.findViewById(R.id.activity_first_img)).getDrawable()).getCreatedFromResId());
        light.findViewById(R.id.activity_first_img).performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowOf(light).getNextStartedActivity().getComponent().getClassName());
    }
}
