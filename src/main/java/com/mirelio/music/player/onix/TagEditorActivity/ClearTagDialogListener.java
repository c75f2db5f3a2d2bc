package com.mirelio.music.player.onix.TagEditorActivity;

import android.content.DialogInterface;

import com.mirelio.music.player.onix.util.ui.navigation.ActivityLauncher;

/**
 * Confirm of the result dialog after every file was written: leaves the editor for the parent
 * screen, which then shows the new tags.
 */
class ClearTagDialogListener implements DialogInterface.OnClickListener {
    final SaveTagsTask task;

    ClearTagDialogListener(SaveTagsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.navigateUp(task.owner.activity);
    }
}
