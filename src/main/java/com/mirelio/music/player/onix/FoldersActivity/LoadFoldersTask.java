/*
 * Loads the song library in the background, then stores the folders on the activity. On the main
 * thread it attaches the folder adapter only when the list is non-empty, so an empty library
 * leaves the list without an adapter.
 */
package com.mirelio.music.player.onix.FoldersActivity;

import android.os.AsyncTask;

import com.mirelio.music.player.onix.Common.MediaLibrary;

class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
    final FoldersActivity activity;

    LoadFoldersTask(FoldersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadFolders(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFoldersLoaded(aVoid);
    }

    protected Void loadFolders(Void... params) {
        MediaLibrary.loadSongs(activity);
        activity.folders = MediaLibrary.getFolders(activity);
        return null;
    }

    protected void onFoldersLoaded(Void result) {
        super.onPostExecute(result);
        if(!activity.folders.isEmpty()){
            activity.recyclerView.setAdapter(activity.adapter);
        }
    }
}
