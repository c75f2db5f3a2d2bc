/*
 * Bridges a dialog button to MediaLibrary.updatePlaylistSong, passing the playlist and song it was
 * built with. The button index is ignored, so any button attached to it makes that call.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.Instances.Song;

final class PlaylistSongRemoveListener implements DialogInterface.OnClickListener {
    final Context context;
    final Playlist playlist;
    final Song song;

    PlaylistSongRemoveListener(Context context, Playlist playlist, Song song) {
        this.context = context;
        this.playlist = playlist;
        this.song = song;
    }

    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.updatePlaylistSong(this.context, this.playlist, this.song);
    }
}
