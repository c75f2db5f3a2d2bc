/*
 * Base for screens that show a mini player. It binds the player service on creation and wires the
 * bar's clicks after the subclass has set its layout. While resumed, it redraws the bar on every
 * update broadcast from the player. Clicks toggle play and pause, skip to the next song or open
 * the full player.
 */
package com.mirelio.music.player.onix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;
import com.mirelio.music.player.onix.MusicPlayer.NowPlayingActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;

/**
 * Base of the screens with the mini player (layout mini_player in their content): the current
 * song with play/pause and skip; a tap on it opens now playing. It binds the player and follows
 * its updates while resumed.
 */
public class MiniPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Any update broadcast redraws the whole bar; the intent's contents are not read.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMiniPlayer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here lets any screen with the mini player start the service. Once a service is
        // set, bind skips the binding and only refreshes its context.
        PlayerController.bind(this);
    }

    /**
     * Runs after the subclass has set its content, so the mini player's views exist.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.mini_player).setOnClickListener(this);
        findViewById(R.id.mini_play_pause).setOnClickListener(this);
        findViewById(R.id.mini_next).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(PlayerController.UPDATE_BROADCAST);
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        // The bar is redrawn at once, because broadcasts sent while paused were not received.
        updateMiniPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in onResume, so each pause undoes exactly one registration.
        unregisterReceiver(updateReceiver);
    }

    /**
     * Shows the current song, or hides the mini player while nothing is loaded.
     */
    void updateMiniPlayer() {
        View miniPlayer = findViewById(R.id.mini_player);
        Song song = PlayerController.getNowPlaying();
        if (song == null) {
            // This also happens before the service is bound, when getNowPlaying returns null.
            miniPlayer.setVisibility(View.GONE);
            return;
        }
        miniPlayer.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.mini_title)).setText(song.title);
        ((TextView) findViewById(R.id.mini_artist)).setText(song.artist);
        ((ImageButton) findViewById(R.id.mini_play_pause)).setImageResource(PlayerController.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Glide loads the art by the song's album id into the bar's image, showing canv2 while it
        // loads.
        Glide.with(this).load(AlbumArtUtils.getAlbumArtUri(song.albumId))
                .placeholder(R.drawable.canv2).centerCrop().into((ImageView) findViewById(R.id.mini_art));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mini_play_pause:
                // The button acts on the state the service reports at the moment of the click, not
                // on the icon shown.
                if (PlayerController.isPlaying()) {
                    PlayerController.pause();
                } else {
                    PlayerController.play();
                }
                break;
            case R.id.mini_next:
                PlayerController.next();
                break;
            case R.id.mini_player:
                // A tap anywhere else on the bar opens the full player screen.
                startActivity(new Intent(this, NowPlayingActivity.class));
                break;
        }
    }
}
