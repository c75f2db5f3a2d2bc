/*
 * Shows the library's artists as a vertical list, with a fast-scroll handle themed by a colour
 * preference. onCreateView links the list and the scroller both ways and adds ArtistScrollListener
 * for the header. It then installs a LinearLayoutManager through resetLayoutManager. ArtistAdapter
 * reads MediaLibrary.getArtists() on every call and shows one placeholder row when that list is
 * empty. onResume refreshes the adapter each time.
 */
package com.mirelio.music.player.onix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.ui.holders.ArtistViewHolder;
import com.mirelio.music.player.onix.ui.holders.EmptyViewHolder;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ArtistFragment extends Fragment {

    /**
     * Used only for the shadow check in onCreateView; the adapter reads MediaLibrary directly.
     */
    private ArrayList<Artist> artists;
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;

    /**
     * Stores position in the arguments bundle under "position".
     */
    public static ArtistFragment newInstance(int position) { 
        ArtistFragment f = new ArtistFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_gallery, container, false);

        // Get Preference
        int index = Integer.parseInt(SettingsPreferences.getPreferences(getActivity()).getString("prefColorPrimary", "0"));

        final View background = view.findViewById(R.id.bg);
        final View shadow = view.findViewById(R.id.toolbar_shadow);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        adapter = new ArtistAdapter();

        final VerticalRecyclerViewFastScroller fastScroller =
                (VerticalRecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(recyclerView);

        // The preference is stored as a string and parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException. Indexes 0, 3 and 6 all use the metal handle, and 1,
        // 2, 4 and 5 each get their own. Any other value keeps the scroller's default handle.
        if (index == 0) {
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        } else if(index == 1){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_fire));
        } else if(index == 2){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_green));
        }else if(index == 3){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        }else if(index == 4){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_ether));
        }else if(index == 5){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_marine));
        }else if(index == 6){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        }

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        // Both this listener and the fast scroller's listener receive each scroll: one moves the
        // handle, the other the header.
        recyclerView.addOnScrollListener(new ArtistScrollListener(this,background,shadow));
        artists = MediaLibrary.getArtists();
        if (artists.isEmpty()) shadow.setAlpha(0); // Hide the toolbar shadow while the list is empty

        // use a linear layout manager
        resetLayoutManager(recyclerView);

        // specify an adapter
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Replaces the layout manager but keeps the list near where it was. The first visible position
     * is read from the old manager and scrolled to on the new one. On the first call from
     * onCreateView there is no manager, so the list starts at 0. The cast assumes any existing
     * manager is a LinearLayoutManager.
     */
    public void resetLayoutManager(RecyclerView recyclerView) {
        // Set a linear layout manager
        int scrollPosition = 0;
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows on every resume, so artists added or removed while the fragment was
        // away appear.
        adapter.onLibraryChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * This adapter is passed only to the RecyclerView, not to MediaLibrary. onLibraryChanged runs
     * when onResume calls it.
     */
    private class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaLibrary.AdapterCallbacks {
        private final int VIEW_TYPE_EMPTY = 0;
        private final int VIEW_TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_TYPE_ITEM) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.artist_list_item, parent, false);
                vh = new ArtistViewHolder(view);

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.instance_empty, parent, false);
                vh = new EmptyViewHolder(view, getActivity());

            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The view type decides the cast: onCreateViewHolder builds an ArtistViewHolder for
            // every VIEW_TYPE_ITEM.
            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                ArtistViewHolder _holder = (ArtistViewHolder) holder;
                Artist _artist = MediaLibrary.getArtists().get(position);
                _holder.bindArtist(_artist);
            } else if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder _h = (EmptyViewHolder) holder;
                _h.setMessage(R.string.empty);
                _h.setDetail(R.string.empty_detail);
                _h.setActionLabel(R.string.action_try_again);
            }
        }


        @Override
        public int getItemCount() {
            // Returns one placeholder row when there are no artists, otherwise one row per artist.
            return MediaLibrary.getArtists().isEmpty() ? 1 : MediaLibrary.getArtists().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Gives the same answer for every position, so the rows are either all artists or the
            // single placeholder.
            return MediaLibrary.getArtists().isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }


        @Override
        public void onLibraryChanged() {
            adapter.notifyDataSetChanged();
        }
    }
}
