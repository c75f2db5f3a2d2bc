/*
 * Runs when a dialog button is pressed. It adds the songs to the playlist through MediaLibrary,
 * then shows a long snackbar on snackbarView with the song count and playlist name. The snackbar
 * carries an undo action that writes previousSongs back into the playlist, so previousSongs is the
 * list the playlist returns to on undo.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.R;

import java.util.ArrayList;

final class AddSongsSnackbarAltListener implements DialogInterface.OnClickListener {
    final Context context;
    final Playlist playlist;
    final ArrayList songs;
    final View snackbarView;
    final ArrayList previousSongs;

    AddSongsSnackbarAltListener(Context context, Playlist playlist, ArrayList songs, View snackbarView, ArrayList previousSongs) {
        this.context = context;
        this.playlist = playlist;
        this.songs = songs;
        this.snackbarView = snackbarView;
        this.previousSongs = previousSongs;
    }

    /**
     * The button index is ignored, so any dialog button wired to this listener performs the add.
     */
    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.addSongsToPlaylist(this.context, this.playlist, this.songs);
        // The undo listener gets this object and reads its fields when it is tapped.
        Snackbar.make(this.snackbarView, this.context.getString(R.string.confirm_add_songs, this.songs.size(), this.playlist.playlistName), Snackbar.LENGTH_LONG).setAction(R.string.action_undo, new AddSongsAltUndoListener(this)).show();
    }
}
