/*
 * Holds one song read from the media store and carries it between components as a Parcelable.
 * Equality and hashing use only the id, so two copies read at different times count as the same
 * song in contains or indexOf. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with genreId last, so the two must be changed together.
 */
package com.mirelio.music.player.onix.Common.Instances;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the media store's audio table. Equality uses only id.
 */
public class Song implements Parcelable {
    /**
     * Rebuilds songs that writeToParcel wrote, for example when an intent extra is read back.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        public Song createFromParcel(Parcel parcel) {
            return new Song(parcel);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
    public String title;
    public long id;
    public String artist;
    public String album;
    public long duration;
    public String location;
    public int year;
    public int dateAdded;
    public long albumId;
    public long artistId;
    /**
     * Stays -1 unless loadSongs finds the song among a genre's members.
     */
    public long genreId = -1;

    public Song(String title, long id, String artist, String album, long duration, String location, int year, int dateAdded, long albumId, long artistId) {
        this.title = title;
        this.id = id;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.location = location;
        this.year = year;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.artistId = artistId;
    }

    Song(Parcel parcel) {
        this(parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readLong(),
                parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong());
        // genreId is not a constructor argument, so it is read after the other ten values,
        // matching its last place in writeToParcel.
        this.genreId = parcel.readLong();
    }

    public boolean equals(Object o) {
        return this == o || (o instanceof Song && this.id == ((Song) o).id);
    }

    public int hashCode() {
        return Long.valueOf(this.id).hashCode();
    }

    public String toString() {
        return this.title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeLong(this.id);
        parcel.writeString(this.artist);
        parcel.writeString(this.album);
        parcel.writeLong(this.duration);
        parcel.writeString(this.location);
        parcel.writeInt(this.year);
        parcel.writeInt(this.dateAdded);
        parcel.writeLong(this.albumId);
        parcel.writeLong(this.artistId);
        parcel.writeLong(this.genreId);
    }
}
