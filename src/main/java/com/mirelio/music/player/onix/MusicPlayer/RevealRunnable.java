/*
 * Runnable holding one call to a() on the FABRevealLayout it was given, so that call can be passed
 * around and run later.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import com.truizlop.fabreveallayout.FABRevealLayout;

class RevealRunnable implements Runnable {
    final NowPlayingActivity activity;
    final FABRevealLayout layout;

    RevealRunnable(NowPlayingActivity nowPlayingActivity, FABRevealLayout layout) {
        this.activity = nowPlayingActivity;
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.a();
    }
}
