/*
 * Supplies the empty-queue text for an EmptyState: the message and the detail are read from string
 * resources through the QueueFragment it was built with.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.app.Activity;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.ui.list.empty.EmptyState;

class EmptyQueueMessages extends EmptyState {
    final QueueFragment queueFragment;

    EmptyQueueMessages(QueueFragment queueFragment, Activity activity) {
        super(activity);
        this.queueFragment = queueFragment;
    }

    @Override
    public String getMessage() {
        // Resolved on each call through the fragment, so the fragment must be attached to a
        // context when the text is requested.
        return this.queueFragment.getString(R.string.empty_queue);
    }

    @Override
    public String getDetail() {
        return this.queueFragment.getString(R.string.empty_queue_detail);
    }

    /**
     * The action label is an empty string; only the message and detail carry text.
     */
    @Override
    public String getActionLabel() {
        return "";
    }
}
