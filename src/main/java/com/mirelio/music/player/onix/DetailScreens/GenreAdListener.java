/*
 * Ad listener for the genre screen: its b() callback makes that screen load an ad again, and c()
 * keeps the base behaviour.
 */
package com.mirelio.music.player.onix.DetailScreens;

import com.google.android.gms.ads.AdListener;

class GenreAdListener extends AdListener {
    final GenreDetailsDemo demo;

    GenreAdListener(GenreDetailsDemo demo) {
        this.demo = demo;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void b() {
        demo.loadAd();
    }
}
