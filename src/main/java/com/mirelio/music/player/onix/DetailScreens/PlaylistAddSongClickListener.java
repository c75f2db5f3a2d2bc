package com.mirelio.music.player.onix.DetailScreens;

import android.view.View;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;

class PlaylistAddSongClickListener implements View.OnClickListener {
    final PlaylistDetail detail;
    final int position;
    final Song song;

    PlaylistAddSongClickListener(PlaylistDetail detail, int position, Song song) {
        this.detail = detail;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        // position must be from 0 to size, otherwise add throws IndexOutOfBoundsException.
        detail.songs.add(position, song);
        //Update the playlist after changes are made
        MediaLibrary.updatePlaylist(detail, detail.playlist, detail.songs);
        // An insert is notified when other songs remain, and a change when this song is now the only
        // one (its row takes the place of the empty view).
        if (detail.songs.size() > 1)
            detail.adapter.notifyItemInserted(position);
        else
            detail.adapter.notifyItemChanged(position);

    }
}
