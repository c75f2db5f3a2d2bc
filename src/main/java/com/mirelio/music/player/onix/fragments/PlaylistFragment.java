/*
 * Shows playlists in a grid with no placeholder cell, so an empty library gives an empty grid.
 * PlaylistAdapter takes its list from MediaLibrary once, in its constructor, and serves the count
 * and binding from it. Insert, remove and library-change callbacks become RecyclerView
 * notifications. onResume registers the adapter with MediaLibrary and onPause unregisters it.
 */
package com.mirelio.music.player.onix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.ui.holders.PlaylistViewHolder;
import com.mirelio.music.player.onix.ui.holders.decoration.GridSpacingDecoration;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate.
     */
    private int position;

    private PlaylistAdapter adapter;

    public static PlaylistFragment newInstance(int position) {
        PlaylistFragment f = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery_grid, container, false);
        final View background = view.findViewById(R.id.bg);
        final View shadow = view.findViewById(R.id.toolbar_shadow);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addOnScrollListener(new PlaylistScrollListener( this,background, shadow));
        adapter = new PlaylistAdapter();
        // The shadow check counts full rows of MediaLibrary.getPlaylistCount(). For example, 5
        // playlists in 2 columns gives 2, so the shadow stays hidden.
        int cols = getResources().getInteger(R.integer.system_ui_modes_cols);
        if(MediaLibrary.getPlaylistCount()/cols < 3) shadow.setAlpha(0); // Hide the toolbar shadow while there are fewer than three rows

        // No span lookup is set because every cell is a playlist. The default orientation is
        // vertical.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), cols);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new GridSpacingDecoration(cols, (int) getResources().getDimension(R.dimen.grid_margin), true));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start Observers
        MediaLibrary.registerPlaylistListener(adapter);
        MediaLibrary.registerAdapterCallbacks(adapter);
        // A full refresh is needed here because the adapter was not registered while paused.
        adapter.onLibraryChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop Observers
        MediaLibrary.unregisterPlaylistListener(adapter);
        // Mirrors both registrations in onResume.
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * A raw adapter type, so onBindViewHolder gets a plain ViewHolder and casts it. Every holder
     * this adapter creates is a PlaylistViewHolder, which keeps the cast valid.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter implements MediaLibrary.AdapterCallbacks, MediaLibrary.PlaylistListener {
        private final int VIEW_TYPE_EMPTY = 0;
        private final int VIEW_TYPE_ITEM = 1;

        /**
         * Fetched once in the constructor. The count and binding read this reference, not
         * MediaLibrary.
         */
        ArrayList<Playlist> playlists;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPlaylistHolder((PlaylistViewHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPlaylistHolder(parent,viewType);
        }

        public PlaylistAdapter() {
            playlists = MediaLibrary.getPlaylists();
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }


        /**
         * viewType is ignored because there is only one cell layout.
         */
        public PlaylistViewHolder createPlaylistHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_overlay_imgview, parent, false);
            return new PlaylistViewHolder(view);
        }

        public void bindPlaylistHolder(PlaylistViewHolder holder,int position){
            Playlist _playlist = playlists.get(position);
            holder.bindPlaylist(_playlist);
        }

        @Override
        public void onLibraryChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlaylistInserted(Playlist playlist, int position) {
            // position goes straight to the RecyclerView, so it must be the index in playlists at
            // the time of the call.
            adapter.notifyItemInserted(position);
        }

        @Override
        public void onPlaylistRemoved(Playlist playlist, int position) {
            // position is the index the playlist had before it was removed.
            adapter.notifyItemRemoved(position);
        }
    }
}
