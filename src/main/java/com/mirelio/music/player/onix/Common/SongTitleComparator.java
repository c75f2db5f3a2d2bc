/*
 * Orders songs by title with plain String.compareTo, so the order is case-sensitive and leading
 * articles are not skipped.
 */
package com.mirelio.music.player.onix.Common;

import com.mirelio.music.player.onix.Common.Instances.Song;

import java.util.Comparator;

final class SongTitleComparator implements Comparator {
    SongTitleComparator() {
    }

    public int compare(Object obj, Object obj2) {
        return compareSongs((Song) obj, (Song) obj2);
    }

    public int compareSongs(Song song1, Song song2) {
        return song1.title.compareTo(song2.title);
    }
}
