package com.mirelio.music.player.onix.ui.list.empty;

import android.app.Activity;

import com.mirelio.music.player.onix.Common.MediaLibrary;

/**
 * The texts of an empty list: a message, its detail and the label of its action.
 */
public abstract class EmptyState {
    protected final Activity activity;

    public EmptyState(Activity activity) {
        this.activity = activity;
    }

    public abstract String getMessage();

    public abstract String getDetail();

    public abstract String getActionLabel();

    /**
     * Like the library's empty card, the action reloads the library.
     */
    public void onAction() {
        MediaLibrary.loadSongs(activity);
    }
}
