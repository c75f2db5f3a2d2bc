package com.mirelio.music.player.onix.MusicPlayer;

import android.app.Activity;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.library.adapter.views.EmptyState;

/**
 * Empty-state texts for a queue with no songs, read from the fragment's string resources.
 */
class EmptyQueueMessages extends EmptyState {
    final QueueFragment queueFragment;

    EmptyQueueMessages(QueueFragment queueFragment, Activity activity) {
        super(activity);
        this.queueFragment = queueFragment;
    }

    @Override
    public String getTitle() {
        return this.queueFragment.getString(R.string.empty_queue);
    }

    @Override
    public String getMessage() {
        return this.queueFragment.getString(R.string.empty_queue_detail);
    }

    /**
     * Both extra texts are empty strings; only the title and message carry text.
     */
    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public String getSecondaryText() {
        return "";
    }
}
