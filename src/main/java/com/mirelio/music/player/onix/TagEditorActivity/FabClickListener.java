package com.mirelio.music.player.onix.TagEditorActivity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the image picker for a new album cover. The result comes back to onActivityResult under
 * the activity's requestCode.
 */
class FabClickListener implements View.OnClickListener {
    final AlbumTagEditorActivity activity;

    FabClickListener(AlbumTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
