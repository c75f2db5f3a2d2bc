/*
 * Drives the artist detail screen under Robolectric, using the artist-info server installed for
 * the test and a temporary folder of tagged sample tracks. setUp runs async tasks inline, keeps
 * the server's base address, writes three tracks, installs them as the device's media and loads
 * the library. Each test opens the screen with an Artist extra, idles the main looper so loaded
 * content lands, and picks a tab through the pager. The tests check the tag line, bio text, links
 * and image URL the screen derives from the server reply. They also check that nothing changes for
 * an unknown artist or without a network, and what the fetcher returns on its own.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.Common.info.ArtistInfo;
import com.mirelio.music.player.onix.Common.info.ArtistInfoFetcher;
import com.mirelio.music.player.onix.DetailScreens.artist.AlbumsFragment;
import com.mirelio.music.player.onix.DetailScreens.artist.ArtistBioFragment;
import com.mirelio.music.player.onix.DetailScreens.artist.ArtistSongsFragment;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.device.ArtistInfoServer;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The artist screen, its bio tab and the artist-info fetcher against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTest {
    /**
     * JUnit gives each test a fresh directory for the audio files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context context;
    String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // AsyncTask bodies run on the calling thread, so the library load and info fetch finish at
        // once; results they post to the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Expected image and page URLs are built from this prefix, so the checks hold whatever
        // address the server gets.
        base = ArtistInfoServer.install(context);
        // Beta's file is written before Alpha's, yet the songs tab later lists Alpha first, so row
        // order does not follow file order.
        SampleAudio.write(tmp.getRoot(), "1.mp3", "Beta", "The Band", "Zulu", "Rock", "1999", 2);
        SampleAudio.write(tmp.getRoot(), "2.mp3", "Alpha", "The Band", "Yankee", "Rock", "2001", 2);
        SampleAudio.write(tmp.getRoot(), "3.mp3", "Gamma", "Other", "Blue", "Jazz", "1960", 2);
        MediaDevice.install(tmp.getRoot());
        MediaLibrary.loadSongs(context);
    }

    /**
     * Runs every task queued on the paused main looper, so posted loads and fragment transactions
     * finish before a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the artist reaches the
     * screen only as the "artist" intent extra.
     */
    AllTracksByArtist open(Artist artist) {
        AllTracksByArtist screen = Robolectric.buildActivity(AllTracksByArtist.class,
                new Intent(context, AllTracksByArtist.class).putExtra("artist", artist)).setup().get();
        idle();
        return screen;
    }

    static View tab(AllTracksByArtist screen, Class<? extends Fragment> type) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // The bio tab is page 2 and every other type goes to page 0, so a requested fragment must
        // sit at page 0 or be kept attached beside it by the pager; no smooth scroll makes the
        // switch immediate.
        pager.setCurrentItem(type == ArtistBioFragment.class ? 2 : 0, false);
        idle();
        // Returns the view of the first attached fragment of the wanted type, and fails the test
        // with an AssertionError when none is attached.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bioTabOfAKnownArtistShowsItsTagsBioAndLinks() {
        AllTracksByArtist screen = open(new Artist(1, "Adele", 1, 1));
        View bio = tab(screen, ArtistBioFragment.class);

        assertEquals("Adele", text(bio, R.id.bio_name));
        // For a known artist the subtitle is cleared to an empty string; assertUntouched shows it
        // otherwise keeps the artist_bio_none text.
        assertEquals("", text(bio, R.id.bio_subtitle));
        // At most five tags, capitalised; a blank line; the bio without its trailing link.
        assertEquals("Soul, Pop, Female vocalists, British, Singer-songwriter\n\n"
                + "Adele is an English singer and songwriter from London. ", text(bio, R.id.bio_text));
        assertEquals("Adele", text(bio, R.id.bio_twitter));
        assertEquals(base + "img/adele-mega.png", screen.imageUrl);

        // A tap on the bio opens the artist's page on the info service.
        bio.findViewById(R.id.bio_text).performClick();
        // Robolectric records the intent passed to startActivity instead of launching it, so the
        // page link can be read back here.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(base + "music/Adele", page.getDataString());
    }

    @Test
    public void instagramLinkIsTheArtistsOwn() {
        assertEquals("train", text(tab(open(new Artist(5, "Train", 1, 1)), ArtistBioFragment.class), R.id.bio_instagram));
    }

    @Test
    public void bioRulesWithoutTagsOrWithoutLink() {
        // Not in ArtistNames: looked up by its own name. No tags leave the single-space tag text.
        AllTracksByArtist harbour = open(new Artist(2, "Harbour Lights", 1, 1));
        assertEquals(-1, harbour.artistIndex);
        // The leading space is the single-space tag text, followed directly by the bio with no
        // blank line.
        assertEquals(" Harbour Lights are a folk duo. ", text(tab(harbour, ArtistBioFragment.class), R.id.bio_text));
        assertNull(harbour.imageUrl);

        // This reply has tags but no trailing link in its bio, so the text ends at the last full
        // stop with no space, unlike the trailing space left where a link is cut.
        View coldplay = tab(open(new Artist(3, "Coldplay", 1, 1)), ArtistBioFragment.class);
        assertEquals("Rock, Alternative\n\nColdplay are a British rock band formed in London.",
                text(coldplay, R.id.bio_text));
    }

    /**
     * Shared check that the bio views keep their initial state: the subtitle shows
     * artist_bio_none, the text is empty, and the screen stores neither info nor image URL.
     */
    void assertUntouched(AllTracksByArtist screen) {
        View bio = tab(screen, ArtistBioFragment.class);
        assertEquals(context.getString(R.string.artist_bio_none), text(bio, R.id.bio_subtitle));
        assertEquals("", text(bio, R.id.bio_text));
        assertNull(screen.artistInfo);
        assertNull(screen.imageUrl);
    }

    @Test
    public void unknownArtistOrNoConnectionLeavesTheViews() {
        assertUntouched(open(new Artist(4, "Nobody At All", 1, 1)));

        // With no active network the screen sees no connection, so a known artist then leaves the
        // views exactly as an unknown one does.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertUntouched(open(new Artist(1, "Adele", 1, 1)));
    }

    @Test
    public void fetcherReadsTheReplyAndGivesNullForAnError() throws Exception {
        // An upper-case name still gets the reply whose page URL uses the capitalised name.
        ArtistInfo info = ArtistInfoFetcher.fetch(context, "COLDPLAY", "key");
        assertEquals(base + "music/Coldplay", info.getUrl());
        // The image getter takes a byte size index; index 0 yields the "small" image URL here.
        assertEquals(base + "img/coldplay-small.png", info.getImage((byte) 0));
        assertEquals("alternative", info.getTags()[1].getName());
        assertNull(ArtistInfoFetcher.fetch(context, "Harbour Lights", "key").getImage((byte) 4));
        // No reply for an unknown name: fetch returns null rather than an empty info object.
        assertNull(ArtistInfoFetcher.fetch(context, "Nobody At All", "key"));
    }

    /**
     * Measuring and laying out in a fixed 1000 by 2000 box makes the RecyclerView create its child
     * rows; a row with no songTitle view is written as "album", so album rows are counted but not
     * named.
     */
    static String rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.songTitle);
            text.append(i == 0 ? "" : ",").append(title != null ? title.getText() : "album");
        }
        return text.toString();
    }

    @Test
    public void albumsAndSongsTabsListTheArtists() {
        // Index 0 of the artist list is the two-track artist, as the next line asserts.
        Artist band = MediaLibrary.getArtists().get(0);
        assertEquals("The Band", band.name);

        AllTracksByArtist screen = open(band);
        assertEquals("album,album", rows(tab(screen, AlbumsFragment.class)));
        assertEquals("Alpha,Beta", rows(tab(screen, ArtistSongsFragment.class)));
        assertTrue(screen.getSupportActionBar().getTitle().toString().contains("The Band"));

        // A song deleted from its row leaves the songs tab.
        DetailScreensTest.deleteThroughRowMenu(tab(screen, ArtistSongsFragment.class).findViewById(R.id.list), 0);
        // Row 0 was Alpha, so only Beta is left after the delete.
        assertEquals("Beta", rows(tab(screen, ArtistSongsFragment.class)));
    }
}
