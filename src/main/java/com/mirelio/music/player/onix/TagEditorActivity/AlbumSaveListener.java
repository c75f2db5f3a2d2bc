/*
 * Click handler for the album editor's save button. It copies the four text fields from the
 * activity, marks the activity as changed, and starts a SaveTagsTask that writes those values to
 * every collected song.
 */
package com.mirelio.music.player.onix.TagEditorActivity;

import android.view.View;

class AlbumSaveListener implements View.OnClickListener {

    final AlbumTagEditorActivity activity;

    AlbumSaveListener(AlbumTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String newAlbum = activity.albumInput.getText().toString();
        final String newArtist = activity.artistInput.getText().toString();
        final String newYear = activity.yearInput.getText().toString();
        final String newGenre = activity.genreInput.getText().toString();
        // Set before the task runs, so Up from the editor goes through navigateUp rather than
        // finish, even if writing later fails.
        activity.changed = true;
        // Year comes before artist here, matching the SaveTagsTask constructor's parameter order.
        final SaveTagsTask task = new SaveTagsTask(this, newAlbum, newYear, newArtist, newGenre);
        task.execute();
    }
}
