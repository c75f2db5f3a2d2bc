/*
 * AsyncTask that writes album-level edits to every song the AlbumTagEditorActivity collected.
 * onPreExecute shows a non-cancelable progress dialog. doInBackground runs writeTags, which edits
 * each file's tag with jaudiotagger, writes it and asks the system to rescan the file.
 * onPostExecute dismisses the dialog and shows a success or failure dialog. It reaches the
 * activity's songs, newCoverPath and progressDialog through the owning listener.
 */
package com.mirelio.music.player.onix.TagEditorActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;

import java.io.File;

class SaveTagsTask extends AsyncTask<Void, Integer, Void> {

    final AlbumSaveListener owner;
    final String newAlbum;
    final String newYear;
    final String newArtist;
    final String newGenre;

    /**
     * Set on the background thread when any file fails. It is read in onPostExecute, which
     * AsyncTask runs only after doInBackground has returned.
     */
    boolean failed = false;

    SaveTagsTask(
            final AlbumSaveListener owner,
            final String newAlbum,
            final String newYear,
            final String newArtist,
            final String newGenre
    ) {
        super();

        this.owner = owner;
        this.newAlbum = newAlbum;
        this.newYear = newYear;
        this.newArtist = newArtist;
        this.newGenre = newGenre;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return writeTags(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResultDialog(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.activity.progressDialog = new ProgressDialog(owner.activity);
        // The count is the number of collected songs; for example, 12 songs give "… 12 files..".
        owner.activity.progressDialog.setMessage("将更改应用到 " + owner.activity.songs.size() + " files..");
        owner.activity.progressDialog.setTitle("请稍后..");
        // Not cancelable, so the user can't dismiss it while files are written; showResultDialog
        // dismisses it.
        owner.activity.progressDialog.setCancelable(false);
        owner.activity.progressDialog.show();
    }

    protected Void writeTags(Void... params) {
        // Each song is handled on its own. One failure sets failed, but the loop goes on with the
        // remaining songs.
        for (Song song : owner.activity.songs) {
            try {
                File f = new File(song.location);
                AudioFile audioFile = AudioFileIO.read(f);
                Tag tag = audioFile.getTag();
                // An empty field leaves that tag unchanged in every file.
                if (!this.newAlbum.isEmpty()) {
                    tag.setField(FieldKey.ALBUM, this.newAlbum);
                }

                // The year is written only when it is 1 to 4 characters long: "1999" is written,
                // "19990" is skipped. Non-digit text of up to four characters still passes this
                // check.
                if (!this.newYear.isEmpty() && this.newYear.length() <= 4) {
                    tag.setField(FieldKey.YEAR, this.newYear);
                }

                // The artist is written only to songs whose loaded artist differs from the new
                // one.
                if (!this.newArtist.isEmpty() && !this.newArtist.equals(song.artist)) {
                    tag.setField(FieldKey.ARTIST, this.newArtist);
                }

                if (!this.newGenre.isEmpty()) {
                    tag.setField(FieldKey.GENRE, this.newGenre);
                }

                // The old artwork is removed before the picture built from the chosen file is
                // added. A cover path whose file does not exist leaves the artwork unchanged.
                if (!owner.activity.newCoverPath.isEmpty()) {
                    File cover = new File(owner.activity.newCoverPath);
                    if (cover.exists()) {
                        Artwork artwork = ArtworkFactory.createArtworkFromFile(cover);
                        tag.deleteArtworkField();
                        tag.createField(artwork);
                        tag.setField(artwork);
                    }
                }
                AudioFileIO.write(audioFile);
                audioFile.commit();
                // From API 19, a scan request for the single file is sent. Older versions get a
                // media-mounted broadcast carrying the file's URI instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(f));
                    owner.activity.sendBroadcast(intent);
                } else owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + song.location)));
            } catch (Exception e) {
                // Any exception on one file is logged and marks the whole run as failed.
                e.printStackTrace();
                failed = true;
            }
        }

        return null;
    }

    protected void showResultDialog(Void result) {
        super.onPostExecute(result);
        // The progress dialog shown in onPreExecute is closed before either result dialog appears.
        owner.activity.progressDialog.dismiss();
        // Both dialogs ask whether to exit, and the positive listener differs by outcome. The
        // negative button only closes the dialog and stays on the editor.
        if (!failed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity).setTitle("保存更改..")
                    .setMessage("你确定退出吗？")
                    .setPositiveButton("确定", new ClearTagDialogListener(this))
                    .setNegativeButton("取消", null);
            AlertDialog dialog = builder.show();
            // Tinting follows show(), because AlertDialog returns its buttons only once the dialog
            // has been created.
            ThemeHelper.tintDialogButtons(dialog);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity).setTitle("更改未保存..")
                    .setMessage("你确定退出吗？")
                    .setPositiveButton("确定", new RemoveTagDialogListener(this))
                    .setNegativeButton("取消", null);
            AlertDialog dialog = builder.show();
            ThemeHelper.tintDialogButtons(dialog);
        }
    }
}
