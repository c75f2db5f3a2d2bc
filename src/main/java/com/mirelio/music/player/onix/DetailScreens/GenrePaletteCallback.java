package com.mirelio.music.player.onix.DetailScreens;

import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;

/**
 * Tints the floating action button from a generated palette. Both references are set once.
 */
class GenrePaletteCallback implements Palette.PaletteAsyncListener {
    final GenreDetailsDemo demo;
    final FloatingActionButton button;

    GenrePaletteCallback(GenreDetailsDemo demo, FloatingActionButton button) {
        this.demo = demo;
        this.button = button;
    }

    @Override
    public void onGenerated(Palette palette) {
        // Tint the floating action button with the first swatch found
        Palette.Swatch swatch = palette.getVibrantSwatch();
        // The order tried is vibrant, dark vibrant, muted, then light
        // vibrant. If all four are null, the button keeps its current tint.
        if(swatch != null)
            button.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
        else if((swatch = palette.getDarkVibrantSwatch()) != null)
            button.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
        else if((swatch = palette.getMutedSwatch()) != null)
            button.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
        else {
            swatch = palette.getLightVibrantSwatch();
            if (swatch != null)
                button.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
        }
    }
}
