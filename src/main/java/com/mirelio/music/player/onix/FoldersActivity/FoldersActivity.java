/*
 * Lists the device's music folders and opens one in a FolderDetailFragment stacked over the list.
 * LoadFoldersTask fills the folders field in the background and attaches the FolderAdapter once
 * the list is non-empty. Each row opens the detail fragment on click, and its popup menu plays,
 * queues, adds to a playlist or deletes the folder. Home and back pop that fragment before leaving
 * the activity. Interstitial ads are requested at creation and on leaving a folder, gated by the
 * current time.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirelio.music.player.onix.Common.Instances.MusicFolder;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.MiniPlayerActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.Utility.PlaylistDialog;

import java.util.ArrayList;

public class FoldersActivity extends MiniPlayerActivity {


    /**
     * These fields are package-private so that LoadFoldersTask can set folders and attach adapter
     * to recyclerView.
     */
    InterstitialAd interstitialAd;
    ArrayList<MusicFolder> folders;
    RecyclerView recyclerView;
    private FrameLayout fragmentContainer;
    FolderAdapter adapter;
    private TextView allFoldersView;
    private TextView dashView;
    private TextView selectedFolderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so it is in place when the
        // layout is inflated.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("我的文件夹");
            }
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.artist_inter));
        // Ads are requested only on some calls, picked by the current time
        if (System.currentTimeMillis() % 12 == 0 || System.currentTimeMillis() % 5 == 0) {
            loadAd();
        }

        // Breadcrumb starts in folder-list state: dash and folder name invisible, and "all
        // folders" disabled until a detail fragment enables it.
        allFoldersView = (TextView) findViewById(R.id.allfolders);
        dashView = (TextView) findViewById(R.id.dash);
        selectedFolderView = (TextView) findViewById(R.id.selectedfolder);
        dashView.setAlpha(0);
        selectedFolderView.setAlpha(0);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // The adapter is created now but attached only by LoadFoldersTask, because getItemCount
        // reads folders, which is still null here.
        adapter = new FolderAdapter();
        new LoadFoldersTask(this).execute();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        allFoldersView.setEnabled(false);
        allFoldersView.setClickable(false);
    }

    /**
     * Builds a request, starts loading, and sets an AdLoadListener whose b callback calls this
     * method again. show runs only if the interstitial already reports loaded at this moment.
     */
    final void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("31FC963D1A0409E55C9363F8C1B611EC").build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdLoadListener(this));

        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Home pops the folder detail fragment when one is stacked and finishes the activity only from
     * the folder list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()){
            case android.R.id.home:
                handled = true;
                if(getFragmentManager().getBackStackEntryCount() != 0){
                    // %4 adds nothing beyond %2. Over any 42 consecutive values, 30 pass
                    // (multiples of 2, 3 or 7), so most exits from a folder request an ad.
                    if(System.currentTimeMillis()%7 == 0 || System.currentTimeMillis()%4 == 0 || System.currentTimeMillis()%3 == 0 || System.currentTimeMillis()%2 == 0){
                        loadAd();
                    }
                    getFragmentManager().popBackStack();
                }else{
                    finish();
                }
                break;

        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like home: it pops the detail fragment first and leaves the activity only
        // when the stack is empty.
        if(getFragmentManager().getBackStackEntryCount() != 0){
            getFragmentManager().popBackStack();
            if(System.currentTimeMillis()%7 == 0 || System.currentTimeMillis()%4 == 0 || System.currentTimeMillis()%3 == 0 || System.currentTimeMillis()%2 == 0){
                loadAd();
            }
        }else{
            super.onBackPressed();
        }

    }
    /**
     * One folder row. A tap on the row opens the folder's songs, and the menu button opens a popup
     * of folder actions.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener{

        private TextView title;
        private TextView artist;
        private ImageView thumbnail;
        private ImageView menuButton;
        private View divider;
        
        /**
         * Set on every bind, so the click and menu handlers always act on the folder currently
         * shown in this recycled row.
         */
        private MusicFolder folder;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.songTitle);
            artist = (TextView) itemView.findViewById(R.id.songArtist);
            thumbnail = (ImageView) itemView.findViewById(R.id.list_image);
            menuButton = (ImageView) itemView.findViewById(R.id.expanded_menu);
            divider = itemView.findViewById(R.id.divider);
            menuButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(MusicFolder folder, int position){
            this.folder = folder;
            title.setText(folder.name);
            artist.setText(folder.details);
            thumbnail.setImageResource(R.drawable.folder_flat_64);

            // The divider is hidden only under the last row, judged by the current size of
            // folders.
            if (position == folders.size() - 1) {
                divider.setAlpha(0);
            }else {
                divider.setAlpha(0.4f);
            }
        }

        @Override
        public void onClick(View view) {
            switch(view.getId()){

                case R.id.expanded_menu:
                    PopupMenu menu = new PopupMenu(itemView.getContext(), view, 8);
                    String[] menuOptions = itemView.getResources().getStringArray(R.array.queue_options_folders);
                    // Each option's item id is its index in the string array, which is what
                    // onMenuItemClick switches on.
                    for (int i = 0; i < menuOptions.length; i++) {
                        menu.getMenu().add(Menu.NONE, i, i, menuOptions[i]);
                    }
                    menu.setOnMenuItemClickListener(this);
                    menu.show();
                    break;

                // Any click other than the menu button, meaning the row itself, opens the folder's
                // detail fragment.
                default:
                    Fragment fragment =  new FolderDetailFragment();
                    Bundle args = new Bundle();
                    args.putString(FolderDetailFragment.ARG_FOLDER_PATH, folder.path);
                    fragment.setArguments(args);

                    FragmentManager fragmentManager = getFragmentManager();
                    // replace plus addToBackStack lets back, home or the breadcrumb pop the detail
                    // fragment and show the list again.
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            boolean handled = true;

            // Ids 0 to 5 map to play, shuffle play, play next, play last, add to playlist and
            // delete; any other id reports unhandled.
            switch(menuItem.getItemId()){
                case 0:
                    PlayerController.setQueue(MediaLibrary.getSongsInFolder(folder.path), 0);
                    PlayerController.begin();
                    break;
                case 1:
                    PlayerController.setQueue(MediaLibrary.getSongsInFolder(folder.path), 0);
                    PlayerController.begin();
                    // Shuffle is toggled only when it is off, so option 1 always leaves shuffle on
                    // and never switches it off.
                    if(!PlayerController.isShuffle()){
                        PlayerController.toggleShuffle();
                    }
                    break;
                case 2:
                    PlayerController.queueNext(MediaLibrary.getSongsInFolder(folder.path));
                    break;
                case 3:
                    PlayerController.queueLast(MediaLibrary.getSongsInFolder(folder.path));
                    break;
                case 4:
                    PlaylistDialog.AddToPlaylist.show(itemView, MediaLibrary.getSongsInFolder(folder.path),
                            itemView.getContext().getString(R.string.header_add_song_name_to_playlist, folder.name));
                    break;
                case 5:
                    // The adapter is handed to the delete call so the removed folder can be taken
                    // out of the list.
                    MediaLibrary.deleteFolder(itemView.getContext(), folder, adapter);
                    break;

                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    /**
     * Reads the activity's folders list, so it is attached only after LoadFoldersTask has filled
     * that list.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder>{


        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.folder_item,parent,false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.bind(folders.get(position), position);
        }
        public void removeFolder(MusicFolder folder){
            // The index is taken before removal so the notification uses the row's old position;
            // if the folder is absent, pos is -1 and the list is unchanged.
            int pos = folders.indexOf(folder);
            folders.remove(folder);
            notifyItemRemoved(pos);
        }
    }
}
