/*
 * Picks the album header's colours from a generated palette and, when colouring is enabled, paints
 * the header background, title and subtitle with them. Swatches are tried in a fixed order, and
 * the first one that exists with a non-zero colour supplies the background. Its title and body
 * text colours go to the two text views. If no swatch qualifies, the album screen's static default
 * colours are used instead.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.support.v7.graphics.Palette;

class AlbumPaletteCallback implements Palette.PaletteAsyncListener {
    final AlbumDetailDemo.HeaderHolder header;
    final Boolean colorize;

    AlbumPaletteCallback(AlbumDetailDemo.HeaderHolder header, Boolean colorize) {
        this.header = header;
        this.colorize = colorize;
    }

    @Override
    public void onGenerated(Palette palette) {
        // Fall back through the swatches until one gives a usable colour
        int bgColor = palette.getVibrantColor(0);
        Palette.Swatch swatch = palette.getVibrantSwatch();
        // The order tried is vibrant, light vibrant, dark vibrant, muted, then light muted; a
        // swatch that exists but reports colour 0 is skipped like a missing one.
        if(swatch == null || bgColor == 0){
            bgColor = palette.getLightVibrantColor(0);
            swatch = palette.getLightVibrantSwatch();
        }
        if(swatch == null || bgColor == 0){
            bgColor = palette.getDarkVibrantColor(0);
            swatch = palette.getDarkVibrantSwatch();
        }
        if(swatch == null || bgColor == 0){
            bgColor = palette.getMutedColor(0);
            swatch = palette.getMutedSwatch();
        }
        if(swatch == null || bgColor == 0){
            bgColor = palette.getLightMutedColor(0);
            swatch = palette.getLightMutedSwatch();
        }
        // Defaults stay in place unless a swatch was found, and the background falls back to the
        // screen default in the same case.
        int titleTextColor = AlbumDetailDemo.defaultTitleColor;
        int textColor = AlbumDetailDemo.defaultTextColor;
        if(swatch != null && bgColor != 0){
            titleTextColor = swatch.getTitleTextColor();
            textColor = swatch.getBodyTextColor();
        } else {
            bgColor = AlbumDetailDemo.defaultBackgroundColor;
        }
        // When colorize is false, the colours are worked out but the views are not touched.
        if(colorize) {
            header.headerLayout.setBackgroundColor(bgColor);
            header.titleView.setTextColor(titleTextColor);
            header.subtitleView.setTextColor(textColor);
        }
    }
}
