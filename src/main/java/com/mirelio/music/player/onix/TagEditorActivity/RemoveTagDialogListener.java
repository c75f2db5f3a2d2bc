package com.mirelio.music.player.onix.TagEditorActivity;

import android.content.DialogInterface;

/**
 * Confirm of the result dialog after a file could not be written: closes the editor, leaving the
 * changes unsaved.
 */
class RemoveTagDialogListener implements DialogInterface.OnClickListener {
    final SaveTagsTask task;

    RemoveTagDialogListener(SaveTagsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.activity.finish();
    }
}
