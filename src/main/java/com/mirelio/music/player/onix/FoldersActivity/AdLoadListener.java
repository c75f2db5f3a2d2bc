/*
 * Ad listener holding a FoldersActivity: its b callback calls the activity's loadAd to request
 * another interstitial, while c only defers to the superclass.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener{
    final FoldersActivity activity;

    AdLoadListener(FoldersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void b() {
        activity.loadAd();
    }
}
