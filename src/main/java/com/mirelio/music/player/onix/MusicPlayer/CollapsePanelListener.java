/*
 * Click listener that sets the activity's sliding panel to COLLAPSED whatever its current state,
 * so any view it is attached to acts as a close control.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapsePanelListener implements View.OnClickListener {
    final NowPlayingActivity activity;

    CollapsePanelListener(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
