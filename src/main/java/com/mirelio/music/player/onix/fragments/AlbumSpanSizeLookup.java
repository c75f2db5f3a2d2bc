/*
 * Gives the album grid's placeholder cell every column and each album cell one column.
 */
package com.mirelio.music.player.onix.fragments;

import android.support.v7.widget.GridLayoutManager;

// The empty view takes the whole row
class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final AlbumFragment fragment;
    final int spanCount;

    AlbumSpanSizeLookup(AlbumFragment fragment, int spanCount){
        this.fragment = fragment;
        this.spanCount = spanCount;
    }
    @Override
    public int getSpanSize(int position) {
        // With 3 columns the placeholder spans 3. This reads fragment.adapter, so the adapter must
        // exist first.
        return (fragment.adapter.getItemViewType(position) == 0  ? spanCount : 1);
    }
}
