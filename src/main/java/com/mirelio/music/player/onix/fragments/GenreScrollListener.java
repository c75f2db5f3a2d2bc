/*
 * Parallax for the genre grid. Each scroll step moves the header background by a third of dy, and
 * the shadow is shown whenever the background is away from offset 0.
 */
package com.mirelio.music.player.onix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Shifts the header background with the list and shows the toolbar shadow once it has moved
class GenreScrollListener extends RecyclerView.OnScrollListener{

    final GenreFragment fragment;
    final View background,shadow;

    GenreScrollListener(GenreFragment fragment,final View background, final View shadow) {
        this.fragment = fragment;
        this.background = background;
        this.shadow = shadow;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A negative dy means the list moved back toward its top. dy of 0 goes to moveHeaderUp and
        // leaves the offset as it was.
        if (dy < 0) {
            moveHeaderDown(dy);
        }
        else
            moveHeaderUp(dy);
    }

    private void moveHeaderUp(final int dy){
        // Uses integer division: dy 10 moves the background by 3 pixels, while dy 1 or 2 moves it
        // by 0.
        background.setTranslationY(background.getTranslationY() - (dy/3));
        if (background.getTranslationY() == 0) shadow.setAlpha(0);
        else shadow.setAlpha(1);

    }

    private void moveHeaderDown(final int dy){
        // Clamped at 0 so scrolling back never pushes the background below its start. For example,
        // offset -2 with dy -10 gives -2 + 3 = 1, which is stored as 0.
        background.setTranslationY(background.getTranslationY() - (dy/3) > 0 ? 0: background.getTranslationY() - (dy/3));
        if (background.getTranslationY() == 0) shadow.setAlpha(0);
        else shadow.setAlpha(1);

    }
}
