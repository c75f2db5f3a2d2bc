/*
 * Edits album-level tags. onCreate looks up the album row by the "album_id" extra and collects
 * that album's songs from MediaStore, sorted by title. It fills the album, artist, year and genre
 * fields and wires the FAB and the save button. onActivityResult takes a picked image's file path
 * into newCoverPath and previews it. AlbumSaveListener then reads the fields and starts
 * SaveTagsTask, which writes them, plus any new cover, to each song in songs. The package-private
 * fields are the state those helper classes read and write.
 */
package com.mirelio.music.player.onix.TagEditorActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.jaudiotagger.tag.TagOptionSingleton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.util.ui.navigation.ActivityLauncher;

import java.util.ArrayList;

public class AlbumTagEditorActivity extends AppCompatActivity {

    public static String albumExtraKey = "album";

    /**
     * Created and shown by SaveTagsTask, which also dismisses it when writing ends.
     */
    ProgressDialog progressDialog;

    EditText albumInput, artistInput, yearInput, genreInput;
    ImageView backdropImage, saveButton;
    FloatingActionButton fab;

    private final String placeholder = "unknown";
    private Album album;
    private String[] queryArgs;
    /**
     * Set to true by AlbumSaveListener; onOptionsItemSelected reads it to choose how Up leaves.
     */
    boolean changed = false;
    /**
     * Filled once in onCreate. SaveTagsTask writes to each entry and shows the count in its
     * progress message.
     */
    ArrayList<Song> songs = new ArrayList<>();

    /**
     * onActivityResult accepts only results carrying this code.
     */
    int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_tag_editor);
        // The intent must carry extras containing "album_id"; a missing key reads as 0.
        long albumId = getIntent().getExtras().getLong("album_id");
        String[] albumArgs = {String.valueOf(albumId)};
        Cursor albumCursor = getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                MediaLibrary.albumProjection,
                MediaStore.Audio.Albums._ID + "=?",
                albumArgs,
                null
        );
        // The album is built only when exactly one row matches. Otherwise album stays null, the
        // fields stay empty and no save listener is attached.
        if (albumCursor != null && albumCursor.getCount() == 1) {
            albumCursor.moveToFirst();
            String albumTitle = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
            String artist = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
            String artPath = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
            int year = albumCursor.getInt(albumCursor.getColumnIndex(MediaStore.Audio.Albums.LAST_YEAR));
            int songCount = albumCursor.getInt(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));

            album = new Album(albumId, albumTitle, songCount, artist, year, artPath);
        }
        if (albumCursor != null)
            albumCursor.close();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(null);
            }
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        backdropImage = (ImageView) findViewById(R.id.backdrop);

        // The same album id is the selection argument for the song query.
        queryArgs = new String[]{String.valueOf(albumId)};
        Cursor songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaLibrary.songProjection,
                MediaStore.Audio.Media.ALBUM_ID + "=?",
                queryArgs,
                MediaStore.Audio.Media.TITLE);

        if (songCursor != null && songCursor.getCount() > 0) {
            songCursor.moveToFirst();
            // Visits every row in order, building a Song from the projected columns.
            for (int x = 0; x < songCursor.getCount(); x++) {
                songCursor.moveToPosition(x);
                Song song = new Song(
                        songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                        songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                        songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        songCursor.getInt(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)),
                        songCursor.getInt(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)),
                        songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                        songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID))
                );
                // Rechecks the album id read from each row against the requested one; only
                // matching songs are kept for writing.
                if (song.albumId == albumId) {
                    songs.add(song);
                }
            }
        }
        if (songCursor != null)
            songCursor.close();

        saveButton = (ImageView) findViewById(R.id.click);
        albumInput = (EditText) findViewById(R.id.inputAlbum);
        artistInput = (EditText) findViewById(R.id.inputArtist);
        yearInput = (EditText) findViewById(R.id.inputYear);
        genreInput = (EditText) findViewById(R.id.inputGenre);

        // Turns on the tag library's Android option before SaveTagsTask reads or writes any file.
        TagOptionSingleton.getInstance().setAndroid(true);
        fab.setOnClickListener(new FabClickListener(this));
        if (album != null) {
            // Both Glide caches are off, so the backdrop is loaded from the album art path each
            // time rather than from a cached copy.
            Glide.with(this)
                    .load(album.albumArt)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(backdropImage);

            albumInput.setText(album.name, TextView.BufferType.EDITABLE);
            artistInput.setText(album.artist, TextView.BufferType.EDITABLE);
            // The year is an int, so an album without a year shows "0".
            yearInput.setText(String.valueOf(album.year), TextView.BufferType.EDITABLE);
            // The genre is taken from the first song as the loaded library holds it (rows read
            // above carry no genre), so at least one song must have been collected above.
            genreInput.setText(MediaLibrary.getGenreName(MediaLibrary.getSongs().get(MediaLibrary.getSongs().indexOf(songs.get(0))).genreId, this), TextView.BufferType.EDITABLE);

            // Saving is wired only when the album row was found.
            saveButton.setOnClickListener(new AlbumSaveListener(this));
        }
    }

    /**
     * An empty string means no new cover was chosen, and SaveTagsTask then leaves artwork alone.
     * onActivityResult fills it from the picked image.
     */
    String newCoverPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && resultCode == RESULT_OK) { //表示成功
            // Only a result that carries a data URI is used.
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        // Reads the DATA column of the first row as a file path. That path is what
                        // SaveTagsTask later opens as a File for the artwork.
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        newCoverPath = cursor.getString(columnIndex);
                        if(newCoverPath != null)
                            Glide.with(this).load(newCoverPath).into(backdropImage);
                        cursor.close();
                    }
                } catch (Exception e) {
                    // A failed lookup is only printed; no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // When something was saved, Up navigates to the parent screen; otherwise finish
                // just returns to the previous one.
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
