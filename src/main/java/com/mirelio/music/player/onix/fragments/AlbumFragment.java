/*
 * Shows the library's albums as a grid of cards. onCreateView builds the grid with a column count
 * from a resource, AlbumSpanSizeLookup for span sizes, AlbumScrollListener for the header and
 * shadow, and AlbumAdapter for the cells. The adapter reads MediaLibrary.getAlbums() on every call
 * and shows one placeholder cell when that list is empty. onResume registers the adapter with
 * MediaLibrary and onPause unregisters it, so it is registered only while the fragment is resumed.
 */
package com.mirelio.music.player.onix.fragments;

import android.content.Context;
import android.os.Bundle;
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
import com.mirelio.music.player.onix.ui.holders.EmptyViewHolder;
import com.mirelio.music.player.onix.ui.holders.decoration.GridSpacingDecoration;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {

    /**
     * Taken in onCreateView and used only for the shadow check there; the adapter reads
     * MediaLibrary directly.
     */
    private ArrayList<Album> albums;
    private RecyclerView recyclerView;
    private int position;
    private String category = "album";
    private Context activity;

    /**
     * Package-private because AlbumSpanSizeLookup reads it. It is created before setLayoutManager,
     * so it exists before the layout asks for span sizes.
     */
    AlbumAdapter adapter;

    /**
     * Stores position in the arguments bundle under "position", and onCreate reads it back.
     * Arguments are kept when the framework re-creates the fragment.
     */
    public static AlbumFragment newInstance(int position) {
        AlbumFragment f = new AlbumFragment();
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
        activity = getActivity();

        recyclerView.addOnScrollListener(new AlbumScrollListener( this,background, shadow));

        albums = MediaLibrary.getAlbums();

        adapter = new AlbumAdapter();
        // The shadow check below uses integer division, so it counts full rows only. For example,
        // 11 albums in 4 columns gives 11/4 = 2, and the shadow stays hidden. A column count of 0
        // would throw ArithmeticException.
        int cols = getResources().getInteger(R.integer.system_ui_modes_cols);
        /* Hide the toolbar shadow while there are fewer than three rows */
        if(albums.size()/cols < 3) shadow.setAlpha(0);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), cols);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        lm.setSpanSizeLookup(new AlbumSpanSizeLookup(this,cols));
        recyclerView.setLayoutManager(lm);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        recyclerView.addItemDecoration(new GridSpacingDecoration(cols, (int) getResources().getDimension(R.dimen.grid_margin), true));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start Observers
        MediaLibrary.registerAlbumListener(adapter);
        MediaLibrary.registerAdapterCallbacks(adapter);
        // A full refresh is needed here because the adapter was not registered while paused.
        adapter.onLibraryChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop Observers
        MediaLibrary.unregisterAlbumListener(adapter);
        // Must mirror both registrations in onResume, so no listener is left registered for a
        // paused fragment.
        MediaLibrary.unregisterAdapterCallbacks(adapter);
    }

    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements MediaLibrary.AlbumListener,MediaLibrary.AdapterCallbacks{
        @Override
        public int getItemCount() {
            // An empty library still yields one item, the placeholder. For example, 0 albums gives
            // 1 and 12 albums gives 12.
            return MediaLibrary.getAlbums().isEmpty() ? 1 : MediaLibrary.getAlbums().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case 1: {
                    // The colour-album setting picks the rectangular card layout. Either way the
                    // holder is an AlbumViewHolder.
                    if (SettingsPreferences.isColourAlbum(getActivity())) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.cardview_item_rect, parent, false);
                        vh = new AlbumViewHolder(view);

                    } else {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.cardview_item, parent, false);
                        vh = new AlbumViewHolder(view);
                    }
                }
                break;
                case 0:
                // Type 0 and any unknown type get the placeholder layout.
                default: {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instance_empty, parent, false);
                    vh = new EmptyViewHolder(view, getActivity());
                }
                break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The view type decides the album branch, so this cast relies on onCreateViewHolder
            // having built an AlbumViewHolder for type 1.
            if (getItemViewType(position) == 1) {
                AlbumViewHolder _holder = (AlbumViewHolder) holder;
                Album _album = MediaLibrary.getAlbums().get(position);
                _holder.bindAlbum(_album,AlbumFragment.this.activity);
            } else if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder _holder = ((EmptyViewHolder) holder);
                _holder.setMessage(R.string.empty);
                _holder.setDetail(R.string.empty_detail);
                _holder.setActionLabel(R.string.action_try_again);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Depends only on whether the library is empty, never on position. Every cell is an
            // album, or the single cell is the placeholder.
            return MediaLibrary.getAlbums().isEmpty() ? 0 : 1;
        }

        @Override
        public void onAlbumChanged(Album album, int position) {
            // Redraws one cell. position is used as given, so it must be the index in
            // MediaLibrary.getAlbums().
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onLibraryChanged() {
            // A full refresh also covers switching between the placeholder and album cells.
            adapter.notifyDataSetChanged();
        }
    }
}
