/*
 * Adds songs to a playlist when a dialog button is pressed and confirms with a long snackbar. The
 * snackbar shows the count and playlist name and has an undo action. That action is an
 * AddSongsUndoListener, which reads context, playlist and previousSongs from this object, so those
 * fields must stay set for as long as the snackbar can be tapped.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.R;

import java.util.ArrayList;

final class AddSongsSnackbarListener implements DialogInterface.OnClickListener {
    final Context context;
    final Playlist playlist;
    final ArrayList songs;
    final View snackbarView;
    final ArrayList previousSongs;

    AddSongsSnackbarListener(Context context, Playlist playlist, ArrayList songs, View snackbarView, ArrayList previousSongs) {
        this.context = context;
        this.playlist = playlist;
        this.songs = songs;
        this.snackbarView = snackbarView;
        this.previousSongs = previousSongs;
    }

    /**
     * The button index is ignored, so every button wired to this listener runs the add followed by
     * the snackbar.
     */
    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.addSongsToPlaylist(this.context, this.playlist, this.songs);
        // The count shown is songs.size(), the number requested.
        Snackbar.make(this.snackbarView, this.context.getString(R.string.confirm_add_songs, this.songs.size(), this.playlist.playlistName), Snackbar.LENGTH_LONG).setAction(R.string.action_undo, new AddSongsUndoListener(this)).show();
    }
}
