/*
 * On tap, creates a playlist through MediaLibrary. An AutoPlaylist is passed whole to
 * createAutoPlaylist, while any other playlist is created from its name and the stored song list
 * through createPlaylist.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.view.View;

import com.mirelio.music.player.onix.Common.Instances.AutoPlaylist;
import com.mirelio.music.player.onix.Common.Instances.Playlist;

import java.util.ArrayList;

final class PlaylistClickListener implements View.OnClickListener {
    final Playlist playlist;
    final Context context;
    final ArrayList songs;

    PlaylistClickListener(Playlist playlist, Context context, ArrayList songs) {
        this.playlist = playlist;
        this.context = context;
        this.songs = songs;
    }

    public void onClick(View v) {
        // An AutoPlaylist takes its own path, and the stored songs are not used for it.
        if (this.playlist instanceof AutoPlaylist) {
            MediaLibrary.createAutoPlaylist(this.context, (AutoPlaylist) this.playlist);
        } else {
            MediaLibrary.createPlaylist(this.context, this.playlist.playlistName, this.songs);
        }
    }
}
