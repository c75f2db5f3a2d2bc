package com.mirelio.music.player.onix;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;
import android.util.Log;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.MusicPlayer.DualMediaPlayer;
import com.mirelio.music.player.onix.MusicPlayer.ExtendedMediaPlayer;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player service: its binder plays the queue through one DualMediaPlayer and tells the screens
 * about every change with PlayerController.UPDATE_BROADCAST.
 */
public class MusicService extends Service implements DualMediaPlayer.PlayerCallback {
    private static final String TAG = "MusicService";

    private DualMediaPlayer player;
    private boolean shuffle;
    /** The queue in its own order while shuffle is on. */
    private List<Song> unshuffledQueue;
    /** The equalizer screen's saved effects, on the player's session while the service lives. */
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    private final PlayerService.Stub binder = new PlayerService.Stub() {
        @Override
        public void setQueue(List<Song> queue, int index) {
            if (shuffle) {
                unshuffledQueue = new ArrayList<>(queue);
                player.playQueue(shuffled(queue, queue.get(index)), 0);
            } else {
                player.playQueue(new ArrayList<>(queue), index);
            }
            notifyChange();
        }

        @Override
        public void begin() {
            player.seekTo(0);
            play();
        }

        @Override
        public void play() {
            if (player.getQueueSize() == 0) {
                return;
            }
            if (isLoaded()) {
                player.start();
                notifyChange();
            } else {
                // Not loaded yet (or failed): load the current song and start it once prepared.
                player.loadCurrent(true);
            }
        }

        @Override
        public void pause() {
            if (player.isPlaying()) {
                player.pause();
                notifyChange();
            }
        }

        @Override
        public void next() {
            if (player.getQueueSize() > 0) {
                player.playNext();
                notifyChange();
            }
        }

        @Override
        public void previous() {
            if (player.getQueueSize() > 0) {
                player.playPrevious();
                notifyChange();
            }
        }

        @Override
        public void seek(int position) {
            player.seekTo(position);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public Song getNowPlaying() {
            return player.getCurrentSong();
        }

        @Override
        public List<Song> getQueue() {
            return new ArrayList<>(player.getQueue());
        }

        @Override
        public int getQueuePosition() {
            return player.getQueueIndex();
        }

        @Override
        public boolean isShuffle() {
            return shuffle;
        }

        /**
         * Shuffle on: the current song moves to the top and the rest follow in random order.
         * Shuffle off: the queue's own order comes back, still at the current song.
         */
        @Override
        public void toggleShuffle() {
            Song current = player.getCurrentSong();
            List<Song> queue;
            if (!shuffle) {
                unshuffledQueue = new ArrayList<>(player.getQueue());
                queue = shuffled(unshuffledQueue, current);
            } else {
                queue = unshuffledQueue;
                unshuffledQueue = null;
            }
            shuffle = !shuffle;
            if (!queue.isEmpty()) {
                player.playQueue(queue, current != null ? queue.indexOf(current) : 0);
            }
            notifyChange();
        }

        @Override
        public void queueNext(List<Song> songs) {
            insert(songs, player.getQueueIndex() + 1);
        }

        @Override
        public void queueLast(List<Song> songs) {
            insert(songs, player.getQueueSize());
        }

        @Override
        public int getPosition() {
            return isLoaded() ? player.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            return isLoaded() ? player.getDuration() : 0;
        }

        @Override
        public int getAudioSessionId() {
            return player.getAudioSessionId();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new DualMediaPlayer(this);
        player.setCallback(this);
        applySavedEffects();
    }

    /**
     * Puts the equalizer screen's saved settings on the player's session; they act while its
     * switch is on. The screen's own effects on this session drive the same engines, so what it
     * changes later reaches these too, and stays after the screen is closed.
     */
    private void applySavedEffects() {
        SharedPreferences pref = SettingsPreferences.getPreferences(this);
        int session = player.getAudioSessionId();
        equalizer = new Equalizer(0, session);
        bassBoost = new BassBoost(0, session);
        virtualizer = new Virtualizer(0, session);
        String settings = pref.getString("pref均衡器设定", null);
        if (settings != null) {
            equalizer.setProperties(new Equalizer.Settings(settings));
        }
        // Saved on the effects' 0–1000 scale, as the screen sets them.
        if (bassBoost.getStrengthSupported())
            bassBoost.setStrength((short) pref.getInt("bassstren", 100));
        if (virtualizer.getStrengthSupported())
            virtualizer.setStrength((short) pref.getInt("virstren", 100));
        boolean enabled = pref.getBoolean("使用pref均衡器", false);
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        equalizer.release();
        bassBoost.release();
        virtualizer.release();
        super.onDestroy();
    }

    /** The current song is prepared: it can be started, and its position and duration read. */
    private boolean isLoaded() {
        ExtendedMediaPlayer.State state = player.getState();
        return state == ExtendedMediaPlayer.State.PREPARED || player.isReady();
    }

    /** Puts songs into the queue at index (at most its end); the current song stays current. */
    private void insert(List<Song> songs, int index) {
        List<Song> queue = new ArrayList<>(player.getQueue());
        boolean wasEmpty = queue.isEmpty();
        queue.addAll(Math.min(index, queue.size()), songs);
        if (shuffle) {
            unshuffledQueue.addAll(songs);
        }
        player.playQueue(queue, wasEmpty ? 0 : player.getQueueIndex());
        notifyChange();
    }

    /** A copy of the queue in random order, first (when given) moved to the top. */
    private static List<Song> shuffled(List<Song> queue, Song first) {
        List<Song> shuffled = new ArrayList<>(queue);
        if (first != null) {
            shuffled.remove(first);
        }
        Collections.shuffle(shuffled);
        if (first != null) {
            shuffled.add(0, first);
        }
        return shuffled;
    }

    private void notifyChange() {
        sendBroadcast(new Intent(PlayerController.UPDATE_BROADCAST).setPackage(getPackageName()));
    }

    /** A finished song moves the queue on; after the last song it wraps to the first. */
    @Override
    public void onSongCompleted() {
        player.playNext();
        notifyChange();
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        Log.e(TAG, "player error " + what + "/" + extra);
        notifyChange();
        return true;
    }

    @Override
    public void onStarted() {
        notifyChange();
    }

    @Override
    public void onIoError(IOException e) {
        Log.e(TAG, "cannot read the song", e);
        notifyChange();
    }
}
