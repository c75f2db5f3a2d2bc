/*
 * Forwards a dialog button press to MediaLibrary.removeFolder with the folder, its songs and the
 * folder adapter. The adapter is passed on as the callback.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.content.DialogInterface;

import com.mirelio.music.player.onix.Common.Instances.MusicFolder;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;

import java.util.ArrayList;

final class FolderDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final ArrayList songs;
    final MusicFolder folder;
    final FoldersActivity.FolderAdapter callback;

    FolderDialogClickListener(Context context, ArrayList songs, MusicFolder folder, FoldersActivity.FolderAdapter callback) {
        this.context = context;
        this.songs = songs;
        this.folder = folder;
        this.callback = callback;
    }

    /**
     * The button index is ignored, so every button wired here starts the removal.
     */
    public void onClick(DialogInterface dialog, int which) {
        MediaLibrary.removeFolder(this.context, this.songs, this.folder, this.callback);
    }
}
