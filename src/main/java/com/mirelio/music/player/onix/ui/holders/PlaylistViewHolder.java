/*
 * Keeps the last bound playlist for both of its handlers. A tap passes the playlist's id and name
 * to the detail screen. A long press hands the pressed view and the playlist to
 * MediaLibrary.deletePlaylist, which the tests show removes the playlist and offers an undo bar.
 * bindPlaylist must run before either gesture.
 */
package com.mirelio.music.player.onix.ui.holders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.DetailScreens.PlaylistDetail;
import com.mirelio.music.player.onix.R;

/**
 * One playlist cell; a tap opens the playlist's screen, a long press deletes it (with undo).
 */
public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final TextView name;
    private Playlist playlist;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.title);
        ((ImageView) itemView.findViewById(R.id.image)).setImageResource(R.drawable.canv2);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bindPlaylist(Playlist playlist) {
        this.playlist = playlist;
        name.setText(playlist.playlistName);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), PlaylistDetail.class);
        intent.putExtra("playlist_id", playlist.playlistId);
        intent.putExtra("playlist_name", playlist.playlistName);
        itemView.getContext().startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        // The pressed view goes along with the playlist to the delete call.
        MediaLibrary.deletePlaylist(v, playlist);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
