package com.mirelio.music.player.onix.MusicPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * One-shot receiver that starts the stored playlist at the stored index.
 */
class PlaybackReceiver extends BroadcastReceiver {
    final NowPlayingActivity activity;
    final int index;
    final ArrayList playlist;

    PlaybackReceiver(NowPlayingActivity nowPlayingActivity, ArrayList arrayList, int i) {
        this.activity = nowPlayingActivity;
        this.playlist = arrayList;
        this.index = i;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerController.playListAt(this.playlist, this.index);
        PlayerController.play();
        // Unregisters itself after the first broadcast, so later broadcasts do not restart
        // playback.
        this.activity.unregisterReceiver(this);
    }
}
