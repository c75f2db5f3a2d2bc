/*
 * Before each test, builds a small tree on disk and installs it as the device's media through
 * MediaDevice. The rock folder holds three Rock songs: two on Zulu by The Band and one on The Alps
 * by Other. The jazz folder holds one Jazz song. The tests check what MediaLibrary reads from this
 * tree and what the screens do to it. They drive real activities and lists, open row popups, pick
 * dialog entries and press snackbar actions, calling idle() after each step to run posted
 * main-thread work. The folders screen runs its AsyncTasks inline, so its list is filled once
 * startFolders returns.
 */
package com.mirelio.music.player.onix.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.Instances.Genre;
import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;
import com.mirelio.music.player.onix.LibraryActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.Common.Instances.MusicFolder;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new instance is made for each test, so these fields and folders start fresh every time.
     */
    Context context;
    File rock;
    File jazz;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        rock = new File(tmp.getRoot(), "rock");
        jazz = new File(tmp.getRoot(), "jazz");
        // Arguments are folder, file, title, artist, album, genre, year and length in seconds;
        // Delta's 3 comes back as 3000 ms.
        SampleAudio.write(rock, "1.mp3", "beta", "The Band", "Zulu", "Rock", "2001", 2);
        SampleAudio.write(rock, "2.mp3", "Alpha", "The Band", "Zulu", "Rock", "1999", 2);
        // Lower-case titles and leading "The" are deliberate: the asserts below show upper-case
        // titles sorting before lower-case ones, and "The" being skipped when albums and artists
        // are ordered.
        SampleAudio.write(rock, "3.mp3", "gamma", "Other", "The Alps", "Rock", "2010", 2);
        SampleAudio.write(jazz, "4.mp3", "Delta", "Cool Cat", "Blue", "Jazz", "1960", 3);
        MediaDevice.install(tmp.getRoot());
    }

    /**
     * Comparison goes through the list's toString, so it relies on each item printing as its name.
     */
    static String names(ArrayList<?> list) {
        return list.toString();
    }

    @Test
    public void libraryListsAlbumsArtistsGenresAndFolders() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        assertEquals(3, ((RecyclerView) library.findViewById(R.id.list)).getAdapter().getItemCount());

        assertEquals("[Alpha, Delta, beta, gamma]", names(MediaLibrary.getSongs()));
        assertEquals("[The Alps, Blue, Zulu]", names(MediaLibrary.getAlbums()));
        // Index 2 is Zulu in the album order just asserted.
        Album zulu = MediaLibrary.getAlbums().get(2);
        assertEquals(2, zulu.numSongs);
        // Zulu's songs have the years 2001 and 1999, and the album reports 2001.
        assertEquals(2001, zulu.year);
        assertEquals("The Band", zulu.artist);
        assertEquals("[The Band, Cool Cat, Other]", names(MediaLibrary.getArtists()));
        Artist band = MediaLibrary.getArtists().get(0);
        assertEquals(1, band.numAlbums);
        assertEquals(2, band.numTracks);
        // Read again, the artist is the same hash key.
        MediaLibrary.loadSongs(context);
        // The set is built from the reloaded list, so contains depends on Artist's equals and
        // hashCode agreeing across loads.
        assertTrue(new HashSet<>(MediaLibrary.getArtists()).contains(band));
        assertEquals("[Jazz, Rock]", names(MediaLibrary.getGenres()));
        // Index 1 is Rock, since genres come back as Jazz, Rock.
        Genre rockGenre = MediaLibrary.getGenres().get(1);
        assertEquals("[Alpha, beta, gamma]", names(MediaLibrary.getGenreSongs(rockGenre.genreId)));
        assertEquals("Rock", MediaLibrary.getGenreName(rockGenre.genreId, context));
        assertEquals("[Alpha, beta]", names(MediaLibrary.getAlbumSongs(zulu.albumId)));

        ArrayList<MusicFolder> folders = MediaLibrary.getFolders(context);
        // The temporary root holds only the two folders and is not listed itself.
        assertEquals(2, folders.size());
        assertEquals("jazz", folders.get(0).name);
        // Details read as the count, "song" singular for one, then " · " and the full path.
        assertEquals("1 song · " + jazz.getPath(), folders.get(0).details);
        assertEquals("3 songs · " + rock.getPath(), folders.get(1).details);
        assertEquals("[Alpha, beta, gamma]", names(MediaLibrary.getSongsInFolder(rock.getPath())));
        Song delta = MediaLibrary.getSongsInFolder(jazz.getPath()).get(0);
        assertEquals(3000, delta.duration);
        assertEquals(1960, delta.year);
    }

    @Test
    public void sortSettingsOrderSongsAndAlbums() {
        // Values are option indexes, and commit writes them before loadSongs reads them. The
        // asserted orders show songs under "3" and albums under "2" both following ascending year:
        // 1960, 1999, 2001, 2010.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sortSongs", "3").putString("sortAlbums", "1").commit();
        MediaLibrary.loadSongs(context);
        assertEquals("[Delta, Alpha, beta, gamma]", names(MediaLibrary.getSongs()));
        assertEquals("[Blue, The Alps, Zulu]", names(MediaLibrary.getAlbums()));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sortSongs", "1").putString("sortAlbums", "2").commit();
        MediaLibrary.loadSongs(context);
        assertEquals("Cool Cat", MediaLibrary.getSongs().get(0).artist);
        assertEquals("[Blue, Zulu, The Alps]", names(MediaLibrary.getAlbums()));
    }

    /**
     * Set lazily by folderMenu or directly by startFolders, and null at the start of each test.
     */
    FoldersActivity folders;

    /** Picks entry item of the popup menu on the folder row of the folders screen. */
    void folderMenu(int row, int item) {
        if (folders == null) {
            startFolders();
        }
        rowMenu((RecyclerView) folders.findViewById(R.id.list), row, item);
    }

    /** Picks entry item of the popup menu on the row of the list. */
    void rowMenu(RecyclerView list, int row, int item) {
        View rowView = list.findViewHolderForAdapterPosition(row).itemView;
        // Opens the holder's own popup, then delivers the choice by calling the holder's listener
        // with a menu item whose id is the wanted index, since the holders switch on item id.
        rowView.findViewById(R.id.expanded_menu).performClick();
        // Built on the folders activity, so folders must be set even when the list belongs to a
        // fragment on it.
        PopupMenu popup = new PopupMenu(folders, rowView);
        ((PopupMenu.OnMenuItemClickListener) list.getChildViewHolder(rowView))
                .onMenuItemClick(popup.getMenu().add(0, item, item, ""));
        idle();
    }

    void startFolders() {
        // Runs AsyncTasks on the calling thread, so the folder list has loaded by the time setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        folders = Robolectric.buildActivity(FoldersActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs everything queued on the paused main looper, including posted list updates and
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(int position) {
        // Clicks the entry at position in the latest dialog's list, as a tap would.
        dialog().getListView().performItemClick(null, position, position);
        idle();
    }

    static void confirm() {
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first view that matches either the type or the id. Callers
     * pass Void.class, which no view is, to search by id alone, or id 0 with EditText to search by
     * type.
     */
    static View find(View view, Class<?> type, int id) {
        if (type.isInstance(view) || view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void undo() {
        // Presses the action of the snackbar shown on the folders screen, found by the design
        // library's id.
        find(folders.getWindow().getDecorView(), Void.class, android.support.design.R.id.snackbar_action).performClick();
        idle();
    }

    ArrayList<Song> mix() {
        // Songs of the first playlist; each test creates at most one.
        return MediaLibrary.getPlaylistSongs(context, MediaLibrary.getPlaylists().get(0).playlistId);
    }

    @Test
    public void addFolderToPlaylistsWithDuplicateConfirmAndUndo() {
        // Row 1 is rock, after jazz; item 4 opens the add-to-playlist chooser, whose title names
        // the folder.
        folderMenu(1, 4);
        assertEquals("Add rock to a playlist", ((android.widget.TextView) find(dialog().getWindow().getDecorView(),
                Void.class, android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // With no playlists yet, entry 0 leads to a name prompt; once Mix exists, entry 0 adds
        // straight to it.
        pick(0);
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class, 0)).setText("Mix");
        confirm();
        assertEquals("[Mix]", names(MediaLibrary.getPlaylists()));
        assertEquals("[Alpha, beta, gamma]", names(mix()));

        folderMenu(0, 4);
        pick(0);
        assertEquals("[Alpha, beta, gamma, Delta]", names(mix()));

        // Adding rock again asks for a confirm first. Confirming appends the songs as duplicates,
        // and undo removes only that batch.
        folderMenu(1, 4);
        pick(0);
        assertTrue(dialog().isShowing());
        confirm();
        assertEquals("[Alpha, beta, gamma, Delta, Alpha, beta, gamma]", names(mix()));
        undo();
        assertEquals("[Alpha, beta, gamma, Delta]", names(mix()));
    }

    @Test
    public void longPressOnPlaylistCardDeletesItAndUndoRecreatesIt() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Created before the tab is shown, so the card list holds it when the page is built.
        Playlist mix = MediaLibrary.createPlaylist(context, "Mix", MediaLibrary.getSongsInFolder(rock.getPath()));
        ((ViewPager) library.findViewById(R.id.pager)).setCurrentItem(3, false);
        idle();
        RecyclerView cards = library.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView().findViewById(R.id.list);
        cards.getChildAt(0).performLongClick();
        idle();
        assertEquals("[]", names(MediaLibrary.getPlaylists()));
        assertEquals(0, cards.getAdapter().getItemCount());
        // After undo, the songs are read through the current first playlist rather than the old
        // id.
        assertEquals("[]", names(MediaLibrary.getPlaylistSongs(context, mix.playlistId)));
        find(library.getWindow().getDecorView(), Void.class, android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertEquals("[Mix]", names(MediaLibrary.getPlaylists()));
        assertEquals("[Alpha, beta, gamma]", names(mix()));
    }

    @Test
    public void deleteFolderRemovesItsSongsAndRow() {
        // Item 5 on the rock row deletes the folder once confirmed, and with it the files on disk,
        // their songs, and the Rock genre that no song is left in.
        folderMenu(1, 5);
        confirm();
        RecyclerView list = folders.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(rock, "1.mp3").exists());
        assertEquals("[Delta]", names(MediaLibrary.getSongs()));
        assertEquals("[Jazz]", names(MediaLibrary.getGenres()));
    }

    @Test
    public void songMenuDeletesTheSongOnlyWhenConfirmed() {
        startFolders();
        ((RecyclerView) folders.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        RecyclerView songs = folders.getFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.list);
        // Song row 0 is Delta, the only jazz song. Item 5 asks before deleting, and the negative
        // button leaves everything in place.
        rowMenu(songs, 0, 5);
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[Alpha, Delta, beta, gamma]", names(MediaLibrary.getSongs()));
        rowMenu(songs, 0, 5);
        confirm();
        assertEquals("[Alpha, beta, gamma]", names(MediaLibrary.getSongs()));
        assertFalse(new File(jazz, "4.mp3").exists());
    }
}
