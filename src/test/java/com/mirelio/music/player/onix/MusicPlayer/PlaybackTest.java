/*
 * Robolectric tests of PlayerController, the static playback controller, and of
 * NowPlayingActivity, with real sample files and the player device installed before each test.
 * Most tests call bind first so that PlayerController is connected to the application before
 * queueing. One test queues before any bind to show that the hand-over still plays once the
 * activity is up. idle advances the main looper clock by the given milliseconds, and the
 * positions, song changes and timeouts checked here follow those steps. The tests cover row taps,
 * buttons and swipes on the art, moving into the next song at the end, shuffle, queueNext and
 * queueLast, the empty queue panel, the reveal controls and the equalizer menu.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.EqualizerActivity.EqualizerActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.device.PlayerDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback: rows, controls, gestures, shuffle, queueing, the now-playing screen and its queue. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The player device is installed before each test, so every test plays on the same test
        // player setup.
        PlayerDevice.install();
    }

    /** Songs "Song 0".. of two seconds each, on real files. */
    static ArrayList<Song> songs(File dir, int count) throws Exception {
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The songs share every tag except the title, so titles and file paths are what tell
            // them apart.
            File file = SampleAudio.write(dir, "s" + i + ".mp3", "Song " + i, "Artist", "Album", "Rock", "2020", 2);
            // The Song's path is the file just written, so the player opens real audio for it.
            songs.add(new Song("Song " + i, i + 1, "Artist", "Album", 2000, file.getPath(), 2020, 0, 1, 1));
        }
        return songs;
    }

    static void idle(long ms) {
        // Runs main-looper tasks that fall due within ms while moving the clock forward by that
        // much.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void bind() {
        // After bind, idle(0) runs the work that bind posted without advancing time.
        PlayerController.bind(RuntimeEnvironment.getApplication());
        idle(0);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.now_playing_title)).getText().toString();
    }

    private static void touch(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Only DOWN and UP are sent, 100 ms apart at height 100, with no MOVE events, so the view
        // sees just the start and end of the gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void rowPlaysItsListFromThatSongAndOpensNowPlaying() throws Exception {
        bind();
        ArrayList<Song> songs = songs(folder.getRoot(), 3);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(host).inflate(R.layout.song_item, null);
        // Binds song 1 at position 1 inside the full three-song list, so a tap on the row knows
        // both the list and where it stands in it.
        new SongViewHolder(row, songs).bind(songs.get(1), 1, host);

        row.performClick();
        idle(100);

        assertTrue(PlayerController.isPlaying());
        assertEquals(songs.get(1), PlayerController.getNowPlaying());
        // The whole list becomes the queue, not just the tapped song.
        assertEquals(songs, PlayerController.getQueue());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void controlsAndGesturesMoveThroughTheQueue() throws Exception {
        bind();
        PlayerController.setQueue(songs(folder.getRoot(), 3), 0);
        PlayerController.begin();
        // The activity is built after playback has begun, so it must take the current song from
        // the controller.
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle(100);
        assertEquals("Song 0", title(a));

        a.findViewById(R.id.next).performClick();
        idle(100);
        assertEquals("Song 1", title(a));
        assertTrue(PlayerController.isPlaying());

        // Song 1 has played for only 100 ms, and previous goes back to Song 0 rather than
        // restarting Song 1.
        a.findViewById(R.id.previous).performClick();
        idle(100);
        assertEquals("Song 0", title(a));
        assertTrue(PlayerController.isPlaying());

        a.findViewById(R.id.play_pause).performClick();
        idle(100);
        assertFalse(PlayerController.isPlaying());
        a.findViewById(R.id.play_pause).performClick();
        idle(100);
        assertTrue(PlayerController.isPlaying());

        // Swipe left on the art: next; tap: pause.
        View art = a.findViewById(R.id.now_playing_art);
        // Going from x 600 to x 100 is a leftward swipe, which moves to the next song.
        touch(art, 600, 100);
        idle(100);
        assertEquals("Song 1", title(a));
        // With no horizontal movement the touch counts as a tap, which pauses.
        touch(art, 300, 300);
        idle(100);
        assertFalse(PlayerController.isPlaying());
    }

    @Test
    public void nowPlayingFollowsPlaybackIntoTheNextSong() throws Exception {
        bind();
        PlayerController.setQueue(songs(folder.getRoot(), 2), 0);
        PlayerController.begin();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle(1000);
        assertEquals("Song 0", title(a));
        // The seek bar's maximum is the song length in milliseconds, which is 2000 for a
        // two-second file.
        assertEquals(2000, a.seekBar.getMax());
        assertTrue(a.seekBar.getProgress() >= 900);
        // After about one second the elapsed time reads in minutes and two-digit seconds.
        assertEquals("0:01", a.currTimeView.getText().toString());

        // In all, 2200 ms have now passed, beyond Song 0's 2000 ms, so playback has moved on to
        // Song 1. Song 1 started about 200 ms ago, which keeps its progress under 500.
        idle(1200);
        assertEquals("Song 1", title(a));
        assertTrue(PlayerController.isPlaying());
        assertTrue(a.seekBar.getProgress() < 500);
    }

    @Test
    public void queueHandedOverBeforeBindingPlaysOnceBound() throws Exception {
        ArrayList<Song> songs = songs(folder.getRoot(), 3);
        // There is no bind call before this: the queue and begin are handed over first, and Song 2
        // plays once the activity is built and the looper runs.
        PlayerController.setQueue(songs, 2);
        PlayerController.begin();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle(100);
        assertTrue(PlayerController.isPlaying());
        assertEquals("Song 2", title(a));
    }

    @Test
    public void shuffleKeepsTheCurrentSongFirstAndOffRestoresTheOrder() throws Exception {
        bind();
        ArrayList<Song> songs = songs(folder.getRoot(), 5);
        PlayerController.setQueue(songs, 2);
        PlayerController.begin();
        idle(100);

        PlayerController.toggleShuffle();
        assertTrue(PlayerController.isShuffle());
        List<Song> shuffled = PlayerController.getQueue();
        // Turning shuffle on moves the current song to the front at position 0. The set of songs
        // stays the same and playback continues.
        assertEquals(songs.get(2), shuffled.get(0));
        assertEquals(0, PlayerController.getQueuePosition());
        assertEquals(new HashSet<>(songs), new HashSet<>(shuffled));
        assertEquals(songs.get(2), PlayerController.getNowPlaying());
        assertTrue(PlayerController.isPlaying());

        PlayerController.toggleShuffle();
        assertFalse(PlayerController.isShuffle());
        // Turning shuffle off restores the original order and puts the position back on the
        // current song's original index, which is 2.
        assertEquals(songs, PlayerController.getQueue());
        assertEquals(2, PlayerController.getQueuePosition());
    }

    @Test
    public void nowPlayingShuffleItemSwitchesShuffleOffSoTheNextQueuePlaysInOrder() throws Exception {
        bind();
        ArrayList<Song> songs = songs(folder.getRoot(), 4);
        PlayerController.setQueue(songs, 0);
        // Shuffle is on before the activity exists, so the menu's checked state must be read from
        // the controller.
        PlayerController.toggleShuffle();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle(0);
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_shuffle).isChecked());

        // The toolbar item both turns shuffle off and unchecks itself.
        menu.performIdentifierAction(R.id.action_shuffle, 0);
        assertFalse(PlayerController.isShuffle());
        assertFalse(menu.findItem(R.id.action_shuffle).isChecked());
        // A queue set after shuffle is off keeps its given order.
        PlayerController.setQueue(songs, 0);
        assertEquals(songs, PlayerController.getQueue());
    }

    @Test
    public void queueNextGoesAfterTheCurrentSongAndQueueLastAtTheEnd() throws Exception {
        bind();
        ArrayList<Song> s = songs(folder.getRoot(), 4);
        // Adding to an empty queue makes that song the current one.
        PlayerController.queueLast(Arrays.asList(s.get(0)));
        assertEquals(Arrays.asList(s.get(0)), PlayerController.getQueue());
        assertEquals(s.get(0), PlayerController.getNowPlaying());

        PlayerController.queueLast(Arrays.asList(s.get(1)));
        // queueNext inserts s2 directly after the current song s0, ahead of s1 which was added
        // earlier. queueLast then puts s3 at the end.
        PlayerController.queueNext(Arrays.asList(s.get(2)));
        PlayerController.queueLast(Arrays.asList(s.get(3)));
        assertEquals(Arrays.asList(s.get(0), s.get(2), s.get(1), s.get(3)), PlayerController.getQueue());

        PlayerController.play();
        idle(100);
        PlayerController.next();
        idle(100);
        assertEquals(s.get(2), PlayerController.getNowPlaying());
        assertTrue(PlayerController.isPlaying());
    }

    @Test
    public void emptyQueueShowsItsMessageUntilSongsArrive() throws Exception {
        bind();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle(100);
        View empty = a.findViewById(R.id.queue_empty);
        // With nothing queued, the queue panel shows the empty-queue text and hides its list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.empty_queue),
                ((TextView) empty.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.queue_list).getVisibility());
        // The collapse button works even while the queue is empty.
        a.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        a.findViewById(R.id.queue_collapse).performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, a.slidingPanel.getPanelState());

        // Setting the queue after the screen is open updates it: after one looper step the message
        // hides and the adapter holds all three songs.
        PlayerController.setQueue(songs(folder.getRoot(), 3), 0);
        idle(100);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.queue_list))
                .getAdapter().getItemCount());
    }

    @Test
    public void revealShowsControlsAnimatedUnlessTurnedOffThenInfoComesBack() {
        bind();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        View controls = a.findViewById(R.id.controls);
        a.findViewById(R.id.reveal_fab).performClick();
        // The reveal button shows the controls with an animation attached.
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(controls.getAnimation() != null);
        // After 5100 ms the controls have hidden themselves again and the song info is back.
        idle(5100);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.song_info).getVisibility());

        // "animOff" is committed before the next click, so that click reads it.
        SettingsPreferences.getPreferences(a).edit().putBoolean("animOff", true).commit();
        // The earlier animation is cleared so that the null check below reflects only the second
        // reveal.
        controls.clearAnimation();
        a.findViewById(R.id.reveal_fab).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(null, controls.getAnimation());
    }

    @Test
    public void menuOpensSystemEqualizerWhenSetAndPresentElseOwn() {
        bind();
        NowPlayingActivity a = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        // With no system panel registered, the menu starts EqualizerActivity even though the
        // system equalizer setting is on by default.
        shadowOf(a).clickMenuItem(R.id.action_equalizer);
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "sys.eq";
        info.activityInfo.name = "Panel";
        // Registering a resolver for the panel action makes the system equalizer available, and
        // the next click starts that intent.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(panel, info);
        shadowOf(a).clickMenuItem(R.id.action_equalizer);
        assertEquals(panel.getAction(), shadowOf(a).getNextStartedActivity().getAction());

        // Switching "sysEq" off while the panel is still registered sends the click back to
        // EqualizerActivity.
        SettingsPreferences.getPreferences(a).edit().putBoolean("sysEq", false).commit();
        shadowOf(a).clickMenuItem(R.id.action_equalizer);
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
