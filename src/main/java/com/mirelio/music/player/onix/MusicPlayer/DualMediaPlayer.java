/*
 * Queue playback on two ExtendedMediaPlayer instances that share one audio session and both report
 * to this class as listener. player holds the current song while nextPlayer prepares the song
 * after it; playNext swaps them so a preloaded song can start at once, then refills the freed
 * player. Prepare and error events pass through startOnPrepared and seekPosition before reaching a
 * single PlayerCallback. Volume, stream type and wake mode go to both players so they survive
 * swaps.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mirelio.music.player.onix.Common.Instances.Song;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue with two players: the second one prepares the next song
 * in the background so it can start as soon as the current one ends.
 */
public class DualMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Optional; every use is null-checked, so with none set events are simply dropped.
     */
    private PlayerCallback callback;
    private Context context;
    private List<Song> queue;
    private int queueIndex;
    private ExtendedMediaPlayer player;
    private ExtendedMediaPlayer nextPlayer;
    /**
     * Read by onPrepared for the current player only; cleared once it starts and when the current
     * player reports an error.
     */
    private boolean startOnPrepared;
    private int seekPosition;

    public interface PlayerCallback {
        void onSongCompleted();

        boolean onPlayerError(int what, int extra);

        void onStarted();

        void onIoError(IOException e);
    }

    public DualMediaPlayer(Context context) {
        this.context = context;
        this.player = new ExtendedMediaPlayer();
        this.nextPlayer = new ExtendedMediaPlayer();
        // With one shared session id, audio effects bound to getAudioSessionId() stay attached
        // after the players swap.
        this.nextPlayer.setAudioSessionId(this.player.getAudioSessionId());
        this.player.setOnPreparedListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnCompletionListener(this);
        this.nextPlayer.setOnPreparedListener(this);
        this.nextPlayer.setOnErrorListener(this);
        this.nextPlayer.setOnCompletionListener(this);
        this.queue = new ArrayList<>();
        this.queueIndex = 0;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public Song getCurrentSong() {
        if (this.queue.isEmpty()) {
            return null;
        }
        // An index at the end maps to the song before it: with 3 songs and index 3 this returns
        // queue.get(2). A one-song queue always yields its only song.
        if (this.queueIndex >= this.queue.size() && this.queueIndex > 0) {
            return this.queue.get(this.queueIndex - 1);
        }
        return this.queue.size() == 1 ? this.queue.get(0) : this.queue.get(this.queueIndex);
    }

    private Song getNextSong() {
        if (this.queue.isEmpty()) {
            return null;
        }
        // Wraps to the start: with 3 songs and index 2 the next is queue.get(0), and a one-song
        // queue preloads that same song.
        return this.queue.get((this.queueIndex + 1) % this.queue.size());
    }

    public List<Song> getQueue() {
        return this.queue;
    }

    public int getQueueSize() {
        return this.queue.size();
    }

    public void playQueue(List<Song> queue, int index) {
        // Compared before the queue is replaced; when the song stays the same, playback is left
        // running and only the preloaded next song is refreshed.
        boolean isSame = getCurrentSong() != null && getCurrentSong().equals(queue.get(index));
        this.queue = queue;
        setQueueIndex(index);
        if (!isSame) {
            // Passing isPlaying() keeps the play or pause state: a playing player starts the new
            // song once prepared.
            loadCurrent(isPlaying());
        } else {
            prepareNext();
        }
    }

    public void setQueueIndex(int index) {
        // Valid indices are 0 to size-1, plus 0 on an empty queue: with 3 songs index 3 throws,
        // and with none only 0 passes.
        if (index < 0 || (index >= this.queue.size() && index != 0)) {
            throw new IllegalArgumentException("index must be between 0 and queue.size");
        }
        this.queueIndex = index;
    }

    public int getQueueIndex() {
        return this.queueIndex;
    }

    private void advanceIndex() {
        this.queueIndex++;
        // With 3 songs, index 2 advances to 3 and wraps to 0.
        if (this.queueIndex >= this.queue.size()) {
            this.queueIndex -= this.queue.size();
        }
    }

    private void rewindIndex() {
        this.queueIndex--;
        // With 3 songs, index 0 goes to -1 and wraps to 2.
        if (this.queueIndex < 0) {
            this.queueIndex += this.queue.size();
        }
    }

    private void swapPlayers() {
        // Only references move; both players already have this object as listener, so nothing is
        // re-registered.
        ExtendedMediaPlayer temp = this.player;
        this.player = this.nextPlayer;
        this.nextPlayer = temp;
    }

    public void loadCurrent(boolean startWhenPrepared) {
        prepareCurrent(startWhenPrepared);
        prepareNext();
    }

    private void prepareCurrent(boolean startWhenPrepared) {
        this.player.reset();
        if (getCurrentSong() != null) {
            // Set before prepareAsync so the asynchronous onPrepared sees it; reset above puts the
            // player in the idle state where setDataSource is accepted.
            this.startOnPrepared = startWhenPrepared;
            try {
                this.player.setDataSource(this.context, Uri.fromFile(new File(getCurrentSong().location)));
                this.player.prepareAsync();
            } catch (IOException e) {
                if (this.callback != null) {
                    this.callback.onIoError(e);
                    return;
                }
                this.player.reset();
            }
        }
    }

    private void prepareNext() {
        this.nextPlayer.reset();
        Song next = getNextSong();
        if (next != null) {
            try {
                this.nextPlayer.setDataSource(this.context, Uri.fromFile(new File(next.location)));
                this.nextPlayer.prepareAsync();
            } catch (IOException e) {
                // A failed preload is silent: the player stays reset, and playNext then finds it
                // unprepared and falls back to prepareCurrent.
                this.nextPlayer.reset();
            }
        }
    }

    public void playNext() {
        advanceIndex();
        // The finished player is reset before the swap, so it lands idle in the nextPlayer slot
        // for prepareNext.
        this.player.reset();
        swapPlayers();
        // A preloaded player starts at once; otherwise it is reset and prepared with auto-start,
        // which covers a preload that failed or has not finished.
        if (this.player.isPrepared() || this.player.isReady()) {
            this.player.start();
            if (this.callback != null) {
                this.callback.onStarted();
            }
        } else {
            prepareCurrent(true);
        }
        prepareNext();
    }

    public void playPrevious() {
        rewindIndex();
        // After rewinding, the song just left becomes the next song, so the old player is rewound,
        // paused and swapped into the nextPlayer slot as that preload; the other player is then
        // loaded with the previous song and starts once prepared.
        this.player.seekTo(0);
        this.player.pause();
        swapPlayers();
        prepareCurrent(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only reports completion; the queue index is not advanced here.
        if (this.callback != null) {
            this.callback.onSongCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error on the current player cancels any pending auto-start; errors on nextPlayer only
        // reach the callback.
        if (mp.equals(this.player)) {
            this.startOnPrepared = false;
        }
        if (this.callback != null) {
            return this.callback.onPlayerError(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation of nextPlayer is ignored here; it waits to be swapped in by playNext.
        if (mp.equals(this.player)) {
            // Applies a seek queued by seekTo before preparation, or 0, then clears it so the
            // following song starts from the beginning.
            this.player.seekTo(this.seekPosition);
            this.seekPosition = 0;
            if (this.startOnPrepared) {
                this.startOnPrepared = false;
                start();
                if (this.callback != null) {
                    this.callback.onStarted();
                }
            }
        }
    }

    public void seekTo(int msec) {
        if (getState() == ExtendedMediaPlayer.State.PREPARED
                || getState() == ExtendedMediaPlayer.State.STARTED
                || getState() == ExtendedMediaPlayer.State.PAUSED) {
            this.player.seekTo(msec);
        } else {
            // Applied once the player has been prepared
            this.seekPosition = msec;
        }
    }

    public void stop() {
        this.player.stop();
    }

    public void start() {
        this.player.start();
    }

    public void pause() {
        this.player.pause();
    }

    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public int getDuration() {
        return this.player.getDuration();
    }

    public ExtendedMediaPlayer.State getState() {
        return this.player.getState();
    }

    public boolean isReady() {
        return this.player.isReady();
    }

    public void setVolume(float left, float right) {
        this.player.setVolume(left, right);
        this.nextPlayer.setVolume(left, right);
    }

    public int getAudioSessionId() {
        return this.player.getAudioSessionId();
    }

    public void setAudioStreamType(int streamType) {
        this.player.setAudioStreamType(streamType);
        this.nextPlayer.setAudioStreamType(streamType);
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void setWakeMode(int mode) {
        this.player.setWakeMode(this.context, mode);
        this.nextPlayer.setWakeMode(this.context, mode);
    }

    public void release() {
        this.player.release();
        this.nextPlayer.release();
        this.player = null;
        this.nextPlayer = null;
        this.context = null;
    }
}
