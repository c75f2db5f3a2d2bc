/*
 * bindAlbum stores the album and the context that the click handlers read later, so a card must be
 * bound before it is clicked. The card body and the overflow button share one onClick and are told
 * apart by view id. The overflow builds its popup from a string array, and onMenuItemClick maps
 * each array index to an action on the album's songs.
 */
package com.mirelio.music.player.onix.ui.holders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.DetailScreens.AlbumDetailDemo;
import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;
import com.mirelio.music.player.onix.MusicPlayer.NowPlayingActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.TagEditorActivity.AlbumTagEditorActivity;
import com.mirelio.music.player.onix.Utility.PlaylistDialog;

import java.util.ArrayList;

/**
 * One album card: art, name, artist and song count. A tap opens the album; its menu plays,
 * queues, adds to a playlist, edits the tags or deletes the album.
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private final ImageView art;
    private final TextView title;
    private final TextView detail;
    private Album album;
    /**
     * Set on each bind rather than in the constructor; the popup and every activity launch use it.
     */
    private Context context;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        art = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        detail = (TextView) itemView.findViewById(R.id.detail);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.expanded_menu).setOnClickListener(this);
    }

    public void bindAlbum(Album album, Context context) {
        this.album = album;
        this.context = context;
        title.setText(album.name);
        // R.string.album_counts is filled with the artist first, then the song count.
        detail.setText(context.getString(R.string.album_counts, album.artist, album.numSongs));
        // Glide shows canv2 until the art for albumId loads; into(art) also replaces any earlier
        // load on this recycled view.
        Glide.with(context).load(AlbumArtUtils.getAlbumArtUri(album.albumId))
                .placeholder(R.drawable.canv2).centerCrop().into(art);
    }

    @Override
    public void onClick(View view) {
        // The overflow button reports here too, so its id separates the menu from a tap on the
        // card.
        if (view.getId() == R.id.expanded_menu) {
            PopupMenu menu = new PopupMenu(context, view);
            String[] options = context.getResources().getStringArray(R.array.queue_options_album);
            for (int i = 0; i < options.length; i++) {
                // Each option gets its array index as both item id and order, and
                // onMenuItemClick's cases depend on that, so reordering the array changes which
                // action runs.
                menu.getMenu().add(Menu.NONE, i, i, options[i]);
            }
            menu.setOnMenuItemClickListener(this);
            menu.show();
        } else {
            Intent intent = new Intent(context, AlbumDetailDemo.class);
            intent.putExtra("album", album);
            context.startActivity(intent);
        }
    }

    /**
     * Item ids are the indexes of R.array.queue_options_album.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Song> songs = MediaLibrary.getAlbumSongs(album.albumId);
        switch (item.getItemId()) {
            case 0:
                // Replaces the queue with the album, starting at its first song, starts playback
                // and opens the now-playing screen.
                PlayerController.setQueue(songs, 0);
                PlayerController.begin();
                context.startActivity(new Intent(context, NowPlayingActivity.class));
                return true;
            case 1:
                // Inserts the album's songs to play after the current one, whereas case 2 appends
                // them to the end of the queue.
                PlayerController.queueNext(songs);
                return true;
            case 2:
                PlayerController.queueLast(songs);
                return true;
            case 3:
                // The dialog is anchored on this card's view, and its header names the album.
                PlaylistDialog.AddToPlaylist.show(itemView, songs,
                        context.getString(R.string.header_add_song_name_to_playlist, album.name));
                return true;
            case 4:
                Intent intent = new Intent(context, AlbumTagEditorActivity.class);
                // The tag editor gets only the album id, while the detail screen receives the
                // whole Album.
                intent.putExtra("album_id", album.albumId);
                context.startActivity(intent);
                return true;
            case 5:
                MediaLibrary.deleteAlbum(context, album);
                return true;
            default:
                // Ids outside 0 to 5 are left unhandled, so returning false lets other handling
                // run.
                return false;
        }
    }
}
