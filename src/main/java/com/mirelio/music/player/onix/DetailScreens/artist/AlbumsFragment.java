/*
 * Lists the albums of one artist in a grid. The artist id and name arrive as fragment arguments
 * through newInstance and are read in onCreate. onCreateView then queries the media store's
 * per-artist album table once, copies each row into an Album, and closes the cursor. The adapter
 * serves that in-memory list, so later changes to the media store are not shown until the view is
 * rebuilt. The adapter, layout manager and spacing are attached only when at least one album was
 * found.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.ui.holders.AlbumViewHolder;
import com.mirelio.music.player.onix.ui.holders.decoration.GridSpacingDecoration;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlbumsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbumsFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constants.
     */
    private static final String ARG_ARTIST_ID = "param1";
    private static final String ARG_ARTIST_NAME = "param2";

    private long artistId;
    private String  artistName;
    private ArrayList<Album> albums;
    private Album album;
    private Cursor cursor;
    private AlbumAdapter adapter;
    private Context context;

    public AlbumsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param artistId The artist whose albums are listed.
     * @param artistName The artist's name.
     * @return A new instance of fragment AlbumsFragment.
     */
    public static AlbumsFragment newInstance(long artistId, String artistName) {
        AlbumsFragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ARTIST_ID, artistId);
        args.putString(ARG_ARTIST_NAME, artistName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, artistId stays 0 and artistName stays null.
        if (getArguments() != null) {
            artistId = getArguments().getLong(ARG_ARTIST_ID);
            artistName = getArguments().getString(ARG_ARTIST_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        // The list is rebuilt each time the view is created, so albums from an earlier view are
        // not kept.
        albums = new ArrayList<>();
        context = getActivity();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        adapter = new AlbumAdapter();

        final String[] cols = MediaLibrary.albumProjection;
        // The external volume's album table is filtered to the given artist id, and the columns
        // are taken from MediaLibrary.albumProjection.
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);
        cursor = getActivity().getContentResolver().query(uri , cols, null, null, null);
        if(cursor != null)
            cursor.moveToFirst();
        // Each row is read by absolute position, so the moveToFirst above does not affect which
        // rows are read; a null cursor gives zero albums.
        for(int i = 0; cursor != null && i < cursor.getCount(); i++){
            cursor.moveToPosition(i);
            // getColumnIndexOrThrow fails with an exception if the projection lacks any of these
            // six columns.
            album = new Album(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.LAST_YEAR)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART)));
            albums.add(album);
        }

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        int columns = getResources().getInteger(R.integer.system_ui_modes_cols);

        AlbumSpanSizeLookup lookup = new AlbumSpanSizeLookup(this, columns);
        
        // With no albums, the RecyclerView gets no adapter or layout manager and stays empty.
        if(albums.size() > 0){
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            recyclerView.addItemDecoration(new GridSpacingDecoration(columns, (int)getResources().getDimension(R.dimen.grid_margin), true));
        }
        // The cursor is closed only after all rows have been copied into Album objects.
        if(cursor != null)
            cursor.close();
        return view;
    }

    /**
     * Adapter over the fragment's albums list; item count and binding both read that list
     * directly.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder>{

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The settings choice picks between two card layouts and is read again each time a
            // holder is created.
            if(SettingsPreferences.isColourAlbum(getActivity()))
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                     .inflate(R.layout.cardview_item_rect, parent, false));
            else
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            // Binding uses the activity context saved in onCreateView.
            holder.bindAlbum(albums.get(position), context);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

    }
}
