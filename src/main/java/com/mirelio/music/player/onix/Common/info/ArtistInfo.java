package com.mirelio.music.player.onix.Common.info;

/**
 * What the artist-info service knows of one artist: page URL, images by size, tags and biography.
 */
public class ArtistInfo {
    /** Image sizes in the order getImage numbers them, 0 (smallest) to 4. */
    static final String[] IMAGE_SIZES = {"small", "medium", "large", "extralarge", "mega"};

    private final String url;
    private final String[] images;
    private final Tag[] tags;
    private final Bio bio;

    ArtistInfo(String url, String[] images, Tag[] tags, Bio bio) {
        this.url = url;
        this.images = images;
        this.tags = tags;
        this.bio = bio;
    }

    /**
     * The image URL of the given size (index into IMAGE_SIZES), or null when the service gave none.
     */
    public String getImage(byte size) {
        return images[size];
    }

    public String getUrl() {
        return url;
    }

    public Bio getBio() {
        return bio;
    }

    public Tag[] getTags() {
        return tags;
    }
}
