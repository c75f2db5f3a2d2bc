/*
 * Reverts an add made by AddSongsSnackbarListener: on tap it passes that listener's context,
 * playlist and previousSongs to MediaLibrary.editPlaylist.
 */
package com.mirelio.music.player.onix.Common;

import android.view.View;

class AddSongsUndoListener implements View.OnClickListener {
    final AddSongsSnackbarListener parent;

    AddSongsUndoListener(AddSongsSnackbarListener addSongsSnackbarListener) {
        this.parent = addSongsSnackbarListener;
    }

    public void onClick(View v) {
        MediaLibrary.editPlaylist(this.parent.context, this.parent.playlist, this.parent.previousSongs);
    }
}
