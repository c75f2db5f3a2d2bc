/*
 * Click handler that replaces the playlist screen's songs with a list captured at construction,
 * saves that list to the media library and redraws every row.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.view.View;

import com.mirelio.music.player.onix.Common.MediaLibrary;

import java.util.ArrayList;

class PlaylistClearClickListener implements View.OnClickListener {
    final PlaylistDetail detail;
    final ArrayList songs;

    PlaylistClearClickListener(PlaylistDetail detail, ArrayList songs) {
        this.detail = detail;
        this.songs = songs;
    }

    @Override
    public void onClick(View view) {
        // Restore the saved song list
        detail.songs.clear();
        detail.songs.addAll(songs);
        // After the clear and addAll, detail.songs holds the same elements as songs, so saving
        // either one stores the same order.
        MediaLibrary.updatePlaylist(detail, detail.playlist, songs);
        detail.adapter.notifyDataSetChanged();

    }
}
