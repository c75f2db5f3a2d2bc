/*
 * Forwards ad events to NowPlayingActivity: b() calls showInterstitial on the activity, and c()
 * only defers to the superclass.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import com.google.android.gms.ads.AdListener;

class AdCallback extends AdListener {
    final NowPlayingActivity activity;

    AdCallback(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void b() {
        this.activity.showInterstitial();
    }
}
