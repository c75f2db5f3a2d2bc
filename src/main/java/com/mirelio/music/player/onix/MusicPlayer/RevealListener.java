/*
 * Reveal listener for a FABRevealLayout: a() runs the activity's animateInfo and b() runs
 * animateControls, with the layout and view arguments unused.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.view.View;

import com.truizlop.fabreveallayout.FABRevealLayout;
import com.truizlop.fabreveallayout.OnRevealChangeListener;

class RevealListener implements OnRevealChangeListener {
    final NowPlayingActivity activity;

    RevealListener(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public void a(FABRevealLayout layout, View view) {
        this.activity.animateInfo();
    }

    @Override
    public void b(FABRevealLayout layout, View view) {
        this.activity.animateControls();
    }
}
