/*
 * Shows one artist's songs as a vertical list and keeps that list current while the screen is
 * visible. newInstance stores the artist id and name as fragment arguments, and onCreate reads
 * them back. onCreateView queries the media store for rows whose artist equals the name and fills
 * the shared songs list. SongAdapter and every SongViewHolder read that same list. Between
 * onResume and onPause the adapter is registered with MediaLibrary, and each library change
 * refills the list and redraws every row.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;

import java.util.ArrayList;

public class ArtistSongsFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads; the two must stay identical or the
     * fields stay at their defaults.
     */
    private static String ARG_ID = "artist_id",
            ARG_ARTIST = "artist_name";
    /**
     * Holds the single value bound to the "=?" placeholder in readSongs, so it must be set before
     * any read.
     */
    String[] selectionArgs;
    private long artistId;
    private String artistName;
    private Context context;
    private RecyclerView recyclerView;
    private SongAdapter adapter;
    /**
     * One list instance is read by the adapter and handed to every SongViewHolder, which is why
     * readSongs clears and refills it instead of replacing it.
     */
    private ArrayList<Song> songs;

    public ArtistSongsFragment() {

    }

    /**
     * Passing values through arguments lets Android rebuild the fragment with the same artist
     * after recreation, which it does through the empty constructor.
     */
    public static ArtistSongsFragment newInstance(long artistId, String artistName) {
        ArtistSongsFragment fragment = new ArtistSongsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, artistId);
        args.putString(ARG_ARTIST, artistName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments artistId stays 0 and artistName stays null.
        if (getArguments() != null) {
            artistId = getArguments().getLong(ARG_ID);
            artistName = getArguments().getString(ARG_ARTIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_songs, container, false);

        context = getActivity();
        // Must be built before readSongs, whose selection reads this array.
        selectionArgs = new String[]{
                artistName
        };

        recyclerView = (RecyclerView) v.findViewById(R.id.list);

        songs = new ArrayList<>();
        readSongs();

        // With zero songs no adapter or layout manager is attached and adapter stays null, so
        // onResume registers nothing and later library changes are not picked up.
        if (songs.size() > 0) {
            adapter = new SongAdapter();
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            MediaLibrary.registerAdapterCallbacks(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    /**
     * Reads the artist's songs from the store into songs, in place.
     */
    void readSongs() {
        // Matches the artist by exact name, not by id, and sorts rows by title.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaLibrary.songProjection, MediaStore.Audio.Media.ARTIST + "=?", selectionArgs, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Clearing first stops a repeated call from onLibraryChanged adding duplicates; if the
        // cursor is null the list ends up empty.
        songs.clear();
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if songProjection lacks any of
            // these columns.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                songs.add(
                        new Song(
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)),
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID))
                        )
                );
            }

            cursor.close();
        }
    }

    public class SongAdapter extends RecyclerView.Adapter implements MediaLibrary.AdapterCallbacks {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSongHolder((SongViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {

            return songs.size();
        }

        public SongViewHolder createSongHolder(ViewGroup parent, int viewType) {
            // The holder gets the whole list along with its row view.
            return new SongViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.song_item, parent, false), songs);
        }

        public void bindSongHolder(SongViewHolder holder, int position) {
            // position indexes the shared list directly, so getItemCount and the list contents
            // must agree.
            Song item = songs.get(position);
            holder.bind(item, position, context);
        }

        /**
         * Any change reported through AdapterCallbacks reads the songs again and rebinds every row.
         */
        @Override
        public void onLibraryChanged() {
            readSongs();
            notifyDataSetChanged();
        }
    }
}
