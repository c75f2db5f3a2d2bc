/*
 * Binds one song of a shared list to a row and turns taps into player or library actions. The
 * constructor sends both the row and its overflow button to the same onClick, which tells them
 * apart by view id. bind must run before any click, because both click handlers read the song,
 * position and context it stores. A row tap queues the whole list from the bound position. The
 * overflow button builds a popup whose item ids are the option indexes, and onMenuItemClick acts
 * on a one-song list made from the bound song.
 */
package com.mirelio.music.player.onix.Adapters.ViewHolders;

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
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;
import com.mirelio.music.player.onix.MusicPlayer.NowPlayingActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.TagEditorActivity.SongTagActivity;
import com.mirelio.music.player.onix.Utility.PlaylistDialog;

import java.util.ArrayList;

/**
 * One song row of a list. A tap plays the whole list from this row; its menu plays, queues, adds
 * to a playlist, edits the tags or deletes the song.
 */
public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * The adapter's list. A row tap queues all of it, and the position from bind is used as the
     * start index into it.
     */
    private final ArrayList<Song> songs;
    private final TextView title;
    private final TextView artist;
    private final ImageView art;
    /**
     * Set by bind and replaced on every rebind, because a recycled holder shows other rows.
     */
    private Song song;
    private int position;
    private Context context;

    public SongViewHolder(View itemView, ArrayList<Song> songs) {
        super(itemView);
        this.songs = songs;
        title = (TextView) itemView.findViewById(R.id.songTitle);
        artist = (TextView) itemView.findViewById(R.id.songArtist);
        art = (ImageView) itemView.findViewById(R.id.list_image);
        itemView.setOnClickListener(this);
        // The overflow button shares this listener, so onClick has to check the view id to know
        // which was tapped.
        itemView.findViewById(R.id.expanded_menu).setOnClickListener(this);
    }

    public void bind(Song song, int position, Context context) {
        this.song = song;
        this.position = position;
        this.context = context;
        title.setText(song.title);
        artist.setText(song.artist);
        // The placeholder shows while the art loads. Loading into the same ImageView replaces any
        // request left over from the row's previous binding.
        Glide.with(context).load(AlbumArtUtils.getAlbumArtUri(song.albumId))
                .placeholder(R.drawable.canv2).centerCrop().into(art);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.expanded_menu) {
            PopupMenu menu = new PopupMenu(context, view);
            String[] options = context.getResources().getStringArray(R.array.queue_options_song);
            // Each item's id and its order are both its index in the array, so the cases in
            // onMenuItemClick follow the array's order.
            for (int i = 0; i < options.length; i++) {
                menu.getMenu().add(Menu.NONE, i, i, options[i]);
            }
            menu.setOnMenuItemClickListener(this);
            menu.show();
        } else {
            // Queues the entire list starting at this row. For example, tapping the third row of a
            // five-song list queues all five songs with position 2.
            PlayerController.setQueue(songs, position);
            PlayerController.begin();
            context.startActivity(new Intent(context, NowPlayingActivity.class));
        }
    }

    /**
     * Item ids are the indexes of R.array.queue_options_song.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every action works on a one-song list, so the same queue and playlist calls that take
        // whole lists also serve a single song.
        ArrayList<Song> single = new ArrayList<>();
        single.add(song);
        switch (item.getItemId()) {
            case 0:
                // Replaces the queue with just this song and starts it at index 0.
                PlayerController.setQueue(single, 0);
                PlayerController.begin();
                context.startActivity(new Intent(context, NowPlayingActivity.class));
                return true;
            case 1:
                PlayerController.queueNext(single);
                return true;
            case 2:
                PlayerController.queueLast(single);
                return true;
            case 3:
                PlaylistDialog.AddToPlaylist.show(itemView, single,
                        context.getString(R.string.header_add_song_name_to_playlist, song.title));
                return true;
            case 4:
                Intent intent = new Intent(context, SongTagActivity.class);
                // Song is Parcelable, so the whole object travels in the intent under the
                // activity's key.
                intent.putExtra(SongTagActivity.songExtraKey, song);
                context.startActivity(intent);
                return true;
            case 5:
                // This only opens a confirmation dialog; nothing is deleted unless the user
                // accepts it.
                MediaLibrary.deleteSong(context, song);
                return true;
            default:
                // Returning false for an unknown id reports the click as not handled.
                return false;
        }
    }
}
