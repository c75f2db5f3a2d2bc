/*
 * Ad listener for the playlist screen: its b() callback asks that screen to load an ad again, and
 * c() defers to the base class.
 */
package com.mirelio.music.player.onix.DetailScreens;

import com.google.android.gms.ads.AdListener;

class PlaylistAdListener extends AdListener {

    final PlaylistDetail detail;

    PlaylistAdListener(PlaylistDetail detail) {
        this.detail = detail;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void b() {
        detail.loadAd();
    }
}
