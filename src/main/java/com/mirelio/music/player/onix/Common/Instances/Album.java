/*
 * Holds one album's id, name, song count, artist, year and art path, and can be sent through a
 * Parcel. Equality and hashing use only albumId. Sorting through compareTo goes by name, ignoring
 * case and one leading article. So two albums with different ids but the same title compare as 0
 * yet are not equal.
 */
package com.mirelio.music.player.onix.Common.Instances;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelio.music.player.onix.MusicPlayer.AlbumArtUtils;

import java.util.Locale;

public class Album implements Parcelable, Comparable {
    /**
     * Rebuilds an Album through the Parcel constructor; Android requires this static field on
     * Parcelable types.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        public Album createFromParcel(Parcel parcel) {
            return new Album(parcel);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    public long albumId;
    public String name;
    public int numSongs;
    public String artist;
    public int year;
    public String albumArt;

    /**
     * Throws ClassCastException if otherObj is not an Album.
     */
    public int compareTo(Object otherObj) {
        return compareByTitle((Album) otherObj);
    }

    public Album() {
    }

    public Album(long id, String name, int numSongs, String artist, int year, String albumArt) {
        this.albumId = id;
        this.name = name;
        this.numSongs = numSongs;
        this.artist = artist;
        this.year = year;
        this.albumArt = albumArt;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (long, string, int, string,
     * int, string). Changing one side without the other shifts every later field.
     */
    Album(Parcel parcel) {
        this.albumId = parcel.readLong();
        this.name = parcel.readString();
        this.numSongs = parcel.readInt();
        this.artist = parcel.readString();
        this.year = parcel.readInt();
        this.albumArt = parcel.readString();
    }

    public int hashCode() {
        return AlbumArtUtils.hashLong(this.albumId);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Album && this.albumId == ((Album) o).albumId;
    }

    public String toString() {
        return this.name;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.albumId);
        parcel.writeString(this.name);
        parcel.writeInt(this.numSongs);
        parcel.writeString(this.artist);
        parcel.writeInt(this.year);
        parcel.writeString(this.albumArt);
    }

    // Case-insensitive comparison that ignores a leading "the " or "a "
    public int compareByTitle(Album otherAlbum) {
        String thisName;
        String otherName;
        // A null name is compared as the empty string, which sorts before any non-empty name.
        if (this.name == null) {
            thisName = "";
        } else {
            thisName = this.name.toLowerCase(Locale.ENGLISH);
        }
        if (otherAlbum.name == null) {
            otherName = "";
        } else {
            otherName = otherAlbum.name.toLowerCase(Locale.ENGLISH);
        }
        // Only one article is removed, and "the " is tested first. For example, "The Wall" becomes
        // "wall" and "A Day" becomes "day", so "A Day" sorts before "The Wall". Lowercasing uses
        // Locale.ENGLISH, so the order does not change with the device locale.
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
