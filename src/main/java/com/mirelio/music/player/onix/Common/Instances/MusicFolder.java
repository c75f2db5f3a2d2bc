package com.mirelio.music.player.onix.Common.Instances;

/**
 * A directory that holds songs: its name, a details line shown under it, and its full path.
 */
public class MusicFolder {
    public String name;
    public String details;
    public String path;

    public MusicFolder(String name, String details, String path) {
        this.name = name;
        this.details = details;
        this.path = path;
    }
}
