/*
 * Exercises the album, genre and playlist detail screens on a library of three tagged tracks in a
 * temporary folder. setUp loads the library, saves a playlist "Mix" of every song but the one at
 * index 1 (Alpha and Gamma), then loads the library again. Tests open screens either directly by
 * intent or by clicking the first row of a LibraryActivity tab. They read rows through a laid-out
 * RecyclerView and check both what the screen shows and what MediaLibrary has stored. The static
 * helpers idle and deleteThroughRowMenu are also used by the other screen tests. Native graphics
 * mode lets the album-art test encode and decode real bitmap pixels.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelio.music.player.onix.Adapters.ViewHolders.SongViewHolder;
import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Genre;
import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.LibraryActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.fragments.AlbumFragment;
import com.mirelio.music.player.onix.fragments.GenreFragment;
import com.mirelio.music.player.onix.fragments.PlaylistFragment;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The album, genre and playlist detail screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context context;
    Playlist mix;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // AsyncTask bodies run on the calling thread; anything they post still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SampleAudio.write(tmp.getRoot(), "1.mp3", "Alpha", "The Band", "Zulu", "Rock", "1999", 2);
        SampleAudio.write(tmp.getRoot(), "2.mp3", "Beta", "The Band", "Zulu", "Rock", "2001", 2);
        SampleAudio.write(tmp.getRoot(), "3.mp3", "Gamma", "Other", "Blue", "Jazz", "1960", 2);
        MediaDevice.install(tmp.getRoot());
        MediaLibrary.loadSongs(context);
        // Removing from a new list leaves the list getSongs returned as it was.
        ArrayList<Song> songs = new ArrayList<>(MediaLibrary.getSongs());
        // Index 1 is Beta, so the saved playlist holds Alpha and Gamma, as the playlist rows show.
        songs.remove(1);
        mix = MediaLibrary.createPlaylist(context, "Mix", songs);
        // The library is loaded again once the playlist exists, and every test starts from this
        // second load.
        MediaLibrary.loadSongs(context);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Each row contributes its songTitle text, or its empty_message text when it has no title, so
     * an empty playlist reads as the empty-playlist string; a row with neither view would throw a
     * NullPointerException.
     */
    static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.songTitle);
            TextView empty = list.getChildAt(i).findViewById(R.id.empty_message);
            text.append(i == 0 ? "" : ",").append((title != null ? title : empty).getText());
        }
        return text.toString();
    }

    /** Clicks the first row of the library's tab and opens the screen it starts. */
    static Activity openFromLibrary(LibraryActivity library, int tab, Class<? extends Fragment> type) {
        ((ViewPager) library.findViewById(R.id.pager)).setCurrentItem(tab, false);
        idle();
        View view = null;
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                view = fragment.getView();
        }
        RecyclerView list = view.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The library starts the detail screen with startActivity, which Robolectric records
        // rather than launches.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        try {
            // The recorded component name gives the activity class, and the same intent is reused
            // so its extras reach the new screen.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void albumGenreAndPlaylistOpenFromTheLibraryWithTheirSongs() {
        LibraryActivity library = open(LibraryActivity.class, new Intent(context, LibraryActivity.class));

        // The first album row is Blue, the album holding only Gamma.
        Activity album = openFromLibrary(library, 0, AlbumFragment.class);
        assertEquals(AlbumDetailDemo.class, album.getClass());
        assertEquals("Blue", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        // The subtitle joins the album artist and year with a middle dot.
        assertEquals("Other · 1960", ((TextView) album.findViewById(R.id.album_subtitle)).getText().toString());
        assertEquals("Gamma", rows(album));

        // Tab 2 lists genres and its first row is Jazz; Rock is index 1 of the genre list.
        Activity genre = openFromLibrary(library, 2, GenreFragment.class);
        assertEquals(GenreDetailsDemo.class, genre.getClass());
        assertEquals("Jazz", ((GenreDetailsDemo) genre).getSupportActionBar().getTitle());
        assertEquals("Gamma", rows(genre));

        Activity playlist = openFromLibrary(library, 3, PlaylistFragment.class);
        assertEquals(PlaylistDetail.class, playlist.getClass());
        // The playlist screen shows the two songs saved in setUp.
        assertEquals("Alpha,Gamma", rows(playlist));
    }

    /** Deletes the row's song through the delete item of its menu and the confirm dialog. */
    public static void deleteThroughRowMenu(RecyclerView list, int position) {
        // Rows must be laid out before a view holder exists for the position; otherwise the lookup
        // below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((SongViewHolder) list.findViewHolderForAdapterPosition(position)).onMenuItemClick(new RoboMenuItem(5));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete's posted updates reach the list before the caller reads it.
        idle();
    }

    @Test
    public void songDeletedFromItsRowLeavesTheAlbumAndGenreScreens() {
        // Album index 1 is Zulu, holding Alpha and Beta.
        Album zulu = MediaLibrary.getAlbums().get(1);
        AlbumDetailDemo album = open(AlbumDetailDemo.class, new Intent(context, AlbumDetailDemo.class).putExtra("album", zulu));
        assertEquals("Alpha,Beta", rows(album));
        deleteThroughRowMenu(album.findViewById(R.id.list), 0);
        assertEquals("Beta", rows(album));

        Genre rock = MediaLibrary.getGenres().get(1);
        GenreDetailsDemo genre = open(GenreDetailsDemo.class, new Intent(context, GenreDetailsDemo.class)
                .putExtra("genre_id", rock.genreId).putExtra("genre_name", rock.genreName));
        deleteThroughRowMenu(genre.findViewById(R.id.list), 0);
        // The Rock genre held Alpha and Beta, but Alpha was already deleted through the album
        // screen, so the genre opens with Beta only and deleting row 0 leaves no rows.
        assertEquals("", rows(genre));
    }

    PlaylistDetail openMix() {
        return open(PlaylistDetail.class, new Intent(context, PlaylistDetail.class)
                .putExtra("playlist_id", mix.playlistId).putExtra("playlist_name", mix.playlistName));
    }

    /**
     * Reads the playlist back from MediaLibrary, so a test checks what was written and not only
     * what the screen shows.
     */
    static String stored(Context context, Playlist playlist) {
        return MediaLibrary.getPlaylistSongs(context, playlist.playlistId).toString();
    }

    /**
     * Taps the Snackbar's action button, found by the design library's id.
     */
    static void undo(Activity activity) {
        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_action);
        snackbar.performClick();
        idle();
    }

    @Test
    public void removingASongIsWrittenBackAndUndoPutsItInPlace() {
        PlaylistDetail detail = openMix();
        // Called only to lay out the list, so getChildAt(0) returns a row.
        rows(detail);
        detail.list.getChildAt(0).findViewById(R.id.remove_song).performClick();
        idle();
        assertEquals("Gamma", rows(detail));
        // The removal is already in storage before any undo or leaving the screen.
        assertEquals("[Gamma]", stored(context, mix));

        undo(detail);
        assertEquals("Alpha,Gamma", rows(detail));
        // Undo puts Alpha back at position 0 both on screen and in storage.
        assertEquals("[Alpha, Gamma]", stored(context, mix));
    }

    @Test
    public void longPressOnASongAsksThenTakesItOut() {
        PlaylistDetail detail = openMix();
        rows(detail);
        // A long press asks for confirmation in a dialog; only its positive button removes the
        // song.
        detail.list.getChildAt(0).performLongClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Gamma", rows(detail));
        assertEquals("[Gamma]", stored(context, mix));
    }

    @Test
    public void clearingShowsTheEmptyViewAndUndoRestoresAll() {
        PlaylistDetail detail = openMix();
        // Fires the options item as if chosen from the menu.
        shadowOf(detail).clickMenuItem(R.id.action_clear_playlist);
        idle();
        // With no songs left the list shows a single empty-message row.
        assertEquals(context.getString(R.string.empty_playlist), rows(detail));
        assertEquals("[]", stored(context, mix));

        undo(detail);
        assertEquals("Alpha,Gamma", rows(detail));
        assertEquals("[Alpha, Gamma]", stored(context, mix));
    }

    @Test
    public void removingTheLastSongShowsTheEmptyViewAndUndoBringsItBack() {
        // The playlist is cut to Alpha alone before opening, so one removal empties it.
        MediaLibrary.updatePlaylist(context, mix, new ArrayList<>(MediaLibrary.getSongs().subList(0, 1)));
        PlaylistDetail detail = openMix();
        rows(detail);
        detail.list.getChildAt(0).findViewById(R.id.remove_song).performClick();
        idle();
        assertEquals(context.getString(R.string.empty_playlist), rows(detail));

        undo(detail);
        assertEquals("Alpha", rows(detail));
    }

    /**
     * commit writes the colourAlbum setting synchronously, before the screen reads it. A 64 by 64
     * bitmap painted one colour is saved as PNG and set as album 0's art, and that album object is
     * passed as the extra.
     */
    AlbumDetailDemo openAlbumWithArt(boolean colourSetting, int colour) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("colourAlbum", colourSetting).commit();
        File art = tmp.newFile();
        Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        cover.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(art)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album album = MediaLibrary.getAlbums().get(0);
        // Album index 0 is Blue.
        album.albumArt = art.getPath();
        return open(AlbumDetailDemo.class, new Intent(context, AlbumDetailDemo.class).putExtra("album", album));
    }

    static int background(AlbumDetailDemo album) {
        // The header background must be a ColorDrawable; any other drawable would fail the cast.
        return ((ColorDrawable) album.header.headerLayout.getBackground()).getColor();
    }

    @Test
    public void headerTakesTheArtColoursOnlyWithTheAlbumColourSetting() throws Exception {
        AlbumDetailDemo plain = openAlbumWithArt(false, Color.rgb(200, 30, 30));
        // With the setting off the header keeps its default colours whatever the art is.
        assertEquals(AlbumDetailDemo.defaultBackgroundColor, background(plain));
        assertEquals(AlbumDetailDemo.defaultTitleColor, plain.header.titleView.getCurrentTextColor());

        AlbumDetailDemo coloured = openAlbumWithArt(true, Color.rgb(200, 30, 30));
        // With the setting on, a strongly coloured cover changes both the background and the title
        // colour.
        assertNotEquals(AlbumDetailDemo.defaultBackgroundColor, background(coloured));
        assertNotEquals(AlbumDetailDemo.defaultTitleColor, coloured.header.titleView.getCurrentTextColor());

        // A grey cover gives only a muted swatch, and the header takes its colour.
        assertEquals(0xFF788088, background(openAlbumWithArt(true, 0xFF788088)));
    }
}
