/*
 * Lets the user add songs to a playlist. show lists every playlist's name plus a final "new
 * playlist" row. PlaylistPickListener turns the picked row into either an add to that playlist or
 * a name prompt. NewPlaylistListener then creates a playlist with the typed name and the songs.
 * The playlist list is copied when the dialog opens, so row indexes keep matching it.
 */
package com.mirelio.music.player.onix.Utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;

import java.util.ArrayList;

/**
 * Holds the dialog entry point and its two click listeners.
 */
public class PlaylistDialog {

    /**
     * A dialog headed by the given text that lists the playlists and, last, a "new playlist"
     * entry. Picking a playlist adds the songs to it; the new entry asks for a name first.
     */
    public static class AddToPlaylist {

        /**
         * view supplies the Context for both dialogs and is passed on to MediaLibrary when songs
         * are added.
         */
        public static void show(View view, ArrayList<Song> songs, String header) {
            Context context = view.getContext();
            ArrayList<Playlist> playlists = MediaLibrary.getPlaylists();
            // One extra slot for the "new playlist" row; for example, 3 playlists give 4 names,
            // with the new row at index 3.
            String[] names = new String[playlists.size() + 1];
            for (int i = 0; i < playlists.size(); i++) {
                names[i] = playlists.get(i).playlistName;
            }
            names[playlists.size()] = context.getString(R.string.action_new_playlist);
            // The listener gets its own copy of the list, so the picked row index still matches
            // the names shown even if the library's list changes while the dialog is open.
            new AlertDialog.Builder(context)
                    .setTitle(header)
                    .setItems(names, new PlaylistPickListener(view, songs, new ArrayList<>(playlists)))
                    .show();
        }
    }

    static class PlaylistPickListener implements DialogInterface.OnClickListener {
        final View view;
        final ArrayList<Song> songs;
        final ArrayList<Playlist> playlists;

        PlaylistPickListener(View view, ArrayList<Song> songs, ArrayList<Playlist> playlists) {
            this.view = view;
            this.songs = songs;
            this.playlists = playlists;
        }

        /**
         * which below the playlist count picks an existing playlist. which equal to the count is
         * the final "new playlist" row.
         */
        public void onClick(DialogInterface dialog, int which) {
            Context context = view.getContext();
            if (which < playlists.size()) {
                MediaLibrary.addPlaylistEntries(context, view, playlists.get(which), songs);
            } else {
                // The same field is passed to NewPlaylistListener, which reads its text only when
                // Create is pressed.
                EditText nameInput = new EditText(context);
                nameInput.setHint(R.string.hint_playlist_name);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.action_new_playlist)
                        .setView(nameInput)
                        .setPositiveButton(R.string.action_create, new NewPlaylistListener(context, nameInput, songs))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    /**
     * Runs on the name prompt's Create button and holds what it needs to build the playlist.
     */
    static class NewPlaylistListener implements DialogInterface.OnClickListener {
        final Context context;
        final EditText nameInput;
        final ArrayList<Song> songs;

        NewPlaylistListener(Context context, EditText nameInput, ArrayList<Song> songs) {
            this.context = context;
            this.nameInput = nameInput;
            this.songs = songs;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The name is read at press time, exactly as typed, and goes to MediaLibrary with the
            // songs.
            MediaLibrary.createPlaylist(context, nameInput.getText().toString(), songs);
        }
    }
}
