/*
 * Passes a dialog press to MediaLibrary.handleSongDialog with the stored song and delete flag. The
 * flag, fixed at construction, is the only input that varies, because the pressed button is
 * ignored.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;

import com.mirelio.music.player.onix.Common.Instances.Song;

final class SongDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Song song;
    final boolean delete;

    SongDialogClickListener(Context context, Song song, boolean delete) {
        this.context = context;
        this.song = song;
        this.delete = delete;
    }

    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.handleSongDialog(this.context, this.song, this.delete);
    }
}
