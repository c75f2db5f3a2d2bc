/*
 * Main library screen. It themes itself, loads the media library and fills a four-page pager with
 * tabs for albums, artists, genres and playlists. Its menu opens the folders, equalizer, settings
 * and about screens. The mini player and the service binding come from MiniPlayerActivity, whose
 * onCreate runs inside this one's.
 */
package com.mirelio.music.player.onix;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.mirelio.music.player.onix.AboutActivity.AboutActivity;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.EqualizerActivity.EqualizerActivity;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.SettingsActivity.SettingsActivity;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.fragments.AlbumFragment;
import com.mirelio.music.player.onix.fragments.ArtistFragment;
import com.mirelio.music.player.onix.fragments.GenreFragment;
import com.mirelio.music.player.onix.fragments.PlaylistFragment;

/**
 * The main screen: the library's albums, artists, genres and playlists as tabs, a menu to the
 * other screens, and the mini player.
 */
public class LibraryActivity extends MiniPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the views are inflated
        // with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // The layout's toolbar becomes the action bar, so the menu inflated below appears on it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The tabs read the library, so it is loaded before they are made.
        MediaLibrary.loadSongs(this);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter works through the support fragment manager, which keeps the page fragments
        // across recreation.
        pager.setAdapter(new LibraryPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_library, menu);
        // Returning true shows the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item handled here returns true; any other id goes on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_folders:
                startActivity(new Intent(this, FoldersActivity.class));
                return true;
            case R.id.action_equalizer:
                openEqualizer();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the system equalizer setting on, the system's panel opens on the player's session when
     * the device has one; otherwise the app's own equalizer opens.
     */
    private void openEqualizer() {
        // The system intent is built every time, and resolveActivity then checks whether any
        // installed app can take it. The session id is 0 while the player service isn't bound,
        // because that is what PlayerController returns then.
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerController.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (SettingsPreferences.isSystemEq(this) && intent.resolveActivity(getPackageManager()) != null) {
            // This uses request code 0, and nothing in this class reads the result.
            startActivityForResult(intent, 0);
        } else {
            // This branch runs both when the setting is off and when no app handles the system
            // panel intent.
            startActivity(new Intent(this, EqualizerActivity.class));
        }
    }

    private class LibraryPagerAdapter extends FragmentPagerAdapter {
        LibraryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 give albums, artists and genres; 3 and any higher position give
            // playlists. Each fragment receives its own position.
            switch (position) {
                case 0:
                    return AlbumFragment.newInstance(position);
                case 1:
                    return ArtistFragment.newInstance(position);
                case 2:
                    return GenreFragment.newInstance(position);
                default:
                    return PlaylistFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            // There are four pages. getPageTitle indexes library_tabs with the same positions, so
            // that array needs at least four entries.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.library_tabs)[position];
        }
    }
}
