/*
 * Adds the given songs to a playlist when a dialog button is pressed and confirms with a long
 * toast showing the song count and playlist name. Unlike the snackbar listeners, it offers no
 * undo.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.R;

import java.util.ArrayList;

final class AddSongsToastListener implements DialogInterface.OnClickListener {
    final Context context;
    final Playlist playlist;
    final ArrayList songs;

    AddSongsToastListener(Context context, Playlist playlist, ArrayList songs) {
        this.context = context;
        this.playlist = playlist;
        this.songs = songs;
    }

    /**
     * The button index is ignored, and the count shown is songs.size().
     */
    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.addSongsToPlaylist(this.context, this.playlist, this.songs);
        Toast.makeText(this.context, this.context.getString(R.string.confirm_add_songs, this.songs.size(), this.playlist.playlistName), Toast.LENGTH_LONG).show();
    }
}
