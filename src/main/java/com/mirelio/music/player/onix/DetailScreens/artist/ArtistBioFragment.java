/*
 * Builds the artist's bio tab. newInstance stores the artist's index and name as arguments, and
 * onCreate reads them back along with the service key. onCreateView fills in the name, the
 * artist_bio_none subtitle and four profile links, then starts AlbumDetailLoadTask with a
 * BioHolder of this fragment's views. The bio's tap handler reads the url field at tap time, so it
 * takes effect as soon as the field is set.
 */
package com.mirelio.music.player.onix.DetailScreens.artist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.ArtistProfile;
import com.mirelio.music.player.onix.Common.info.ArtistInfo;
import com.mirelio.music.player.onix.R;

/**
 * The artist's bio tab: name, tags and biography filled by AlbumDetailLoadTask from the
 * artist-info service, and the artist's links from ArtistProfile.
 */
public class ArtistBioFragment extends Fragment {
    private static final String ARG_INDEX = "artist_index";
    private static final String ARG_NAME = "artist_name";

    int artistIndex;
    String artistName;
    String apiKey;
    ArtistInfo artistInfo;
    String imageUrl;
    String url;
    String bioText;

    /**
     * The arguments go in a Bundle, which Android keeps when it recreates the fragment, so
     * onCreate reads them from there rather than relying on fields.
     */
    public static ArtistBioFragment newInstance(int artistIndex, String artistName) {
        ArtistBioFragment fragment = new ArtistBioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, artistIndex);
        args.putString(ARG_NAME, artistName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // artistIndex is -1 when the artist is not in ArtistNames; it is passed to ArtistProfile
        // as it is.
        artistIndex = getArguments().getInt(ARG_INDEX);
        artistName = getArguments().getString(ARG_NAME);
        apiKey = getString(R.string.artist_info_api_key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_bio, container, false);
        BioHolder holder = new BioHolder(this, view);
        holder.nameView.setText(artistName);
        holder.subtitleView.setText(R.string.artist_bio_none);
        // Once AlbumDetailLoadTask has set url, a tap on the bio opens the artist's page.
        holder.bioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        ArtistProfile profile = new ArtistProfile(artistIndex, artistName);
        showLink((TextView) view.findViewById(R.id.bio_facebook), profile.getFacebook(), "https://www.facebook.com/");
        showLink((TextView) view.findViewById(R.id.bio_twitter), profile.getTwitter(), "https://twitter.com/");
        showLink((TextView) view.findViewById(R.id.bio_instagram), profile.getInstagram(), "https://www.instagram.com/");
        showLink((TextView) view.findViewById(R.id.bio_website), profile.getWebsite(), "");

        // The task is started last, once the holder's views have their starting text.
        new AlbumDetailLoadTask(holder).execute();
        return view;
    }

    /**
     * Shows one link (hidden when the profile has none); a tap opens it. Handles are put after
     * the site's address, full URLs are opened as they are.
     */
    private void showLink(TextView view, final String value, final String site) {
        // When the profile has no value for this link, its view is hidden.
        if (value.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(value);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startsWith("http") also matches "https", so both kinds of full URL open
                // unchanged.
                String link = value.startsWith("http") ? value : site + value;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    /**
     * The bio tab's views, with the fragment they belong to as outer.
     */
    static class BioHolder {
        /**
         * The class is static, so it holds no implicit reference to a fragment; outer supplies
         * that reference explicitly.
         */
        final ArtistBioFragment outer;
        final TextView nameView;
        final TextView subtitleView;
        final TextView bioView;
        final ImageView imageView;

        BioHolder(ArtistBioFragment outer, View view) {
            this.outer = outer;
            nameView = (TextView) view.findViewById(R.id.bio_name);
            subtitleView = (TextView) view.findViewById(R.id.bio_subtitle);
            bioView = (TextView) view.findViewById(R.id.bio_text);
            imageView = (ImageView) view.findViewById(R.id.bio_image);
        }
    }
}
