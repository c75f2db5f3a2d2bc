package com.mirelio.music.player.onix.MusicPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * A MediaPlayer that keeps track of its state through every call and callback, so callers can ask
 * whether it may be started or seeked without tripping MediaPlayer's state checks.
 */
public class ExtendedMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END
    }

    private State state = State.IDLE;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public ExtendedMediaPlayer() {
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    public State getState() {
        return this.state;
    }

    /** Prepared and not yet started. */
    public boolean isPrepared() {
        return this.state == State.PREPARED;
    }

    /** Has been started and can be started again without preparing: playing, paused or done. */
    public boolean isReady() {
        return this.state == State.STARTED || this.state == State.PAUSED || this.state == State.COMPLETED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        super.setDataSource(context, uri);
        this.state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        // Set first: onPrepared may come before prepareAsync returns.
        this.state = State.PREPARING;
        super.prepareAsync();
    }

    @Override
    public void start() {
        super.start();
        this.state = State.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        this.state = State.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        this.state = State.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        this.state = State.IDLE;
    }

    @Override
    public void release() {
        super.release();
        this.state = State.END;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = State.PREPARED;
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // An error that was not handled also ends in onCompletion; the player stays in ERROR then.
        if (this.state != State.ERROR) {
            this.state = State.COMPLETED;
        }
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = State.ERROR;
        return this.errorListener != null && this.errorListener.onError(mp, what, extra);
    }
}
