/*
 * Robolectric test that drives the scene page. Taps on the scene and effect grids, and releasing
 * the speed bar, must change the light words held by the lamp, which are read back as packed bit
 * fields. The helpers find a fragment by class and tap a grid cell, idling after each tap so that
 * posted work runs before the asserts.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SceneTest extends LampTestBase {

    /**
     * Looks only in the framework FragmentManager, so only android.app fragments are found; when
     * no fragment matches, the test fails with the class named.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    private void tap(GridView grid, int position) {
        // The cell view comes from the adapter, and the position doubles as the item id, as a real
        // tap on the grid would give it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void scenesAndEffectsReachTheLamp() {
        start();
        connect();
        click(R.id.main_tv_scene);
        assertTrue(page() instanceof SceneFragment);

        GridView scenes = fragment(SightFragment.class).getView().findViewById(IdRes.function_gridview);
        assertEquals(12, scenes.getAdapter().getCount());
        tap(scenes, 1);                                   // white 165, warm 90
        // light2 packs yellow<<16 | white<<8 | type, so scene 1 must send yellow 90, white 165 and
        // type 80.
        assertEquals(90 << 16 | 165 << 8 | 80, lamp.light2);
        tap(scenes, 3);                                   // colour scene 255,105,180
        // light1 orders red, blue, green, so 255,105,180 lands as 255,180,105, and the mask drops
        // the speed byte.
        assertEquals(255 << 16 | 180 << 8 | 105, lamp.light1 & 0xFFFFFF);
        // A colour scene leaves only the type in light2, with yellow and white zero.
        assertEquals(80, lamp.light2);

        click(R.id.card_Button);
        assertEquals(1, ((ViewPager) view(R.id.scene_vPager)).getCurrentItem());
        EffectFragment effects = fragment(EffectFragment.class);
        GridView grid = effects.getView().findViewById(R.id.function_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        tap(grid, 0);
        assertEquals(0x80000000 | 82, lamp.light2);
        assertEquals(activity.getString(R.string.effect_01_n), ShadowToast.getTextOfLatestToast());

        SeekBar speed = effects.getView().findViewById(R.id.speend_seekbar);
        speed.setProgress(50);
        // setProgress does not call onStopTrackingTouch, so the test calls it to make the app send
        // the speed.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        // The unsigned shift reads the speed byte: progress 50 must arrive as 7<<4 | 4, that is
        // 0x74.
        assertEquals(7 << 4 | 4, lamp.light1 >>> 24);
        // Changing the speed must leave the effect word as it was.
        assertEquals(0x80000000 | 82, lamp.light2);

        tap(grid, 11);
        assertEquals(activity.getString(R.string.more_mode), ShadowToast.getTextOfLatestToast());
    }
}
