/*
 * Undoes an add-to-playlist on tap by writing the parent listener's saved previousSongs back into
 * the same playlist through MediaLibrary.editPlaylist.
 */
package com.mirelio.music.player.onix.Common;

import android.view.View;

class AddSongsAltUndoListener implements View.OnClickListener {
    final AddSongsSnackbarAltListener parent;

    AddSongsAltUndoListener(AddSongsSnackbarAltListener addSongsSnackbarAltListener) {
        this.parent = addSongsSnackbarAltListener;
    }

    public void onClick(View v) {
        MediaLibrary.editPlaylist(this.parent.context, this.parent.playlist, this.parent.previousSongs);
    }
}
