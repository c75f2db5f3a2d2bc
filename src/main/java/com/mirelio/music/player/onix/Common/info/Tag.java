package com.mirelio.music.player.onix.Common.info;

/**
 * One tag (genre or style) the artist-info service gives an artist.
 */
public class Tag {
    private final String name;

    Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
