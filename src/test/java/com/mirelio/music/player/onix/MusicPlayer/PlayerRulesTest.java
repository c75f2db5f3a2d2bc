/*
 * Tests of the player layers beneath PlayerController. They follow ExtendedMediaPlayer's state
 * through direct calls and a shadow-invoked error, and check DualMediaPlayer's queue index
 * wrapping, immediate start of the next song with an unchanged audio session, and a seek made
 * while preparing that is applied once preparing ends. They also check that AlbumArtUtils returns
 * an image for a file with no embedded art. dual builds a DualMediaPlayer whose callback counts
 * onStarted in started and then hands it a queue. The songs and the clock steps come from
 * PlaybackTest.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.app.Application;
import android.net.Uri;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.device.PlayerDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import static com.mirelio.music.player.onix.MusicPlayer.PlaybackTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of DualMediaPlayer, ExtendedMediaPlayer and AlbumArtUtils that playback rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so the count starts at zero in every
     * test.
     */
    private int started;

    @Before
    public void setUp() {
        PlayerDevice.install();
    }

    private DualMediaPlayer dual(ArrayList<Song> songs, int index) {
        DualMediaPlayer player = new DualMediaPlayer(app);
        player.setCallback(new DualMediaPlayer.PlayerCallback() {
            public void onSongCompleted() {
            }

            public boolean onPlayerError(int what, int extra) {
                // The callback reports every error as handled.
                return true;
            }

            public void onStarted() {
                started++;
            }

            public void onIoError(IOException e) {
            }
        });
        // playQueue begins preparing straight away: right after dual returns the player is in
        // PREPARING.
        player.playQueue(songs, index);
        return player;
    }

    @Test
    public void extendedPlayerTracksItsStateThroughCallsAndCallbacks() throws Exception {
        ExtendedMediaPlayer p = new ExtendedMediaPlayer();
        assertEquals(ExtendedMediaPlayer.State.IDLE, p.getState());
        p.setDataSource(app, Uri.fromFile(new File(PlaybackTest.songs(folder.getRoot(), 1).get(0).location)));
        assertEquals(ExtendedMediaPlayer.State.INITIALIZED, p.getState());
        p.prepareAsync();
        assertEquals(ExtendedMediaPlayer.State.PREPARING, p.getState());
        // While preparing, the player is neither prepared nor ready.
        assertFalse(p.isPrepared() || p.isReady());
        idle(100);
        assertTrue(p.isPrepared());
        assertFalse(p.isReady());
        p.start();
        assertEquals(ExtendedMediaPlayer.State.STARTED, p.getState());
        // Once started, isPrepared is false and isReady is true, so isPrepared holds only in the
        // PREPARED state.
        assertTrue(p.isReady() && !p.isPrepared());
        p.pause();
        assertEquals(ExtendedMediaPlayer.State.PAUSED, p.getState());
        p.start();
        // 2100 ms is more than the two-second file, so the completion callback moves the state to
        // COMPLETED. isReady stays true there.
        idle(2100);
        assertEquals(ExtendedMediaPlayer.State.COMPLETED, p.getState());
        assertTrue(p.isReady());
        p.stop();
        assertEquals(ExtendedMediaPlayer.State.STOPPED, p.getState());
        // The shadow fires the error listener directly, and the player records ERROR from that
        // callback.
        shadowOf(p).invokeErrorListener(1, 0);
        assertEquals(ExtendedMediaPlayer.State.ERROR, p.getState());
        p.reset();
        assertEquals(ExtendedMediaPlayer.State.IDLE, p.getState());
        p.release();
        assertEquals(ExtendedMediaPlayer.State.END, p.getState());
    }

    @Test
    public void indexWrapsBothWaysAndAnEmptyQueueHasNoSong() throws Exception {
        ArrayList<Song> songs = PlaybackTest.songs(folder.getRoot(), 3);
        DualMediaPlayer player = dual(songs, 2);
        // From the last of three songs, next wraps to index 0. Previous from 0 wraps back to index
        // 2.
        player.playNext();
        assertEquals(0, player.getQueueIndex());
        assertEquals(songs.get(0), player.getCurrentSong());
        player.playPrevious();
        assertEquals(2, player.getQueueIndex());
        // A player that has never been given a queue has no current song.
        assertNull(new DualMediaPlayer(app).getCurrentSong());
    }

    @Test
    public void nextStartsThePreparedNextPlayerAtOnce() throws Exception {
        ArrayList<Song> songs = PlaybackTest.songs(folder.getRoot(), 2);
        DualMediaPlayer player = dual(songs, 0);
        // Loading with true starts playback, and after 100 ms onStarted has fired once.
        player.loadCurrent(true);
        idle(100);
        int sessionId = player.getAudioSessionId();
        assertEquals(1, started);

        player.playNext();
        // Right after playNext, with no looper step in between, the next song is already playing
        // and onStarted has fired a second time.
        assertTrue(player.isPlaying());
        assertEquals(2, started);
        assertEquals(songs.get(1), player.getCurrentSong());
        // The audio session id is unchanged across the switch to the next song.
        assertEquals(sessionId, player.getAudioSessionId());
    }

    @Test
    public void seekBeforePrepareIsAppliedOncePrepared() throws Exception {
        DualMediaPlayer player = dual(PlaybackTest.songs(folder.getRoot(), 2), 0);
        assertEquals(ExtendedMediaPlayer.State.PREPARING, player.getState());
        // The seek arrives while the player is still preparing.
        player.seekTo(1500);
        idle(100);
        assertEquals(ExtendedMediaPlayer.State.PREPARED, player.getState());
        // After preparing, the position is the requested 1500 ms and the player has not started.
        assertEquals(1500, player.getCurrentPosition());
    }

    @Test
    public void aSongWithoutEmbeddedArtGetsTheBundledImage() throws Exception {
        // The sample files carry no embedded art, yet getEmbeddedArt returns an image.
        assertNotNull(AlbumArtUtils.getEmbeddedArt(app, PlaybackTest.songs(folder.getRoot(), 1).get(0)));
    }
}
