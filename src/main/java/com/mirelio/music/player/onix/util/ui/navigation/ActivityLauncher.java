package com.mirelio.music.player.onix.util.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;

/**
 * Screen navigation shared by the activities.
 */
public class ActivityLauncher {

    /**
     * Goes back to the parent screen the manifest names and closes this one. The screens above
     * the parent are cleared and the parent is created anew, so it shows what changed here.
     */
    public static void navigateUp(Activity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
}
