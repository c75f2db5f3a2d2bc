/*
 * A media store genre: the id that songs refer to through genreId, and the name it prints as.
 */
package com.mirelio.music.player.onix.Common.Instances;

public class Genre {
    public long genreId;
    public String genreName;

    public Genre(long genreId, String genreName) {
        this.genreId = genreId;
        this.genreName = genreName;
    }

    public String toString() {
        return this.genreName;
    }
}
