/*
 * Exercises local playback. A content provider registered under the media-store authority feeds
 * the app four song rows; files for three of them are created in a temporary folder, and the media
 * player is given each path's duration. Once storage permission is granted the app keeps two
 * songs. The tests then drive play, skip, play mode, volume, the playlist dialog and the speaker's
 * media key, and check that a track that failed to open plays once it can be read.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends LampTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's media store: three songs (one under 2 MiB, one whose file is gone). */
    public static class Media extends ContentProvider {
        /**
         * The rows every query returns; startWithSongs replaces it, so the provider serves the
         * latest test's data.
         */
        static MatrixCursor rows;
        static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order, so the app gets the rows in
         * insertion order and any filtering or sorting is its own.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void song(long id, String title, String artist, long bytes, boolean exists) throws Exception {
        // The file is named after the row id, so each song has its own path; only songs marked as
        // existing get a file on disk.
        File f = new File(folder.getRoot(), id + ".mp3");
        if (exists) f.createNewFile();
        Media.rows.addRow(new Object[]{id, title, title, 180_000L, artist, 2018, "audio/mpeg", bytes, f.getPath(), 1L});
        // Registers the path with the media player at 180 000 ms, matching the row's duration,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    private void startWithSongs() throws Exception {
        Media.rows = new MatrixCursor(Media.COLUMNS);
        // Sizes are 3, 4, 1 and 5 MiB by shifting 20 bits; Small is under 2 MiB and Gone has no
        // file, so only Zebra and Apple should be listed.
        song(1, "Zebra", "Band Z", 3 << 20, true);
        song(2, "Apple", "Band A", 4 << 20, true);
        song(3, "Small", "Band S", 1 << 20, true);
        song(4, "Gone", "Band G", 5 << 20, false);
        // Registered before the activity starts so the app's query reaches these rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();                                               // first launch: storage is asked for
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Both requested permissions are granted, after which the song list is filled.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Polls up to 100 times at 50 ms, about five seconds, for two songs; it goes on either
        // way, so a short list fails the size check later.
        for (int i = 0; i < 100 && activity.musicList.size() < 2; i++) Thread.sleep(50);
        connect();
    }

    private String playing() {
        // Valid only once play_id names a list entry; the shared setup resets it to -1 before each
        // test.
        return activity.musicList.get(MainActivity.play_id).getMusicName();
    }

    @Test
    public void localMusicPlaysFromTheMediaStore() throws Exception {
        startWithSongs();
        assertEquals(2, activity.musicList.size());           // small and missing files left out
        // Apple comes first although its row follows Zebra's.
        assertEquals("Apple", activity.musicList.get(0).getMusicName());

        click(R.id.main_tv_music);
        assertTrue(page() instanceof MusicPlayStateFragment);
        assertEquals(0, lamp.mode);                            // the lamp goes to music mode

        click(IdRes.music_play);
        assertTrue(activity.mMediaPlayer.isPlaying());
        assertEquals("Apple", playing());
        click(IdRes.music_foward);
        assertEquals("Zebra", playing());
        // With two songs, forward from Zebra returns to Apple, and rewind from Apple goes to
        // Zebra.
        click(IdRes.music_foward);                              // wraps round
        assertEquals("Apple", playing());
        click(IdRes.music_rewind);
        assertEquals("Zebra", playing());
        click(IdRes.music_play);
        assertFalse(activity.mMediaPlayer.isPlaying());

        click(IdRes.play_mode_ieView);
        assertEquals(1, activity.isRandom);
        click(IdRes.play_mode_ieView);
        assertEquals(2, activity.isRandom);
        assertEquals("单曲播放", ((TextView) view(IdRes.play_mode_ieView)).getText().toString());

        SeekBar volume = view(IdRes.pop_sound_seekbar);
        volume.setProgress(20);
        // The volume goes to the lamp when tracking stops, so that callback is called by hand
        // after setProgress.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        idle();
        assertEquals(20, lamp.volume);
        assertEquals(20, activity.currentSound);               // the lamp reports the new volume

        click(IdRes.tv_music_list);                             // the playlist dialog
        TextView size = ShadowDialog.getLatestDialog().findViewById(IdRes.tv_music_size);
        assertEquals("播放列表（2)", size.getText().toString());
        assertTrue(size.getWidth() > 0);                        // shown beside OK
        ListView list = ShadowDialog.getLatestDialog().findViewById(IdRes.lv_music_list);
        assertEquals(2, list.getAdapter().getCount());
        // Picking row 0 plays Apple and resumes playback, which was paused above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertEquals("Apple", playing());
        assertTrue(activity.mMediaPlayer.isPlaying());

        // the speaker's next key, through the media-button receiver and the app's music command
        new BluetoothBoxControl().onReceive(activity, new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON)
                .putExtra(android.content.Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_NEXT)));
        idle();
        assertEquals("Zebra", playing());
    }

    /** A track that could not be opened is dropped, so play opens it again once it can be read. */
    @Test
    public void playOpensATrackAgainAfterItFailedToOpen() throws Exception {
        startWithSongs();
        String apple = activity.musicList.get(0).getFilePath();
        // Opening Apple's path now throws, so the first play fails to open it, yet Apple still
        // becomes the current song.
        ShadowMediaPlayer.addException(DataSource.toDataSource(apple), new IOException("card busy"));
        click(R.id.main_tv_music);
        click(IdRes.music_play);
        assertEquals("Apple", playing());

        // The reset also drops every registered media info and exception, so Apple's info is
        // registered again before the second play.
        ShadowMediaPlayer.resetStaticState();                  // the file can be read again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(apple), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        click(IdRes.music_play);
        assertTrue(activity.mMediaPlayer.isPlaying());
        assertEquals("Apple", playing());
    }
}
