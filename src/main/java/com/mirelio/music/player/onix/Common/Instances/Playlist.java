/*
 * A media store playlist identified only by its id. Equality and hashing ignore the name, so a
 * renamed copy still matches in indexOf, and toString shows the name.
 */
package com.mirelio.music.player.onix.Common.Instances;

public class Playlist {
    public long playlistId;
    public String playlistName;

    public Playlist(long playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    public boolean equals(Object o) {
        return this == o || (o instanceof Playlist && this.playlistId == ((Playlist) o).playlistId);
    }

    public int hashCode() {
        return Long.valueOf(this.playlistId).hashCode();
    }

    public String toString() {
        return this.playlistName;
    }
}
