/*
 * Ad listener for the all-tracks screen: its b() callback asks that screen to load an ad again,
 * while c() defers to the base class.
 */
package com.mirelio.music.player.onix.DetailScreens;

import com.google.android.gms.ads.AdListener;

class AllTracksAdListener extends AdListener {
    final AllTracksByArtist artist;

    AllTracksAdListener(AllTracksByArtist artist) {
        this.artist = artist;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void b() {
        artist.loadAd();
    }
}
