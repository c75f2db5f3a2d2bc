/*
 * One-shot receiver: on its first broadcast it plays the stored playlist from the stored index,
 * then unregisters itself from the activity so later broadcasts do not restart playback.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelio.music.player.onix.Common.Instances.Song;

import java.util.ArrayList;

class PlaybackReceiver extends BroadcastReceiver {
    final NowPlayingActivity activity;
    final int index;
    final ArrayList<Song> playlist;

    PlaybackReceiver(NowPlayingActivity nowPlayingActivity, ArrayList<Song> playlist, int index) {
        this.activity = nowPlayingActivity;
        this.playlist = playlist;
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The playlist and index are set before play() so playback starts on the chosen song.
        PlayerController.playListAt(this.playlist, this.index);
        PlayerController.play();
        this.activity.unregisterReceiver(this);
    }
}
