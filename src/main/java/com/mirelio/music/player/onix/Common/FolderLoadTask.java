/*
 * Removes a folder's songs from the library on a background thread. Once that finishes, it calls
 * removeFolder on the folder adapter on the UI thread.
 */
package com.mirelio.music.player.onix.Common;

import android.content.Context;
import android.os.AsyncTask;

import com.mirelio.music.player.onix.Common.Instances.MusicFolder;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;

import java.util.ArrayList;

final class FolderLoadTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final ArrayList songs;
    final FoldersActivity.FolderAdapter callback;
    final MusicFolder folder;

    FolderLoadTask(Context context, ArrayList songs, FoldersActivity.FolderAdapter folderAdapter, MusicFolder folder) {
        this.context = context;
        this.songs = songs;
        this.callback = folderAdapter;
        this.folder = folder;
    }

    /**
     * Runs off the main thread, so the library call does not block the UI.
     */
    protected Void doInBackground(Void... params) {
        MediaLibrary.removeSongs(this.context, this.songs);
        return null;
    }

    /**
     * onPostExecute runs on the UI thread and only after doInBackground has returned, so the
     * adapter drops the folder only after its songs have been removed.
     */
    protected void onPostExecute(Void o) {
        super.onPostExecute(o);
        this.callback.removeFolder(this.folder);
    }
}
