/*
 * Builds the social profile values for one artist from parallel static arrays indexed by position.
 * An out-of-range position leaves all four fields empty. Otherwise each field is read from its own
 * array only when the position is within that array's length. Where the site's profile prefix is
 * present, it is stripped so that only the account part remains.
 */
package com.mirelio.music.player.onix.Common.Instances;

import com.mirelio.music.player.onix.artists.ArtistChannelUrls;
import com.mirelio.music.player.onix.artists.ArtistFacebookUrls;
import com.mirelio.music.player.onix.artists.ArtistNames;
import com.mirelio.music.player.onix.artists.InstagramLinks;
import com.mirelio.music.player.onix.artists.TwitterLinks;

public class ArtistProfile {

    public String facebook;
    public String twitter;
    public String instagram;
    public String website;
    private String emptyValue = "";

    public ArtistProfile(int position, String artist) {
        // Valid positions run from 0 to artistNames.length - 1. The other arrays may be shorter,
        // which the per-field length checks below handle.
        if (position <= -1 || position >= ArtistNames.artistNames.length) {
            facebook = emptyValue;
            twitter = emptyValue;
            instagram = emptyValue;
            website = emptyValue;
        } else {
            // Profile URLs are reduced to the account handle
            if (position < ArtistFacebookUrls.facebookUrls.length) {
                String facebookUrl = ArtistFacebookUrls.facebookUrls[position];
                // The prefix match here is case-sensitive; a value without the prefix, such as a
                // bare handle, is kept unchanged.
                if (!facebookUrl.isEmpty() && facebookUrl.contains("https://www.facebook.com/"))
                    facebook = facebookUrl.replace("https://www.facebook.com/", "");
                else
                    facebook = facebookUrl;
            } else {
                facebook = emptyValue;
            }

            if (position < TwitterLinks.twitterAccounts.length) {
                String twitterAccount = TwitterLinks.twitterAccounts[position];
                // The prefix is looked for in a trimmed, lowercased copy; values without it are
                // kept as given.
                if (twitterAccount.trim().toLowerCase().contains("https://twitter.com/"))
                    twitter = twitterAccount.replace("https://twitter.com/", "");
                else
                    twitter = twitterAccount;
            } else {
                twitter = emptyValue;
            }

            if (position < InstagramLinks.instagramUrls.length) {
                String instagramUrl = InstagramLinks.instagramUrls[position];
                if (instagramUrl.trim().toLowerCase().contains("https://www.instagram.com/")) {
                    String instagramPath = instagramUrl.replace("https://www.instagram.com/", "");
                    // Only the first path segment is kept, so the prefix followed by "band/" gives
                    // "band".
                    instagram = instagramPath.split("/")[0].trim();
                } else {
                    // A value without the prefix is treated as a handle and stored trimmed and in
                    // lower case.
                    instagram = instagramUrl.trim().toLowerCase();
                }
            } else {
                instagram = emptyValue;
            }

            if (position < ArtistChannelUrls.channelUrls.length) {
                // The channel URL is kept whole and is only trimmed.
                website = ArtistChannelUrls.channelUrls[position].trim();
            } else {
                website = emptyValue;
            }
        }
    }

    /**
     * The getters never return null. A field left null is returned as the empty string.
     */
    public String getFacebook() {
        return (facebook != null) ? facebook : emptyValue;
    }

    public String getWebsite() {
        return (website != null) ? website : emptyValue;
    }

    public String getInstagram() {
        return (instagram != null) ? instagram : emptyValue;
    }

    public String getTwitter() {
        return (twitter != null) ? twitter : emptyValue;
    }
}
