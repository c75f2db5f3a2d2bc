/*
 * Shows the songs of one folder inside FoldersActivity's fragment container. onCreate reads the
 * folder path from the arguments. onCreateView then derives the folder name for the breadcrumb,
 * picks the fast-scroller handle from the color preference, loads the folder's songs and attaches
 * a SongAdapter whose rows read the fragment's songs list. The adapter receives library callbacks
 * only between onResume and onPause, and onLibraryChanged refills that same list in place.
 * onDetach puts the activity's breadcrumb views back into their folder-list state.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class FolderDetailFragment extends Fragment{

    /**
     * Argument key under which FoldersActivity passes the folder path when it creates this
     * fragment.
     */
    static final String ARG_FOLDER_PATH = "param1";

    private String folderPath;
    private RecyclerView recyclerView;
    private SongAdapter songAdapter;
    private ArrayList<Song> songs;
    private Context context;
    private TextView allFoldersView;
    private TextView dashView;
    private TextView selectedFolderView;

    public FolderDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // folderPath is set only from the arguments, and onCreateView reads its length, so callers
        // must supply ARG_FOLDER_PATH.
        if (getArguments() != null) {
            folderPath = getArguments().getString(ARG_FOLDER_PATH);

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_details, container, false);

        // The preference is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException; a missing value defaults to 0.
        int colorTheme = Integer.parseInt(SettingsPreferences.getPreferences(getActivity()).getString("prefColorPrimary", "0"));

        View bg = view.findViewById(R.id.bg);
        // The shadow view belongs to the activity's layout, not this fragment's, and the scroll
        // listener fades it.
        View shadow = getActivity().findViewById(R.id.t_shadow);

        // Scans backwards from the second-to-last character for a '/', and the name is everything
        // after it. Example: "/sdcard/Rock" has length 12, so the scan starts at 10 and stops at
        // 7, giving "Rock". Index 0 is never tested, so a path with no other slash loses its first
        // character.
        int i = folderPath.length()-2;
        while(i>0){
            if(folderPath.charAt(i) == '/'){
                break;
            }

            i--;
        }

        String folderName = folderPath.substring(i + 1, folderPath.length());

        // The breadcrumb views live in the activity, so this shows the dash and folder name and
        // dims "all folders"; onDetach undoes each change.
        allFoldersView = (TextView) getActivity().findViewById(R.id.allfolders);
        dashView = (TextView) getActivity().findViewById(R.id.dash);
        selectedFolderView = (TextView) getActivity().findViewById(R.id.selectedfolder);
        dashView.setAlpha(1);
        selectedFolderView.setAlpha(1);
        allFoldersView.setAlpha(0.5f);
        selectedFolderView.setText(folderName);

        context = getActivity();
        recyclerView = (RecyclerView)view.findViewById(R.id.list);

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);

        //Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(recyclerView);
        // Values 0, 3 and 6 all use the metal handle, and any value outside 0 to 6 keeps the
        // scroller's default handle.
        if(colorTheme == 0){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        }
        else if(colorTheme == 1){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_fire));
        }
        else if(colorTheme == 2){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_green));
        }
        else if(colorTheme == 3){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        }
        else if(colorTheme == 4){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_ether));
        }
        else if(colorTheme == 5){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_marine));
        }
        else if(colorTheme == 6){
            fastScroller.setHandleBackground(ContextCompat.getDrawable(getActivity(),R.drawable.scroll_metal));
        }

        // Two listeners share the list: one moves the fast-scroller handle, the other moves the
        // background and toggles the shadow.
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        recyclerView.addOnScrollListener(new ScrollBackgroundListener(this, bg, shadow));

        songAdapter = new SongAdapter();

        // songs must be set before the adapter is attached, because getItemCount and
        // onBindViewHolder read this field directly.
        songs = MediaLibrary.getSongsInFolder(folderPath);

        // On a freshly inflated view there is no layout manager yet, so this installs one and
        // scrolls to position 0.
        restoreScrollPosition(recyclerView);

        recyclerView.setAdapter(songAdapter);

        // The "all folders" label becomes a back link only while this fragment is shown;
        // FoldersActivity disables it at start.
        allFoldersView.setEnabled(true);
        allFoldersView.setClickable(true);
        allFoldersView.setOnClickListener(new BackClickListener(this));
        return view;
    }
    /**
     * Reads the first visible position from the current layout manager, which is cast to
     * LinearLayoutManager. It then installs a new LinearLayoutManager and scrolls to that
     * position, so the list keeps its place when the manager is swapped.
     */
    public void restoreScrollPosition(RecyclerView rv){
        int position = 0;
        if (rv.getLayoutManager() != null) {
            position = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        }
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.scrollToPosition(position);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so library changes made while paused don't reach this
        // adapter and aren't reloaded on resume.
        MediaLibrary.registerAdapterCallbacks(songAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaLibrary.unregisterAdapterCallbacks(songAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Returns the breadcrumb to the state FoldersActivity.onCreate sets: dash and folder name
        // hidden, "all folders" fully opaque and not clickable.
        allFoldersView.setEnabled(false);
        allFoldersView.setClickable(false);
        selectedFolderView.setText(null);
        selectedFolderView.setAlpha(0);
        dashView.setAlpha(0);
        allFoldersView.setAlpha(1);
    }


    /**
     * Binds the fragment's songs list. onLibraryChanged reads the folder's songs again in place.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongViewHolder> implements MediaLibrary.AdapterCallbacks {

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.song_item, parent, false);
            // Each holder receives the fragment's songs list itself, so its contents change when
            // onLibraryChanged refills it.
            SongViewHolder holder = new SongViewHolder(v, songs);
            return holder;

        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.bind(songs.get(position), position, context);

        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public void onLibraryChanged() {
            // Clearing and refilling keeps the same ArrayList object that the holders and
            // getItemCount use, instead of replacing the field.
            songs.clear();
            songs.addAll(MediaLibrary.getSongsInFolder(folderPath));
            notifyDataSetChanged();
        }


    }
}
