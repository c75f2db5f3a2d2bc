/*
 * Span lookup that gives every position the full span count passed in, so each grid item takes a
 * whole row.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

import android.support.v7.widget.GridLayoutManager;

class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumsFragment fragment;
    final int spanCount;

    AlbumSpanSizeLookup(AlbumsFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return spanCount;
    }
}
