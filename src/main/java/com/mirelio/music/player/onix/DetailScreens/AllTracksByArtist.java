/*
 * Shows one artist's screen. onCreate reads the artist from the intent, stores its name and the
 * service key in static fields, finds the name's index in ArtistNames, sets up three pager tabs,
 * requests an interstitial ad and finally starts AllTracksLoadTask with this activity.
 * ArtistPagerAdapter builds each tab's fragment from the artist's id, name and index.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirelio.music.player.onix.Common.AdUnitIds;
import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.info.ArtistInfo;
import com.mirelio.music.player.onix.DetailScreens.artist.AlbumsFragment;
import com.mirelio.music.player.onix.DetailScreens.artist.ArtistBioFragment;
import com.mirelio.music.player.onix.DetailScreens.artist.ArtistSongsFragment;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;
import com.mirelio.music.player.onix.artists.ArtistNames;

import java.util.Arrays;
import java.util.Locale;

/**
 * One artist (extra "artist"): its image, fetched by AllTracksLoadTask, above the tabs albums,
 * songs and bio.
 */
public class AllTracksByArtist extends AppCompatActivity {
    /**
     * These are static, so they hold the name and key of the most recently created artist screen
     * and are shared by every instance of the class.
     */
    static String apiKey;
    static String artistName;

    Artist artist;
    /** The artist's place in ArtistNames.artistNames, or -1 when it has none. */
    int artistIndex;
    ArtistInfo artistInfo;
    String imageUrl;
    ImageView artistImage;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tracks_by_artist);
        artist = getIntent().getParcelableExtra("artist");
        artistName = artist.name;
        apiKey = getString(R.string.artist_info_api_key);
        // The name is lower-cased with the English locale, which keeps the result independent of
        // the device's language. The lookup only finds a lower-case entry: "The Band" is searched
        // as "the band", and a miss gives -1.
        artistIndex = Arrays.asList(ArtistNames.artistNames).indexOf(artistName.toLowerCase(Locale.ENGLISH));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(artistName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        artistImage = (ImageView) findViewById(R.id.artist_image);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ArtistPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        interstitialAd = new InterstitialAd(this);
        // This uses slot 0 of AdUnitIds.placementIds; the genre and playlist screens use slots 1
        // and 2.
        interstitialAd.setAdUnitId(AdUnitIds.placementIds[0]);
        loadAd();

        // The task is started after every field above is set, so it gets a fully set-up activity.
        new AllTracksLoadTask(this).execute();
    }

    /**
     * Requests an interstitial and shows it if one has loaded; AllTracksAdListener calls back here
     * when it loads.
     */
    final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AllTracksAdListener(this));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ArtistPagerAdapter extends FragmentPagerAdapter {
        ArtistPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is albums and 1 is songs; any other position gives the bio, the only tab
            // that gets artistIndex instead of the artist id.
            if (position == 0)
                return AlbumsFragment.newInstance(artist.artistId, artistName);
            if (position == 1)
                return ArtistSongsFragment.newInstance(artist.artistId, artistName);
            return ArtistBioFragment.newInstance(artistIndex, artistName);
        }

        @Override
        public int getCount() {
            // The count is fixed at three, so R.array.artist_tabs must hold at least three titles,
            // because getPageTitle indexes it by position.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.artist_tabs)[position];
        }
    }
}
