/*
 * Runnable that calls refresh on its QueueFragment each time it runs.
 */
package com.mirelio.music.player.onix.MusicPlayer;

class QueueRefreshRunnable implements Runnable {
    final QueueFragment fragment;

    QueueRefreshRunnable(QueueFragment queueFragment) {
        this.fragment = queueFragment;
    }

    @Override
    public void run() {
        this.fragment.refresh();
    }
}
