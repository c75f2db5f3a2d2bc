/*
 * Shows one album's header and song list. onCreate reads the album from the intent, loads its
 * songs from MediaLibrary into the songs field, fills the header with theme colours and then the
 * art, and hands the art to Palette, whose AlbumPaletteCallback receives the header views and the
 * colour setting. SongAdapter shows the same songs list. It is registered with MediaLibrary only
 * between onResume and onPause, and in that window it refills the list when the library reports a
 * change.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;
import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.MiniPlayerActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One album (extra "album"): a header with its art, name, artist and year above its songs. With
 * the album-colour setting on, AlbumPaletteCallback colours the header from the art.
 */
public class AlbumDetailDemo extends MiniPlayerActivity {
    /** The header's colours when the art gives none (or colouring is off), from the theme. */
    static int defaultTitleColor;
    /**
     * These are static, so each album screen that is created overwrites them; onCreate fills the
     * title and text colours from the same theme call, so the two start out equal.
     */
    static int defaultTextColor;
    static int defaultBackgroundColor;

    Album album;
    ArrayList<Song> songs;
    HeaderHolder header;
    SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        // The intent must carry an "album" parcel, since every later step reads from it.
        album = getIntent().getParcelableExtra("album");
        songs = MediaLibrary.getAlbumSongs(album.albumId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(album.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        defaultBackgroundColor = ThemeHelper.getPrimaryColor();
        defaultTitleColor = ThemeHelper.getTextColorForPrimary(this);
        defaultTextColor = ThemeHelper.getTextColorForPrimary(this);

        header = new HeaderHolder(findViewById(R.id.album_header));
        header.titleView.setText(album.name);
        // Example: artist "Blue" with year 1999 gives "Blue · 1999"; a year of 0 or less shows the
        // artist alone.
        header.subtitleView.setText(album.year > 0 ? album.artist + " · " + album.year : album.artist);
        // Theme colours go on first so the header is readable before Palette, which works
        // asynchronously, delivers colours from the art.
        header.headerLayout.setBackgroundColor(defaultBackgroundColor);
        header.titleView.setTextColor(defaultTitleColor);
        header.subtitleView.setTextColor(defaultTextColor);
        Bitmap art = null;
        if (album.albumArt != null) {
            try (FileInputStream in = new FileInputStream(album.albumArt)) {
                // decodeStream returns null for data it cannot decode, so art can stay null even
                // without an IOException; try-with-resources closes the file on both paths.
                art = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No readable art: the placeholder stays.
            }
        }
        if (art != null) {
            header.artView.setImageBitmap(art);
            // The colour setting is read once here and passed to the callback as a value.
            Palette.from(art).generate(new AlbumPaletteCallback(header, SettingsPreferences.isColourAlbum(this)));
        } else {
            header.artView.setImageResource(R.drawable.canv2);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter();
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits library callbacks to the time the
        // screen is in the foreground, and each register has a matching unregister.
        MediaLibrary.registerAdapterCallbacks(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    /**
     * The album header's views.
     */
    static class HeaderHolder {
        final View headerLayout;
        final ImageView artView;
        final TextView titleView;
        final TextView subtitleView;

        HeaderHolder(View view) {
            headerLayout = view;
            artView = (ImageView) view.findViewById(R.id.album_art);
            titleView = (TextView) view.findViewById(R.id.album_title);
            subtitleView = (TextView) view.findViewById(R.id.album_subtitle);
        }
    }

    /**
     * The album's songs, read again in place when the library changes, as after a song is deleted.
     */
    private class SongAdapter extends RecyclerView.Adapter<SongViewHolder> implements MediaLibrary.AdapterCallbacks {
        @Override
        public void onLibraryChanged() {
            // The list is refilled in place rather than replaced because every SongViewHolder was
            // given this same list in its constructor; a new list would leave existing holders
            // with the old one.
            songs.clear();
            songs.addAll(MediaLibrary.getAlbumSongs(album.albumId));
            notifyDataSetChanged();
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.song_item, parent, false), songs);
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.bind(songs.get(position), position, AlbumDetailDemo.this);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
