/*
 * Edits one song's tags. onCreate takes the Song from the "song" extra, reads its file with
 * jaudiotagger, and fills six fields from the tag's first values. It then hands the tag, the
 * loaded genre, the audio file and the File to SaveTagsClickListener on the save button. If
 * reading fails, the error is only logged, the fields stay empty and the save button gets no
 * listener.
 */
package com.mirelio.music.player.onix.TagEditorActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.util.ui.navigation.ActivityLauncher;

import java.io.File;

public class SongTagActivity extends AppCompatActivity {

    public static String songExtraKey = "song";

    EditText titleInput, artistInput, albumInput, yearInput, genreInput, trackInput;
    ImageView saveButton;

    private final String placeholder = "unknown";
    /**
     * Package-private; onOptionsItemSelected reads it to choose between navigating up and just
     * finishing.
     */
    boolean changed = false;
    Song currentSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_tag);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("编辑标签");
            }
        }

        // Null when the extra is missing, in which case every field stays empty.
        currentSong = getIntent().getParcelableExtra(songExtraKey);

        saveButton = (ImageView) findViewById(R.id.click);
        titleInput = (EditText) findViewById(R.id.inputTitle);
        albumInput = (EditText) findViewById(R.id.inputAlbum);
        artistInput = (EditText) findViewById(R.id.inputArtist);
        genreInput = (EditText) findViewById(R.id.inputGenre);
        yearInput = (EditText) findViewById(R.id.inputYear);
        trackInput = (EditText) findViewById(R.id.inputTrack);

        if (currentSong != null) {
            try {
                File f = new File(currentSong.location);

                // The tag library's Android option is turned on before the file is read.
                TagOptionSingleton.getInstance().setAndroid(true);

                AudioFile audioFile = AudioFileIO.read(f);
                Tag tag = audioFile.getTag();

                String title = tag.getFirst(FieldKey.TITLE);
                String album = tag.getFirst(FieldKey.ALBUM);
                String artist = tag.getFirst(FieldKey.ARTIST);
                String year = tag.getFirst(FieldKey.YEAR);
                String genre = tag.getFirst(FieldKey.GENRE);
                String track = tag.getFirst(FieldKey.TRACK);

                titleInput.setText(title, TextView.BufferType.EDITABLE);
                albumInput.setText(album, TextView.BufferType.EDITABLE);
                artistInput.setText(artist, TextView.BufferType.EDITABLE);
                yearInput.setText(year, TextView.BufferType.EDITABLE);
                genreInput.setText(genre, TextView.BufferType.EDITABLE);
                trackInput.setText(track);

                // The listener receives the tag and audio file read here, along with the genre as
                // it was when loaded.
                saveButton.setOnClickListener(new SaveTagsClickListener(this, tag, genre, audioFile, f));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // When something was saved, Up navigates to the parent screen; otherwise finish
                // returns to the previous one.
                if (changed) {
                    ActivityLauncher.navigateUp(this);
                } else {
                    finish();
                }
                handled = true;
                break;
        }
        return handled;
    }
}
