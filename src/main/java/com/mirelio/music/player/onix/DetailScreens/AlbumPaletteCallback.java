package com.mirelio.music.player.onix.DetailScreens;

import android.support.v7.graphics.Palette;

/**
 * Applies palette colours to an album header. Both references are set once at construction.
 */
class AlbumPaletteCallback implements Palette.PaletteAsyncListener {
    final AlbumDetailDemo.HeaderHolder demo;
    final Boolean colorize;

    AlbumPaletteCallback(AlbumDetailDemo.HeaderHolder fragment, Boolean colorize) {
        this.demo = fragment;
        this.colorize = colorize;
    }

    @Override
    public void onGenerated(Palette palette) {
        // Fall back through the swatches until one gives a usable colour
        int bgColor = palette.getVibrantColor(0);
        Palette.Swatch vb = palette.getVibrantSwatch();
        // A colour of 0 counts as unusable just like a null swatch, so either one moves the search
        // to the next pair of calls.
        if(vb == null || bgColor == 0){
            bgColor = palette.getLightVibrantColor(0);
            vb = palette.getLightVibrantSwatch();
        }
        if(vb == null || bgColor == 0){
            bgColor = palette.getDarkVibrantColor(0);
            vb = palette.getDarkVibrantSwatch();
        }
        if(vb == null || bgColor == 0){
            bgColor = palette.getMutedColor(0);
            vb = palette.getMutedSwatch();
        }
        if(vb == null || bgColor == 0){
            bgColor = palette.getLightMutedColor(0);
            vb = palette.getLightMutedSwatch();
        }
        int titleTextColor = AlbumDetailDemo.defaultTitleColor;
        int textColor = AlbumDetailDemo.defaultTextColor;
        // The header and text colours only come from the swatch when both checks pass. Otherwise
        // the background falls back to the default.
        if(vb != null && bgColor != 0){
            titleTextColor = vb.getTitleTextColor();
            textColor = vb.getBodyTextColor();
        } else {
            bgColor = AlbumDetailDemo.defaultBackgroundColor;
        }
        // Colours are always worked out, but the views change only when colorize is true. A null
        // colorize throws NullPointerException on unboxing.
        if(colorize) {
            demo.headerLayout.setBackgroundColor(bgColor);
            demo.titleView.setTextColor(titleTextColor);
            demo.subtitleView.setTextColor(textColor);
        }
    }
}
