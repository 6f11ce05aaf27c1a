/*
 * With a Chinese locale the main page's FM button opens the radio page; no lamp connection is
 * made. The test moves from category and announcer popups through an announcer's albums and an
 * album's tracks to the track player. Each tap is followed by idle so the next page or list is in
 * place before it is read.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RadioTest extends LampTestBase {

    private void tap(AdapterView<?> list, int position) {
        // The row position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens a tab's popup and picks an entry. */
    private void pick(int tab, int position) {
        click(tab);
        // The tab opens a popup window, and the latest one is taken as that tab's list.
        View popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        tap((GridView) popup.findViewById(IdRes.popwin_supplier_list_lv), position);
    }

    private String title(AdapterView<?> grid, int position) {
        Object item = grid.getAdapter().getItem(position);
        // Grids list albums or, on the announcer tab, announcers; any other item type fails the
        // cast.
        return item instanceof Album ? ((Album) item).getAlbumTitle() : ((Announcer) item).getNickname();
    }

    @Test
    public void categoriesAnnouncersAlbumsTracksAndThePlayer() {
        start();
        click(R.id.main_tv_fm);                           // (CN) the radio page
        assertTrue(page() instanceof FMFragment);
        GridView grid = view(IdRes.fm_frist_classify_gridView);
        assertEquals(2, grid.getAdapter().getCount());   // albums of the first guess-like album's category
        assertEquals("Easy Tunes", title(grid, 0));

        pick(IdRes.supplier_list_sort, 1);               // category "Stories"
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Bedtime Tales", title(grid, 0));

        pick(IdRes.supplier_list_activity, 0);           // announcer category "Hosts"
        assertEquals("Morning Host", title(grid, 0));
        // Opening another tab's popup and dismissing it without a pick must leave the announcer
        // list in place, so the refresh that follows reloads announcers.
        click(IdRes.supplier_list_sort);                 // another tab's popup, left without a pick
        org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().dismiss();
        ((FMFragment) page()).onRefresh();               // pull to refresh reloads the shown list
        idle();
        assertEquals("Morning Host", title(grid, 0));
        tap(grid, 0);                                    // the host's albums
        assertTrue(page() instanceof FMClassifySecondFragment);
        GridView albums = view(R.id.fm_second_classify_gridView);
        assertEquals(2, albums.getAdapter().getCount());
        tap(albums, 0);                                  // the album's tracks
        assertTrue(page() instanceof FMClassifyThreeFragment);
        AdapterView<?> tracks = view(R.id.fm_three_listView);
        assertEquals(3, tracks.getAdapter().getCount());
        assertEquals("Tune One", ((Track) tracks.getAdapter().getItem(0)).getTrackTitle());
        ((FMClassifyThreeFragment) page()).onRefresh();  // a tap while the list reloads
        tap(tracks, 1);
        // The tap made during the reload keeps the track page, so the player only opens on the
        // next tap.
        assertTrue(page() instanceof FMClassifyThreeFragment);

        tap(tracks, 1);                                  // plays from the second track
        assertTrue(page() instanceof FMCloassifyFourFragment);
        assertTrue(activity.mPlayerManager.isPlaying());
        // The player label joins the track title and the announcer's nickname with " - ".
        assertEquals("Tune Two - Morning Host", ((TextView) view(R.id.main_music_musicName)).getText().toString());
        click(R.id.music_foward);
        assertEquals("Tune Three", ((Track) activity.mPlayerManager.getCurrSound()).getTrackTitle());
        click(R.id.music_play);
        assertFalse(activity.mPlayerManager.isPlaying());
        // isNetMusic stays set after the radio track is paused.
        assertTrue(activity.isNetMusic);
    }
}
