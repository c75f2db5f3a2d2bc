package com.mirelio.music.player.onix.TagEditorActivity;

import android.os.Bundle;
import android.support.v7.a.p;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.c.c_2;
import b.a.c.j_2;
import b.a.c.n;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.util.ui.navigation.ActivityLauncher;

import java.io.File;

/**
 * Edits the tags of one song, which is passed as a Parcelable under songExtraKey.
 */
public class SongTagActivity extends p {

    public static String songExtraKey = "song";

    EditText titleInput, artistInput, albumInput, yearInput, genreInput, trackInput;
    ImageView saveButton;

    private final String placeholder = "unknown";
    boolean changed = false;
    Song currentSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_tag);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            a(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (g() != null) {
                g().a("编辑标签");
            }
        }

        // Without the extra, currentSong is null: the inputs stay empty and no save listener is
        // set.
        currentSong = getIntent().getParcelableExtra(songExtraKey);

        saveButton = (ImageView) findViewById(R.id.click);
        titleInput = (EditText) findViewById(R.id.inputTitle);
        albumInput = (EditText) findViewById(R.id.inputAlbum);
        artistInput = (EditText) findViewById(R.id.inputArtist);
        genreInput = (EditText) findViewById(R.id.inputGenre);
        yearInput = (EditText) findViewById(R.id.inputYear);
        trackInput = (EditText) findViewById(R.id.inputTrack);

        if (currentSong != null) {
            // Reading the file or its tag can throw for an unreadable or unsupported file. The
            // error is then only printed, and the save button gets no listener.
            try {
                File f = new File(currentSong.path);

                n.c().a(true);

                b.a.a.a_2 audioFile = b.a.a.b_2.a(f);
                j_2 tag = audioFile.e();

                String title = tag.a(c_2.TITLE);
                String album = tag.a(c_2.ALBUM);
                String artist = tag.a(c_2.ARTIST);
                String year = tag.a(c_2.YEAR);
                String genre = tag.a(c_2.GENRE);
                String track = tag.a(c_2.TRACK);

                titleInput.setText(title, TextView.BufferType.EDITABLE);
                albumInput.setText(album, TextView.BufferType.EDITABLE);
                artistInput.setText(artist, TextView.BufferType.EDITABLE);
                yearInput.setText(year, TextView.BufferType.EDITABLE);
                genreInput.setText(genre, TextView.BufferType.EDITABLE);
                trackInput.setText(track);

                // The listener receives the tag and audio file opened here, plus the genre as
                // originally read.
                saveButton.setOnClickListener(new SaveTagsClickListener(this, tag, genre, audioFile, f));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean a = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // After a save has started, the screen navigates up; otherwise it simply finishes.
                if (changed) {
                    ActivityLauncher.navigateUp(this);
                } else {
                    finish();
                }
                a = true;
                break;
        }
        return a;
    }
}
