package com.mirelio.music.player.onix.Common.Instances;

/**
 * A playlist defined by a rule over the media store: the songs its selection picks, in its sort
 * order. Recreating it reads the store again.
 */
public class AutoPlaylist extends Playlist {
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    public AutoPlaylist(long playlistId, String playlistName, String selection, String[] selectionArgs, String sortOrder) {
        super(playlistId, playlistName);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }
}
