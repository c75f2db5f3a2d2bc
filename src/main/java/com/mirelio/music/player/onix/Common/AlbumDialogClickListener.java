package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;

import com.mirelio.music.player.onix.Common.Instances.Album;

final class AlbumDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Album album;
    final boolean delete;

    AlbumDialogClickListener(Context context, Album album, boolean delete) {
        this.context = context;
        this.album = album;
        this.delete = delete;
    }

    /**
     * The button index is ignored, so every button this listener is attached to runs
     * handleAlbumDialog with the same answer.
     */
    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.handleAlbumDialog(this.context, this.album, this.delete);
    }
}
