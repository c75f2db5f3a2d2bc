/*
 * Touch listener that hands every event on its view to the activity's touchHelper and returns
 * true, consuming each event.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener2 implements View.OnTouchListener {
    final NowPlayingActivity activity;

    PanelTouchListener2(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.touchHelper.handleTouch(event);
        return true;
    }
}
