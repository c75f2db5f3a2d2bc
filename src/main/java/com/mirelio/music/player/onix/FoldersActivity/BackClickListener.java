/*
 * Click handler for the folder breadcrumb that pops the host activity's fragment back stack,
 * removing the FolderDetailFragment that FoldersActivity added with addToBackStack.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final FolderDetailFragment fragment;

    BackClickListener(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().getFragmentManager().popBackStack();
    }
}
