/*
 * Turns gesture actions from ViewUtils.GestureHandler into player commands for NowPlayingActivity
 * through the static PlayerController. A playback error shows the current song's title in a long
 * toast.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.Utility.ViewUtils;

class PlaybackListener implements ViewUtils.GestureHandler.ActionListener {
    final NowPlayingActivity activity;

    PlaybackListener(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public void onPlaybackAction(int action) {
        // With no current song both gestures and errors are ignored, so nothing reaches
        // PlayerController.
        if (this.activity.currentSong != null) {
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in);
            // A tap pauses and a swipe left skips to the next song, each fading the background in;
            // other actions do nothing.
            switch (action) {
                case ViewUtils.GestureHandler.ACTION_TAP:
                    PlayerController.pause();
                    this.activity.backgroundView.startAnimation(anim);
                    return;
                case ViewUtils.GestureHandler.ACTION_SWIPE_LEFT:
                    PlayerController.next();
                    this.activity.backgroundView.startAnimation(anim);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onPlaybackError() {
        if (this.activity.currentSong != null) {
            Toast.makeText(this.activity, this.activity.currentSong.title, Toast.LENGTH_LONG).show();
        }
    }
}
