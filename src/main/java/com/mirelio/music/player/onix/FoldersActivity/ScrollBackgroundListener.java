package com.mirelio.music.player.onix.FoldersActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves the header background by a third of each vertical scroll. The shadow shows whenever the
 * background is away from 0.
 */
class ScrollBackgroundListener extends RecyclerView.OnScrollListener{
    final FolderDetailFragment fragment;
    final View background;
    final View shadow;

    ScrollBackgroundListener(FolderDetailFragment fragment, View background, View shadow) {
        this.fragment = fragment;
        this.background = background;
        this.shadow = shadow;
    }

    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     * <p/>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, dx and dy will be 0.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(dy < 0){
            shiftBackgroundDown(dy);
        }else{
            shiftBackgroundUp(dy);
        }
    }
    private void shiftBackgroundUp(int dy){
        // dy/3 is integer division. A 10 px scroll moves the background 3 px, and scrolls of 1 or
        // 2 px do not move it.
        background.setTranslationY(background.getTranslationY() - dy/3);

        // The shadow is hidden only when the translation is exactly 0.
        if(background.getTranslationY() == 0){
            shadow.setAlpha(0);
        }else{
            shadow.setAlpha(1);
        }
    }

    private void shiftBackgroundDown(int dy){
        // Clamped at 0 so the background never goes below its resting place. For example, at -2
        // with dy = -9 the result would be +1, so it is set to 0.
        background.setTranslationY((background.getTranslationY() - dy/3) > 0?0:background.getTranslationY() - dy/3);
        if(background.getTranslationY() == 0){
            shadow.setAlpha(0);
        }else{
            shadow.setAlpha(1);
        }
    }
}
