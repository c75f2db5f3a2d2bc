/*
 * Tests FoldersActivity over a temporary folder with two subfolders, rock with two songs and jazz
 * with one. setUp installs these as the device media, installs a player, runs async tasks inline
 * and builds the screen. Tests check the folder rows, opening a folder and returning through the
 * breadcrumb or back, and the row popup's play, shuffle and queue actions. Those actions are
 * checked by reading PlayerController's queue.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.DetailScreens.DetailScreensTest;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.PlayerDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The folders job: the list from the store, a folder's songs with breadcrumb and back, the row popup. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File rock;
    File jazz;
    FoldersActivity a;

    @Before
    public void setUp() throws Exception {
        rock = new File(tmp.getRoot(), "rock");
        jazz = new File(tmp.getRoot(), "jazz");
        SampleAudio.write(rock, "1.mp3", "Alpha", "Band", "Zulu", "Rock", "2001", 2);
        SampleAudio.write(rock, "2.mp3", "Beta", "Band", "Zulu", "Rock", "2001", 2);
        SampleAudio.write(jazz, "3.mp3", "Cool", "Cat", "Blue", "Jazz", "1960", 2);
        MediaDevice.install(tmp.getRoot());
        PlayerDevice.install();
        // InlineExecutorService runs each AsyncTask body at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        a = Robolectric.buildActivity(FoldersActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Advances the main looper by 100 ms, running tasks that are due within that window,
        // delayed ones included.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    View row(int position) {
        // Valid only after layout; for a row not laid out the lookup returns null.
        return ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's popup and taps its item at the given position. */
    void menu(int position, int item) {
        row(position).findViewById(R.id.expanded_menu).performClick();
        // The popup's content is a ListView; its item position is passed as both position and id.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, item, item);
        idle();
    }

    static String queue() {
        List<String> titles = new ArrayList<>();
        for (Song song : PlayerController.getQueue()) {
            titles.add(song.title);
        }
        return titles.toString();
    }

    @Test
    public void foldersAreListedFromTheStore() {
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
        // Jazz is row 0 and rock row 1, so tests use 1 for the two-song folder.
        assertEquals("jazz", text(row(0), R.id.songTitle));
        // The subtitle gives the song count and the folder's path.
        assertEquals("1 song · " + jazz.getPath(), text(row(0), R.id.songArtist));
        assertEquals("rock", text(row(1), R.id.songTitle));
    }

    @Test
    public void openAFolderThenGoBackByBreadcrumbAndByBack() {
        row(1).performClick();
        idle();
        View songs = a.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(2, ((RecyclerView) songs.findViewById(R.id.list)).getAdapter().getItemCount());
        // The breadcrumb names the open folder and shows its separator.
        assertEquals("rock", text(a.getWindow().getDecorView(), R.id.selectedfolder));
        assertEquals(1f, a.findViewById(R.id.dash).getAlpha(), 0);
        // A song deleted from its row leaves the open folder.
        RecyclerView list = songs.findViewById(R.id.list);
        DetailScreensTest.deleteThroughRowMenu(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Beta", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.songTitle));

        // The all-folders crumb empties the back stack, hides the folder name and stops being
        // clickable at the top level.
        a.findViewById(R.id.allfolders).performClick();
        idle();
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertEquals(0f, a.findViewById(R.id.selectedfolder).getAlpha(), 0);
        assertFalse(a.findViewById(R.id.allfolders).isClickable());

        row(0).performClick();
        idle();
        // The first back press only leaves the folder; the second finishes the screen.
        a.onBackPressed();
        idle();
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playAndShuffleStartTheFolder() {
        // Item 0 on the rock row plays its songs in order from the first.
        menu(1, 0);
        assertTrue(PlayerController.isPlaying());
        assertEquals("[Alpha, Beta]", queue());
        assertEquals("Alpha", PlayerController.getNowPlaying().title);
        assertFalse(PlayerController.isShuffle());

        // Item 1 on the jazz row turns shuffle on; choosing it again keeps it on rather than
        // toggling it.
        menu(0, 1);
        assertEquals("[Cool]", queue());
        assertTrue(PlayerController.isShuffle());
        menu(0, 1);
        assertTrue(PlayerController.isShuffle());
    }

    @Test
    public void queueNextAndQueueLastPlaceTheFolderSongs() {
        menu(1, 0);
        // Item 2 puts jazz's song right after the playing Alpha; item 3 then appends it at the
        // end.
        menu(0, 2);
        assertEquals("[Alpha, Cool, Beta]", queue());
        menu(0, 3);
        assertEquals("[Alpha, Cool, Beta, Cool]", queue());
    }
}
