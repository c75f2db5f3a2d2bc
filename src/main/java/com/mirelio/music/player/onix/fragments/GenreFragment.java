/*
 * Shows the library's genres in a grid. GenreSpanSizeLookup lets the placeholder fill a row,
 * GenreScrollListener moves the header, and GenreAdapter reads MediaLibrary.getGenres() on every
 * call. Each onResume triggers a full refresh of the cells.
 */
package com.mirelio.music.player.onix.fragments;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelio.music.player.onix.Common.Instances.Genre;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.ui.holders.EmptyViewHolder;
import com.mirelio.music.player.onix.ui.holders.GenreViewHolder;
import com.mirelio.music.player.onix.ui.holders.decoration.GridSpacingDecoration;

public class GenreFragment extends Fragment{

    /**
     * The MediaStore genre columns: the row id and the genre name.
     */
    static final String[] PROJECTION = new String[] {MediaStore.Audio.Genres._ID,  MediaStore.Audio.Genres.NAME };

    /**
     * The default sort column is the genre name.
     */
    String sortColumn = MediaStore.Audio.Genres.NAME;

    private RecyclerView recyclerView;

    /**
     * Package-private so GenreSpanSizeLookup can read it. It is created before the layout manager
     * is set.
     */
    GenreAdapter adapter;

    public static GenreFragment newInstance(int position) {
        GenreFragment f = new GenreFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery_grid, container, false);
        final View background = view.findViewById(R.id.bg);
        final View shadow = view.findViewById(R.id.toolbar_shadow);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        adapter = new GenreAdapter();
        recyclerView.addOnScrollListener(new GenreScrollListener( this,background, shadow));
        // The shadow starts hidden below four full rows. For example, with 4 columns, 15 genres
        // gives 15/4 = 3 and hides it, while 16 gives 4 and shows it.
        int cols = getResources().getInteger(R.integer.system_ui_modes_cols);
        if(MediaLibrary.getGenres().size()/cols < 4) shadow.setAlpha(0); // Hide the toolbar shadow while there are fewer than four rows

        GridLayoutManager lm = new GridLayoutManager(getActivity(), cols);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        lm.setSpanSizeLookup(new GenreSpanSizeLookup(this,cols));
        recyclerView.setLayoutManager(lm);
        // The margin dimension comes back in pixels as a float and is truncated to int.
        recyclerView.addItemDecoration(new GridSpacingDecoration(cols, (int) getResources().getDimension(R.dimen.grid_margin),true));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A full refresh on each resume shows any changes to the genre list made while the
        // fragment was away.
        adapter.onLibraryChanged();
    }

    public class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaLibrary.AdapterCallbacks{
        private final int VIEW_TYPE_EMPTY = 0;
        private final int VIEW_TYPE_ITEM = 1;

        @Override
        public int getItemCount() {
            // An empty library still yields one row, the placeholder.
            return MediaLibrary.getGenres().isEmpty() ? 1 : MediaLibrary.getGenres().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item type gets a GenreViewHolder; every other type gets the placeholder holder.
            if (viewType == VIEW_TYPE_ITEM) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.genre_grid_item_new, parent, false);
                return new GenreViewHolder(view);

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.instance_empty, parent, false);
                return new EmptyViewHolder(view, getActivity());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The cast relies on onCreateViewHolder having built a GenreViewHolder for
            // VIEW_TYPE_ITEM.
            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                GenreViewHolder _holder = (GenreViewHolder) holder;
                Genre _genre = MediaLibrary.getGenres().get(position);
                _holder.bindGenre(_genre);
            } else if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder _holder = (EmptyViewHolder) holder;
                _holder.setMessage(R.string.empty);
                _holder.setDetail(R.string.empty_detail);
                _holder.setActionLabel(R.string.action_try_again);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Ignores position: every cell is a genre, or the only cell is the placeholder.
            return MediaLibrary.getGenres().isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public void onLibraryChanged() {
            // A full refresh also covers switching between the placeholder and the genre cells.
            adapter.notifyDataSetChanged();
        }
    }

}
