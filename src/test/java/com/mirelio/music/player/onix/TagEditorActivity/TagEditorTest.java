/*
 * Tests for the song and album tag editors, run under Robolectric against real MP3 files written
 * into a temporary folder. setUp writes two songs, points MediaDevice at the folder, loads the
 * library and makes AsyncTask work run inline. Each test opens an editor through an intent, types
 * into its EditTexts and clicks save. It then reads the tags back from the files with
 * jaudiotagger, and in most tests also checks which screen follows.
 */
package com.mirelio.music.player.onix.TagEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.LibraryActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** The tag editors, on real tagged files: one song's tags, an album's tags, empty fields. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context context = RuntimeEnvironment.getApplication();
    File one;
    File two;

    @Before
    public void setUp() throws Exception {
        // Both files carry the same album, artist, genre and year tags, so the album test can
        // expect its edits on both of them.
        one = SampleAudio.write(tmp.getRoot(), "1.mp3", "One", "Band", "Disc", "Rock", "2001", 2);
        two = SampleAudio.write(tmp.getRoot(), "2.mp3", "Two", "Band", "Disc", "Rock", "2001", 2);
        MediaDevice.install(tmp.getRoot());
        MediaLibrary.loadSongs(context);
        // InlineExecutorService runs AsyncTask background work on the calling thread, so a save's
        // file writes are finished when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Reads the file itself rather than the library, so assertions see what reached the disk.
     */
    static String tag(File file, FieldKey key) throws Exception {
        Tag tag = AudioFileIO.read(file).getTag();
        return tag.getFirst(key);
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void save(Activity a) {
        // The save button has the id R.id.click; idling the main looper afterwards runs the posted
        // callbacks, such as the dialogs and navigation a save queues, before anything is
        // asserted.
        a.findViewById(R.id.click).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen the activity started last, or null. */
    static String startedActivity(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // gives the following start or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : String.valueOf(next.getComponent());
    }

    /**
     * Linear search by exact title; the first match wins, and null is returned when no song has
     * that title.
     */
    static Song song(String title) {
        for (Song song : MediaLibrary.getSongs()) {
            if (song.title.equals(title)) {
                return song;
            }
        }
        return null;
    }

    SongTagActivity openSong(String title) {
        Intent intent = new Intent(context, SongTagActivity.class).putExtra(SongTagActivity.songExtraKey, song(title));
        // setup() takes the activity through create, start, resume and visible, so its fields are
        // filled before typing.
        return Robolectric.buildActivity(SongTagActivity.class, intent).setup().get();
    }

    AlbumTagEditorActivity openAlbum() {
        Intent intent = new Intent(context, AlbumTagEditorActivity.class)
                .putExtra("album_id", MediaLibrary.getAlbums().get(0).albumId);
        return Robolectric.buildActivity(AlbumTagEditorActivity.class, intent).setup().get();
    }

    static void confirmResult() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void songTitleAndArtistAreWrittenToTheFileAndRescanned() throws Exception {
        SongTagActivity a = openSong("One");
        assertEquals("Disc", text(a, R.id.inputAlbum));
        assertEquals("2001", text(a, R.id.inputYear));
        type(a, R.id.inputTitle, "Uno");
        type(a, R.id.inputArtist, "Solo");
        save(a);

        // The album tag was never typed into, so it must keep its old value.
        assertEquals("Uno", tag(one, FieldKey.TITLE));
        assertEquals("Solo", tag(one, FieldKey.ARTIST));
        assertEquals("Disc", tag(one, FieldKey.ALBUM));
        // Reloading is required to see the rescan; song("Uno") only finds the song if the new
        // title reached the library.
        MediaLibrary.loadSongs(context);
        assertEquals("Solo", song("Uno").artist);
        // The home item must return to LibraryActivity and finish the editor.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(new ComponentName(a, LibraryActivity.class).toString(), startedActivity(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFieldsLeaveTheirTagsAsTheyWere() throws Exception {
        SongTagActivity a = openSong("One");
        // An empty input means "leave unchanged", not "clear": title and genre keep their old tags
        // while the typed year replaces 2001.
        type(a, R.id.inputTitle, "");
        type(a, R.id.inputGenre, "");
        type(a, R.id.inputYear, "1990");
        save(a);

        assertEquals("One", tag(one, FieldKey.TITLE));
        assertEquals("Rock", tag(one, FieldKey.GENRE));
        assertEquals("1990", tag(one, FieldKey.YEAR));
    }

    @Test
    public void albumYearAndGenreReachEverySongOfTheAlbum() throws Exception {
        AlbumTagEditorActivity a = openAlbum();
        assertEquals("Disc", text(a, R.id.inputAlbum));
        assertEquals("Band", text(a, R.id.inputArtist));
        assertEquals("Rock", text(a, R.id.inputGenre));
        // The fab must start an ACTION_PICK for a result with the activity's requestCode; no
        // result is delivered back in this test.
        a.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(a.requestCode, picker.requestCode);
        type(a, R.id.inputYear, "1999");
        type(a, R.id.inputGenre, "Jazz");
        save(a);

        for (File file : new File[]{one, two}) {
            assertEquals("1999", tag(file, FieldKey.YEAR));
            assertEquals("Jazz", tag(file, FieldKey.GENRE));
            assertEquals("Disc", tag(file, FieldKey.ALBUM));
        }
        // After an album save a dialog is shown; confirming it opens LibraryActivity.
        confirmResult();
        assertEquals(new ComponentName(a, LibraryActivity.class).toString(), startedActivity(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void albumSaveThatFailsOnAFileWritesTheRestAndLeavesUnsaved() throws Exception {
        AlbumTagEditorActivity a = openAlbum();
        // Deleting the second file after the editor opened makes its write fail. The first file
        // must still get Jazz, and confirming the dialog finishes the editor without starting
        // another screen.
        two.delete();
        type(a, R.id.inputGenre, "Jazz");
        save(a);

        assertEquals("Jazz", tag(one, FieldKey.GENRE));
        confirmResult();
        assertTrue(a.isFinishing());
        assertNull(startedActivity(a));
    }
}
