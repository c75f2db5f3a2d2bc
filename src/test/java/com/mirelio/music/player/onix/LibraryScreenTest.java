/*
 * Robolectric tests of LibraryActivity's pager over a library built from sample audio files
 * written to a temporary folder. They check the tab order (albums, artists, genres, playlists),
 * the single empty card whose try-again action reloads its own tab, the detail screen and extras
 * each row tap starts, and that the "colourAlbum" preference switches album cards to square
 * corners. tab moves the pager, drains the looper and returns that page's list through the pager's
 * fragment tag. titles reads the title of each row currently laid out. open builds a new activity
 * each time, so every call reads the current store and preferences.
 */
package com.mirelio.music.player.onix;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.DetailScreens.AlbumDetailDemo;
import com.mirelio.music.player.onix.DetailScreens.AllTracksByArtist;
import com.mirelio.music.player.onix.DetailScreens.GenreDetailsDemo;
import com.mirelio.music.player.onix.DetailScreens.PlaylistDetail;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.MediaStoreProvider;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library screen: its tabs over the media store, the empty card, row taps, card layout. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in setUp, so each test writes into its own empty folder.
     */
    File music;

    @Before
    public void setUp() throws Exception {
        music = folder.newFolder("music");
    }

    /**
     * The two songs differ in every tag, so the album, artist and genre tabs each get exactly two
     * rows.
     */
    MediaStoreProvider storeWithTwoSongs() throws Exception {
        SampleAudio.write(music, "a.mp3", "Song A", "Artist One", "Album One", "Rock", "2001", 2);
        SampleAudio.write(music, "b.mp3", "Song B", "Artist Two", "Album Two", "Jazz", "2002", 2);
        // The returned store is kept by tests that write more files later and must rescan.
        return MediaDevice.install(music);
    }

    static RecyclerView tab(LibraryActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Selecting the page and then draining the looper creates its fragment and lays out its
        // list before the tag lookup.
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.list);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, which covers every row while the lists hold just a few
        // entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static LibraryActivity open() {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Drains work posted during setup so that the tabs have loaded before the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tabsListTheStoresAlbumsArtistsGenresAndPlaylists() throws Exception {
        storeWithTwoSongs();
        MediaLibrary.createPlaylist(app, "Road trip", new ArrayList<>());
        LibraryActivity activity = open();

        assertEquals(Arrays.asList("Album One", "Album Two"), titles(tab(activity, 0)));
        assertEquals(Arrays.asList("Artist One", "Artist Two"), titles(tab(activity, 1)));
        // Jazz is listed before Rock even though Rock was written first, so the genre tab is not
        // in file order.
        assertEquals(Arrays.asList("Jazz", "Rock"), titles(tab(activity, 2)));
        // The playlist tab lists the playlist made through MediaLibrary, even though it has no
        // songs.
        assertEquals(Arrays.asList("Road trip"), titles(tab(activity, 3)));
    }

    @Test
    public void emptyStoreShowsEmptyCardAndTryAgainReloads() throws Exception {
        MediaStoreProvider store = MediaDevice.install(music);
        LibraryActivity activity = open();
        RecyclerView albums = tab(activity, 0);
        // An empty library yields exactly one child, the empty card, rather than zero rows.
        assertEquals(1, albums.getChildCount());
        TextView action = albums.getChildAt(0).findViewById(R.id.action);
        // The empty card's action reads as the try-again string.
        assertEquals(app.getString(R.string.action_try_again), action.getText().toString());

        SampleAudio.write(music, "a.mp3", "Song A", "Artist One", "Album One", "Rock", "2001", 2);
        // The store only sees the new file after it is rescanned. The visible list changes only
        // once the card's action is clicked.
        store.scan(music);
        action.performClick();
        ShadowLooper.idleMainLooper();
        // The same RecyclerView now shows the album, so the reload fills the existing list instead
        // of replacing it.
        assertEquals(Arrays.asList("Album One"), titles(albums));

        // The artist tab, made before the reload and not told of it, reloads from its own card.
        SampleAudio.write(music, "b.mp3", "Song B", "Artist Two", "Album Two", "Jazz", "2002", 2);
        store.scan(music);
        RecyclerView artists = tab(activity, 1);
        // The artist tab still shows its own empty card, because it loaded while the store was
        // empty.
        artists.getChildAt(0).findViewById(R.id.action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Artist One", "Artist Two"), titles(artists));
    }

    @Test
    public void rowTapsOpenTheirDetailScreens() throws Exception {
        storeWithTwoSongs();
        MediaLibrary.createPlaylist(app, "Road trip", new ArrayList<>());
        LibraryActivity activity = open();

        tab(activity, 0).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailDemo.class.getName(), next.getComponent().getClassName());
        // The album travels to the detail screen as a Parcelable under "album".
        assertEquals("Album One", ((Album) next.getParcelableExtra("album")).name);

        // The second row is used so the test shows that the tapped row, not the first one, picks
        // the artist that is sent.
        tab(activity, 1).getChildAt(1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllTracksByArtist.class.getName(), next.getComponent().getClassName());
        assertEquals("Artist Two", ((Artist) next.getParcelableExtra("artist")).name);

        tab(activity, 2).getChildAt(1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenreDetailsDemo.class.getName(), next.getComponent().getClassName());
        assertEquals("Rock", next.getStringExtra("genre_name"));
        // Row 1 is Rock because Jazz sorts first, and its id must match getGenres().get(1), so the
        // tab and MediaLibrary agree on the genre order.
        assertEquals(MediaLibrary.getGenres().get(1).genreId, next.getLongExtra("genre_id", -1));

        tab(activity, 3).getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("Road trip", next.getStringExtra("playlist_name"));
        // The playlist screen gets both the name and the id as extras.
        assertEquals(MediaLibrary.getPlaylists().get(0).playlistId, next.getLongExtra("playlist_id", -1));
    }

    @Test
    public void albumColourSettingPicksTheRectCard() throws Exception {
        storeWithTwoSongs();
        CardView card = (CardView) tab(open(), 0).getChildAt(0);
        // By default album cards have rounded corners.
        assertTrue(card.getRadius() > 0);

        // The preference is committed before a new activity is opened, because open reads
        // preferences when it builds the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("colourAlbum", true).commit();
        card = (CardView) tab(open(), 0).getChildAt(0);
        // With "colourAlbum" on, the card's radius is exactly zero.
        assertEquals(0f, card.getRadius(), 0f);
    }
}
