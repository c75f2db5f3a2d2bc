/*
 * Lists one genre's songs. onCreate loads them from MediaLibrary by the intent's genre id into the
 * songs field, which SongAdapter shows and the shuffle button hands to PlayerController. When the
 * first song's album art loads, it goes to Palette with GenrePaletteCallback and the button. The
 * adapter receives library changes only between onResume and onPause and then refills songs in
 * place. An interstitial ad is requested last.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;
import com.mirelio.music.player.onix.Common.AdUnitIds;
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
 * One genre (extras "genre_id", "genre_name"): its songs, and a button (shown per the FAB
 * setting, tinted from the first song's album art) that plays them shuffled.
 */
public class GenreDetailsDemo extends MiniPlayerActivity {
    long genreId;
    ArrayList<Song> songs;
    InterstitialAd interstitialAd;
    SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list);
        // A missing extra gives genre id 0.
        genreId = getIntent().getLongExtra("genre_id", 0);
        songs = MediaLibrary.getGenreSongs(genreId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("genre_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter();
        list.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Visibility is decided once here, from the setting and from whether the genre had any
        // songs at creation.
        fab.setVisibility(SettingsPreferences.isShowFab(this) && !songs.isEmpty() ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue starts at index 0. Shuffle is then switched on only if it is off,
                // because toggleShuffle flips the state and an unconditional call would turn an
                // active shuffle off.
                PlayerController.setQueue(songs, 0);
                PlayerController.begin();
                if (!PlayerController.isShuffle()) {
                    PlayerController.toggleShuffle();
                }
                startActivity(new Intent(GenreDetailsDemo.this, NowPlayingActivity.class));
            }
        });
        // Only the first song's album is used; no songs or no art leaves the button in its default
        // colour.
        Bitmap art = songs.isEmpty() ? null : AlbumArtUtils.loadAlbumArt(this, songs.get(0).albumId);
        if (art != null) {
            Palette.from(art).generate(new GenrePaletteCallback(this, fab));
        }

        interstitialAd = new InterstitialAd(this);
        // This uses slot 1 of placementIds; the artist screen uses 0 and the playlist screen 2.
        interstitialAd.setAdUnitId(AdUnitIds.placementIds[1]);
        loadAd();
    }

    /**
     * Requests an interstitial and shows it if one has loaded; GenreAdListener calls back here
     * when it loads.
     */
    final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new GenreAdListener(this));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the unregister in onPause, so the adapter is only told of changes while
        // the screen is in the foreground.
        MediaLibrary.registerAdapterCallbacks(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The genre's songs, read again in place when the library changes, as after a song is deleted.
     */
    private class SongAdapter extends RecyclerView.Adapter<SongViewHolder> implements MediaLibrary.AdapterCallbacks {
        @Override
        public void onLibraryChanged() {
            // The list is refilled in place because each SongViewHolder was built with this list,
            // and the button's listener queues this same field.
            songs.clear();
            songs.addAll(MediaLibrary.getGenreSongs(genreId));
            notifyDataSetChanged();
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.song_item, parent, false), songs);
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.bind(songs.get(position), position, GenreDetailsDemo.this);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
