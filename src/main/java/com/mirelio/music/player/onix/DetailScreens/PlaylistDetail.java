/*
 * Shows and edits one playlist. onCreate builds a Playlist from the intent's id and name, loads
 * its songs into the songs field, and sets up PlaylistAdapter, the shuffle button and an
 * interstitial. removeSong and clearPlaylist change songs, write the whole list back through
 * MediaLibrary.updatePlaylist, notify the adapter and offer undo by snackbar. A long press instead
 * goes through MediaLibrary.removePlaylistSong, and the adapter re-reads the playlist when
 * MediaLibrary reports the change. The adapter receives those reports only between onResume and
 * onPause.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirelio.music.player.onix.Common.AdUnitIds;
import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.MiniPlayerActivity;
import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;
import com.mirelio.music.player.onix.MusicPlayer.NowPlayingActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;

import java.util.ArrayList;

/**
 * One playlist (extras "playlist_id", "playlist_name"): its songs, each removable, and a menu
 * action that clears it; both offer undo. Every change is written back to the playlist.
 */
public class PlaylistDetail extends MiniPlayerActivity {
    Playlist playlist;
    ArrayList<Song> songs;
    PlaylistAdapter adapter;
    RecyclerView list;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list);
        // A missing id extra gives playlist id 0.
        playlist = new Playlist(getIntent().getLongExtra("playlist_id", 0), getIntent().getStringExtra("playlist_name"));
        songs = MediaLibrary.getPlaylistSongs(this, playlist.playlistId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(playlist.playlistName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaylistAdapter();
        list.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Unlike the genre screen, visibility here depends only on the setting; an empty list is
        // handled in the click instead.
        fab.setVisibility(SettingsPreferences.isShowFab(this) ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing to queue, the tap does nothing.
                if (songs.isEmpty())
                    return;
                PlayerController.setQueue(songs, 0);
                PlayerController.begin();
                // toggleShuffle flips the state, so it is called only while shuffle is off.
                if (!PlayerController.isShuffle()) {
                    PlayerController.toggleShuffle();
                }
                startActivity(new Intent(PlaylistDetail.this, NowPlayingActivity.class));
            }
        });
        // The button is tinted from the first song's art, only when there are songs and the art
        // loads.
        Bitmap art = songs.isEmpty() ? null : AlbumArtUtils.loadAlbumArt(this, songs.get(0).albumId);
        if (art != null) {
            Palette.from(art).generate(new PlaylistPaletteCallback(this, fab));
        }

        interstitialAd = new InterstitialAd(this);
        // This uses slot 2 of placementIds.
        interstitialAd.setAdUnitId(AdUnitIds.placementIds[2]);
        loadAd();
    }

    /**
     * Requests an interstitial and shows it if one has loaded; PlaylistAdListener calls back here
     * when it loads.
     */
    final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new PlaylistAdListener(this));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Takes the song at position out of the playlist; the snackbar's undo puts it back.
     */
    void removeSong(int position) {
        // remove(int) returns the removed song, which is kept for the snackbar text and handed to
        // undo together with its position.
        Song song = songs.remove(position);
        // The whole remaining list is written back, not just the one removal. Example: with one
        // song at position 0, getItemCount stays 1 after removal because the empty row takes its
        // place, so row 0 is changed rather than removed.
        MediaLibrary.updatePlaylist(this, playlist, songs);
        // The last song's row becomes the empty view.
        if (songs.isEmpty())
            adapter.notifyItemChanged(position);
        else
            adapter.notifyItemRemoved(position);
        Snackbar.make(list, getString(R.string.message_song_removed, song.title), Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, new PlaylistAddSongClickListener(this, position, song)).show();
    }

    /**
     * Empties the playlist; the snackbar's undo puts all its songs back.
     */
    void clearPlaylist() {
        // A copy is taken before the clear because songs is emptied in place; this copy is what
        // the undo listener receives.
        ArrayList<Song> previous = new ArrayList<>(songs);
        songs.clear();
        MediaLibrary.updatePlaylist(this, playlist, songs);
        // A full refresh is used because the count drops from the number of songs to the single
        // empty row.
        adapter.notifyDataSetChanged();
        Snackbar.make(list, getString(R.string.message_playlist_cleared, playlist.playlistName), Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, new PlaylistClearClickListener(this, previous)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_detail, menu);
        // Returning true lets the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_clear_playlist) {
            clearPlaylist();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaLibrary.registerAdapterCallbacks(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    /**
     * The songs, or one PlaylistEmptyView row while there are none. Re-read from the playlist when
     * the library changes, as after a song is taken out through its confirm dialog.
     */
    class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaLibrary.AdapterCallbacks {
        @Override
        public void onLibraryChanged() {
            // Here songs is replaced rather than refilled. This works because the holders and the
            // button's listener read the songs field each time instead of keeping their own
            // reference to the list.
            songs = MediaLibrary.getPlaylistSongs(PlaylistDetail.this, playlist.playlistId);
            notifyDataSetChanged();
        }

        private static final int VIEW_TYPE_EMPTY = 0;
        private static final int VIEW_TYPE_ITEM = 1;

        @Override
        public int getItemCount() {
            // With no songs there is still one row, the empty view, so the list never has zero
            // rows.
            return songs.isEmpty() ? 1 : songs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type; in the empty case the only position is 0.
            return songs.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_ITEM)
                return new PlaylistSongHolder(inflater.inflate(R.layout.playlist_song_item, parent, false));
            View view = inflater.inflate(R.layout.playlist_empty_item, parent, false);
            // The empty row's text is set once, at creation; onBindViewHolder leaves that row
            // untouched.
            PlaylistEmptyView empty = new PlaylistEmptyView(PlaylistDetail.this, PlaylistDetail.this);
            ((TextView) view.findViewById(R.id.empty_message)).setText(empty.getMessage());
            ((TextView) view.findViewById(R.id.empty_detail)).setText(empty.getDetail());
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only song rows are bound; the empty row has nothing that varies by position.
            if (holder instanceof PlaylistSongHolder) {
                Song song = songs.get(position);
                ((PlaylistSongHolder) holder).title.setText(song.title);
                ((PlaylistSongHolder) holder).artist.setText(song.artist);
            }
        }
    }

    /**
     * A song row: a tap plays the playlist from it, its remove button takes it out, a long press
     * asks before taking it out.
     */
    class PlaylistSongHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView title;
        final TextView artist;

        PlaylistSongHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.songTitle);
            artist = (TextView) itemView.findViewById(R.id.songArtist);
            // One listener serves both the row and its remove button, and onClick tells them apart
            // by view id.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.findViewById(R.id.remove_song).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.remove_song) {
                removeSong(getAdapterPosition());
            } else {
                // The queue is the whole playlist, starting at the tapped row.
                PlayerController.setQueue(songs, getAdapterPosition());
                PlayerController.begin();
                startActivity(new Intent(PlaylistDetail.this, NowPlayingActivity.class));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Unlike the remove button, this goes through MediaLibrary, and the list updates when
            // MediaLibrary reports the change to the adapter. Returning true consumes the long
            // press, so no click follows it.
            MediaLibrary.removePlaylistSong(PlaylistDetail.this, playlist, songs.get(getAdapterPosition()));
            return true;
        }
    }
}
