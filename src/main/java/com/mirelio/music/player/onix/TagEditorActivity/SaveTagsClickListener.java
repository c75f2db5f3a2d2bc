package com.mirelio.music.player.onix.TagEditorActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

/**
 * Writes the six inputs into the song's tag and file, marks the screen changed and asks the media
 * scanner to read the file again. Empty inputs leave their tags as they were, and the genre is
 * written only when it differs from the one read at start.
 */
class SaveTagsClickListener implements View.OnClickListener {
    final SongTagActivity activity;
    final Tag tag;
    final String genre;
    final AudioFile audioFile;
    final File file;

    SaveTagsClickListener(SongTagActivity activity, Tag tag, String genre, AudioFile audioFile, File file) {
        this.activity = activity;
        this.tag = tag;
        this.genre = genre;
        this.audioFile = audioFile;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        String newTitle = activity.titleInput.getText().toString();
        String newAlbum = activity.albumInput.getText().toString();
        String newArtist = activity.artistInput.getText().toString();
        String newYear = activity.yearInput.getText().toString();
        String newGenre = activity.genreInput.getText().toString();
        String newTrack = activity.trackInput.getText().toString();
        activity.changed = true;
        try {
            if (!newTitle.isEmpty()) {
                tag.setField(FieldKey.TITLE, newTitle);
            }
            if (!newAlbum.isEmpty()) {
                tag.setField(FieldKey.ALBUM, newAlbum);
            }
            if (!newArtist.isEmpty()) {
                tag.setField(FieldKey.ARTIST, newArtist);
            }
            if (!newYear.isEmpty()) {
                tag.setField(FieldKey.YEAR, newYear);
            }
            if (!newGenre.isEmpty() && !newGenre.equals(genre)) {
                tag.setField(FieldKey.GENRE, newGenre);
            }
            if (!newTrack.isEmpty()) {
                tag.setField(FieldKey.TRACK, newTrack);
            }
            AudioFileIO.write(audioFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
