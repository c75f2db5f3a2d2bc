/*
 * Holds one artist's id, name, album count and track count, and can be passed through a Parcel.
 * Equality uses only artistId, while compareTo sorts by name without regard to case and with one
 * leading article dropped. So distinct artists with the same name compare as 0.
 */
package com.mirelio.music.player.onix.Common.Instances;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;

import java.util.Locale;

public class Artist implements Parcelable, Comparable {
    /**
     * Rebuilds an Artist through the Parcel constructor; Android requires this static field on
     * Parcelable types.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        public Artist createFromParcel(Parcel parcel) {
            return new Artist(parcel);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    public long artistId;
    public String name;
    public int numAlbums;
    public int numTracks;

    /**
     * Throws ClassCastException if otherObj is not an Artist.
     */
    public int compareTo(Object otherObj) {
        return compareByName((Artist) otherObj);
    }

    public Artist(long artistId, String name, int numAlbums, int numTracks) {
        this.artistId = artistId;
        this.name = name;
        this.numAlbums = numAlbums;
        this.numTracks = numTracks;
    }

    public Artist() {
    }

    /**
     * Read order must match writeToParcel exactly: long, string, int, int.
     */
    Artist(Parcel parcel) {
        this.artistId = parcel.readLong();
        this.name = parcel.readString();
        this.numAlbums = parcel.readInt();
        this.numTracks = parcel.readInt();
    }

    public int hashCode() {
        // This stays consistent with equals because both depend only on artistId.
        return AlbumArtUtils.hashLong(this.artistId);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Artist && this.artistId == ((Artist) o).artistId;
    }

    public String toString() {
        return this.name;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.artistId);
        parcel.writeString(this.name);
        parcel.writeInt(this.numAlbums);
        parcel.writeInt(this.numTracks);
    }

    // Case-insensitive comparison that ignores a leading "the " or "a "
    public int compareByName(Artist otherArtist) {
        String thisName;
        String otherName;
        // A null name is compared as the empty string, so it sorts first.
        if (this.name == null) {
            thisName = "";
        } else {
            thisName = this.name.toLowerCase(Locale.ENGLISH);
        }
        if (otherArtist.name == null) {
            otherName = "";
        } else {
            otherName = otherArtist.name.toLowerCase(Locale.ENGLISH);
        }
        // Only one article is stripped, with "the " tested before "a ". For example, "The Band" is
        // compared as "band" and "A Crowd" as "crowd", so "The Band" comes first.
        if (thisName.startsWith("the ")) {
            thisName = thisName.substring(4);
        } else if (thisName.startsWith("a ")) {
            thisName = thisName.substring(2);
        }
        if (otherName.startsWith("the ")) {
            otherName = otherName.substring(4);
        } else if (otherName.startsWith("a ")) {
            otherName = otherName.substring(2);
        }
        return thisName.compareTo(otherName);
    }
}
