/*
 * Full player screen. onCreate wires the views, gestures, panel and reveal listeners, the queue
 * fragment and an interstitial ad, then registers for player broadcasts and binds the service.
 * Each update or bound broadcast calls update, which redraws the song, length, play state and
 * queue. While resumed, a ticker on the main-thread handler reruns every half second to move the
 * progress. The same handler hides the revealed controls five seconds after the last reveal or
 * button press, and seeking, shuffle and the equalizer all go through PlayerController.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirelio.music.player.onix.Common.AdUnitIds;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.EqualizerActivity.EqualizerActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.Utility.ViewUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.truizlop.fabreveallayout.FABRevealLayout;

import java.util.Locale;

/**
 * The full player: the current song's art and names, the seek bar and time labels, the controls
 * behind the reveal button, gestures on the art, and the queue in a sliding panel.
 */
public class NowPlayingActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /** How long the revealed controls stay before the song info comes back. */
    private static final long CONTROLS_SHOWN_MS = 5000;
    /** The ticker's period. */
    private static final long TICK_MS = 500;

    SlidingUpPanelLayout slidingPanel;
    ViewUtils.GestureHandler touchHelper;
    /**
     * The last song drawn by update; it is compared with the service's song so the same song isn't
     * redrawn.
     */
    Song currentSong;
    View backgroundView;
    SeekBar seekBar;
    TimeView currTimeView;
    /**
     * True from the first touch on the seek bar until release; only the two tracking callbacks set
     * it.
     */
    boolean seeking;

    /**
     * The handler is created on the main thread with the activity, so every runnable posted to it
     * runs on the UI thread: the ticker, the hide timer and the queue refreshes.
     */
    private final Handler handler = new Handler();
    private TimeView totalTimeView;
    private TextView titleView;
    private TextView artistView;
    private ImageButton playPauseButton;
    private View infoView;
    private View controlsView;
    /**
     * This is posted to hide the controls again. Only one copy is pending at a time, because every
     * post first removes the old one.
     */
    private RevealRunnable hideControls;
    private ProgressTicker ticker;
    private QueueFragment queueFragment;
    private InterstitialAd interstitialAd;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so the inflated views use it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the toolbar with just the up arrow and the menu.
        getSupportActionBar().setTitle("");

        backgroundView = findViewById(R.id.now_playing_art);
        titleView = (TextView) findViewById(R.id.now_playing_title);
        artistView = (TextView) findViewById(R.id.now_playing_artist);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currTimeView = (TimeView) findViewById(R.id.current_time);
        totalTimeView = (TimeView) findViewById(R.id.total_time);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause);
        infoView = findViewById(R.id.song_info);
        controlsView = findViewById(R.id.controls);
        FABRevealLayout revealLayout = (FABRevealLayout) findViewById(R.id.reveal_layout);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        // Only the play/pause, previous and next buttons use this class's onClick.
        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);

        // The gesture handler is kept in touchHelper rather than attached to a view here. Touches
        // on the art go to PanelTouchListener2, which receives this activity.
        touchHelper = new ViewUtils.GestureHandler(this, new PlaybackListener(this));
        backgroundView.setOnTouchListener(new PanelTouchListener2(this));
        findViewById(R.id.queue_collapse).setOnClickListener(new CollapsePanelListener(this));
        revealLayout.setOnRevealChangeListener(new RevealListener(this));
        // RevealRunnable receives the reveal layout so it can switch back to the info;
        // animateControls and onClick schedule it.
        hideControls = new RevealRunnable(this, revealLayout);
        ticker = new ProgressTicker(this);

        // After recreation the manager already holds the fragment in queue_container. Adding one
        // only when none is found avoids a second copy on top of it.
        queueFragment = (QueueFragment) getSupportFragmentManager().findFragmentById(R.id.queue_container);
        if (queueFragment == null) {
            queueFragment = new QueueFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.queue_container, queueFragment).commit();
        }

        // The ad starts loading now so it may be ready by the time showInterstitial runs; until it
        // has loaded, showInterstitial does nothing.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.placementIds[3]);
        interstitialAd.setAdListener(new AdCallback(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // A queue handed over before the service was bound is played once the binding is done.
        if (PlayerController.service == null && PlayerController.pendingQueue != null) {
            register(new PlaybackReceiver(this, PlayerController.pendingQueue, PlayerController.pendingIndex),
                    new IntentFilter(PlayerController.BOUND_BROADCAST));
        }
        // One receiver takes both the updates and the bound broadcast, so the screen redraws as
        // soon as the service connects. It stays registered until onDestroy, so updates also
        // arrive while the screen is paused.
        IntentFilter updates = new IntentFilter(PlayerController.UPDATE_BROADCAST);
        updates.addAction(PlayerController.BOUND_BROADCAST);
        register(updateReceiver, updates);
        // bind is called after the receivers are registered, so no bound broadcast can arrive
        // before they are in place.
        PlayerController.bind(this);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receiver is registered as not exported, which limits it to broadcasts
        // from this app; older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update draws the current state at once, and the ticker then runs until onPause removes
        // it.
        update();
        handler.post(ticker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onDestroy() {
        // This matches the registration of updateReceiver in onCreate.
        unregisterReceiver(updateReceiver);
        // Passing null removes every pending callback and message: the ticker, the hide timer and
        // any queue refresh.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Shows the service's current song, play state and queue. */
    void update() {
        Song song = PlayerController.getNowPlaying();
        // The text and art change only when the song differs, by equals, from the last one drawn;
        // when the service has no song, the old text stays. The duration, play state and queue are
        // redrawn on every call.
        if (song != null && !song.equals(currentSong)) {
            titleView.setText(song.title);
            artistView.setText(song.artist);
            // The art is loaded synchronously within this call; canv2 stands in when none is
            // returned.
            Bitmap art = AlbumArtUtils.loadAlbumArt(this, song.albumId);
            if (art != null) {
                ((ImageView) backgroundView).setImageBitmap(art);
            } else {
                ((ImageView) backgroundView).setImageResource(R.drawable.canv2);
            }
        }
        // currentSong is set even when the song is null, so a song that comes back after none is
        // drawn again.
        currentSong = song;
        int duration = PlayerController.getDuration();
        // The bar's range is the length in milliseconds, so its progress doubles as a seek
        // position. The length is 0 while the service is unbound.
        seekBar.setMax(duration);
        totalTimeView.setTime(duration);
        playPauseButton.setImageResource(PlayerController.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The refresh is posted rather than run now, so it happens after this call returns and
        // after anything already queued on the handler.
        handler.post(new QueueRefreshRunnable(queueFragment));
    }

    void showInterstitial() {
        // The ad is shown only once it has loaded; otherwise the call is dropped.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** The song info came back in place of the controls. */
    void animateInfo() {
        if (!SettingsPreferences.isAnimationOff(this)) {
            infoView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
    }

    /** The controls were revealed; the song info comes back after a while. */
    void animateControls() {
        if (!SettingsPreferences.isAnimationOff(this)) {
            controlsView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
        // Removing the pending hide first restarts the five-second timer on each reveal instead of
        // stacking hides. For example, reveals at 0 s and 3 s hide the controls at 8 s, not at 5
        // s.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROLS_SHOWN_MS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause:
                if (PlayerController.isPlaying()) {
                    PlayerController.pause();
                } else {
                    PlayerController.play();
                }
                break;
            case R.id.previous:
                PlayerController.previous();
                break;
            case R.id.next:
                PlayerController.next();
                break;
        }
        // Using the controls keeps them shown.
        handler.removeCallbacks(hideControls);
        // This is the same restart as in animateControls: a press 4 s after a reveal moves the
        // hide from 5 s to 9 s.
        handler.postDelayed(hideControls, CONTROLS_SHOWN_MS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The time label keeps following playback (ProgressUpdater) while the bar is dragged.
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag stays set for the whole drag. The seek happens only on release, so playback
        // carries on meanwhile.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is in milliseconds because update sets the bar's max to the duration. With
        // no service, the seek is dropped.
        PlayerController.seek(seekBar.getProgress());
        seeking = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_now_playing, menu);
        // Before binding, isShuffle returns false, so the item starts unchecked.
        menu.findItem(R.id.action_shuffle).setChecked(PlayerController.isShuffle());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen rather than starting a parent screen.
                finish();
                return true;
            case R.id.action_equalizer:
                openEqualizer();
                return true;
            case R.id.action_shuffle:
                // Off brings the queue's own order back; on shuffles it after the current song.
                PlayerController.toggleShuffle();
                // The check is re-read from the service instead of being flipped, so it shows
                // false when no service is bound.
                item.setChecked(PlayerController.isShuffle());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The system's equalizer when the setting asks for it and the phone has one, else our own. */
    private void openEqualizer() {
        // The session id is 0 until the service is bound. Unlike in LibraryActivity, the system
        // panel here is started without asking for a result.
        Intent system = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        system.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerController.getAudioSessionId());
        system.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (SettingsPreferences.isSystemEq(this) && system.resolveActivity(getPackageManager()) != null) {
            startActivity(system);
        } else {
            // This branch runs when the setting is off or when no app handles the system intent.
            startActivity(new Intent(this, EqualizerActivity.class));
        }
    }

    /** Moves the seek bar and time label along with playback while the screen is shown. */
    static class ProgressTicker implements Runnable {
        final NowPlayingActivity activity;

        ProgressTicker(NowPlayingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The handler already runs on the UI thread, so runOnUiThread runs ProgressUpdater at
            // once, before the next post.
            activity.runOnUiThread(new ProgressUpdater(this));
            // The ticker reposts itself every 500 ms; only removing the callback, as onPause and
            // onDestroy do, stops the loop.
            activity.handler.postDelayed(this, TICK_MS);
        }
    }

    /** A label showing a time in milliseconds as minutes and seconds. */
    public static class TimeView extends AppCompatTextView {
        public TimeView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setTime(int ms) {
            // Integer division drops the fraction, so 125999 ms gives 125 s and shows 2:05.
            int seconds = ms / 1000;
            // Seconds are padded to two digits but minutes are not, so 3725000 ms shows 62:05.
            // Locale.US keeps the digits ASCII.
            setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
    }
}
