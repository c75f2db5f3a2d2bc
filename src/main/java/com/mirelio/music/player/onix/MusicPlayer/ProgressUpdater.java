/*
 * Runnable that copies the player position into the activity: the seek bar updates only while the
 * user is not seeking, and the time label updates every run.
 */
package com.mirelio.music.player.onix.MusicPlayer;

class ProgressUpdater implements Runnable {
    final NowPlayingActivity.ProgressTicker owner;

    ProgressUpdater(NowPlayingActivity.ProgressTicker progressTicker) {
        this.owner = progressTicker;
    }

    @Override
    public void run() {
        int position = PlayerController.getPosition();
        // Leave the seek bar alone while the user drags it
        if (!this.owner.activity.seeking) {
            this.owner.activity.seekBar.setProgress(position);
        }
        this.owner.activity.currTimeView.setTime(position);
    }
}
