/*
 * Empty-state view for the playlist screen. Its message and detail text come from the screen's
 * string resources, it offers an empty action label, and its action keeps the base behaviour.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.app.Activity;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.ui.list.empty.EmptyState;

class PlaylistEmptyView  extends EmptyState {
    final PlaylistDetail detail;
    PlaylistEmptyView(PlaylistDetail detail, Activity activity) {
        super(activity);
        this.detail = detail;
    }
    @Override
    public String getMessage() {
        return detail.getString(R.string.empty_playlist);
    }

    @Override
    public String getDetail() {
        return detail.getString(R.string.empty_playlist_detail);
    }

    @Override
    public String getActionLabel() {
        // The label is the empty string rather than a resource.
        return "";
    }

    @Override
    public void onAction() {
        super.onAction();
    }
}
