/*
 * Background task that fetches artist info for the all-tracks screen and then loads the artist's
 * image into its header view. The fetch runs off the main thread and writes artistInfo straight
 * onto the screen. Binding then runs on the main thread and reads that field back, so the screen
 * object is the only state passed between the two steps.
 */
package com.mirelio.music.player.onix.DetailScreens;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mirelio.music.player.onix.Common.InternetChecker;
import com.mirelio.music.player.onix.Common.info.ArtistInfoFetcher;
import com.mirelio.music.player.onix.artists.ArtistNames;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class AllTracksLoadTask extends AsyncTask<Void, Void, Void> {
    final AllTracksByArtist artist;
    boolean connected;

    AllTracksLoadTask(AllTracksByArtist artist) {
        this.artist = artist;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadTracks(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        bindResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A lookup by the indexed artist name is tried first; the plain artist name is used when there
     * is no index or when the first lookup returns null.
     */
    protected Void loadTracks(Void... params) {
        connected = new InternetChecker(artist.getApplicationContext()).isConnected();
        if(connected) {
            try {
                // An index of -1 or lower means no entry in ArtistNames applies.
                if (artist.artistIndex > -1){
                    artist.artistInfo = ArtistInfoFetcher.fetch(artist, ArtistNames.artistNames[artist.artistIndex],
                            AllTracksByArtist.apiKey);
                }
                if(artist.artistInfo == null)
                    artist.artistInfo = ArtistInfoFetcher.fetch(artist, AllTracksByArtist.artistName,
                            AllTracksByArtist.apiKey);
            } catch (IOException | ParserConfigurationException | SAXException e) {
                e.printStackTrace();
                // Any fetch or parse failure is treated like being offline, so binding sees a null
                // result and leaves the header as it is.
                artist.artistInfo = null;
            }
        } else
            artist.artistInfo = null;
        return null;
    }

    /**
     * The image is requested only when both the info and the image URL for image slot 4 are
     * non-null; the loaded image is centre-cropped and faded in.
     */
    protected void bindResult(Void result) {
        super.onPostExecute(result);
        if(artist.artistInfo != null){
            artist.imageUrl = artist.artistInfo.getImage((byte) 4);
            if(artist.imageUrl != null)
                Glide.with(artist).
                        load(artist.imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                        .animate(android.R.anim.fade_in).into(artist.artistImage);
        }
    }
}
