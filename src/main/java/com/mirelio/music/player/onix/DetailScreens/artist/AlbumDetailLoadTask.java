/*
 * Fetches artist info in the background, then fills the bio screen with the artist's name, an
 * image and a text made of up to five capitalised genre tags followed by the biography. The fetch
 * writes artistInfo onto the fragment reached through holder.outer. Binding reads it back there
 * and also stores the image URL, page URL and combined bio text on that fragment. When the device
 * is offline or the fetch fails, artistInfo is null and binding changes nothing.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mirelio.music.player.onix.Common.InternetChecker;
import com.mirelio.music.player.onix.Common.info.ArtistInfoFetcher;
import com.mirelio.music.player.onix.Common.info.Tag;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.artists.ArtistNames;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Loads artist info for the bio screen and fills its views. State is kept on holder.outer.
 */
class AlbumDetailLoadTask extends AsyncTask<Void,Void,Void> {
    final ArtistBioFragment.BioHolder holder;
    boolean connected;

    AlbumDetailLoadTask(ArtistBioFragment.BioHolder holder) {
        this.holder = holder;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadDetails(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        bindDetails(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The connectivity check needs the fragment to be attached, since it goes through
     * getActivity().
     */
    protected Void loadDetails(Void... params) {
        connected = new InternetChecker(holder.outer.getActivity().getApplicationContext()).isConnected();
        if (connected) {
            try {
                // A name from ArtistNames is used only for a non-negative index; if that lookup
                // gives null, the fragment's own artistName is tried next.
                if (holder.outer.artistIndex >= 0)
                    holder.outer.artistInfo = ArtistInfoFetcher.fetch(holder.outer.getActivity(),
                            ArtistNames.artistNames[holder.outer.artistIndex], holder.outer.apiKey);
                if (holder.outer.artistInfo == null)
                    holder.outer.artistInfo = ArtistInfoFetcher.fetch(holder.outer.getActivity(),
                            holder.outer.artistName, holder.outer.apiKey);
            } catch (IOException | ParserConfigurationException | SAXException e) {
                e.printStackTrace();
                // Failures leave artistInfo null so the bind step skips all view updates.
                holder.outer.artistInfo = null;
            }
        } else {
            holder.outer.artistInfo = null;
        }
        return null;
    }

    protected void bindDetails(Void result) {
        super.onPostExecute(result);
        if (holder.outer.artistInfo != null) {
            // Image slot 4 is passed as a byte; when it returns null, the image view keeps
            // whatever it already shows.
            holder.outer.imageUrl = holder.outer.artistInfo.getImage((byte) 4);
            holder.outer.url = holder.outer.artistInfo.getUrl();
            String bio = holder.outer.artistInfo.getBio().getText();
            Tag[] genres = holder.outer.artistInfo.getTags();
            String[] genreString = new String[genres.length];
            for (int i = 0; i < genres.length; i++) {
                genreString[i] = genres[i].getName();
            }
            // A single space stands for no genres; it trims to empty, so no blank-line separator
            // is added later.
            String genre = " ";
            if (genres.length > 0) {
                // Each tag gets its first letter upper-cased and the rest kept as is, for example
                // "indie rock" becomes "Indie rock".
                genre = genreString[0].substring(0, 1).toUpperCase() + genreString[0].substring(1);
                // At most five tags are joined: tags rock, indie, pop give "Rock, Indie, Pop",
                // while seven tags stop after the fifth.
                int len = genres.length < 5 ? genres.length : 5;
                for (int i = 1; i < len; i++) {
                    genre += ", " + genreString[i].substring(0, 1).toUpperCase() + genreString[i].substring(1);
                }
            }
            // Cut the trailing link off the biography
            if (bio.length() > 0 && bio.lastIndexOf("<a href=\"") >= 0)
                bio = bio.substring(0, bio.lastIndexOf("<a href=\""));
            // Genres and bio are split by a blank line only when both are non-blank, for example
            // "Rock, Pop" plus bio "Born in..." gives "Rock, Pop\n\nBorn in...".
            holder.outer.bioText = genre + (genre.trim().length() > 0 &&
                    bio.trim().length() > 0 ? "\n\n" : "") + bio;
            holder.bioView.setText(holder.outer.bioText);
            holder.nameView.setText(holder.outer.artistName);
            // The subtitle is cleared once the info has loaded.
            holder.subtitleView.setText(null);
            if (holder.outer.imageUrl != null) {
                Glide.with(holder.outer.getActivity()).
                        load(holder.outer.imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().
                        placeholder(R.drawable.head_128).into(holder.imageView);
            }
        }
    }
}
