/*
 * Loads the device's media store into static lists of songs, genres, albums, artists and
 * playlists, and serves filtered views of them to the rest of the app. loadSongs builds fresh
 * lists first, then swaps their contents into the shared lists and notifies every registered
 * AdapterCallbacks on the main thread. Playlist edits go straight to the ContentResolver;
 * createPlaylist and deletePlaylist also update the cached playlist list and tell each
 * PlaylistListener the index that changed. Destructive actions first show an AlertDialog and do
 * their work from its button listeners.
 */
package com.mirelio.music.player.onix.Common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mirelio.music.player.onix.Common.Instances.Album;
import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.Common.Instances.AutoPlaylist;
import com.mirelio.music.player.onix.Common.Instances.Genre;
import com.mirelio.music.player.onix.Common.Instances.MusicFolder;
import com.mirelio.music.player.onix.Common.Instances.Playlist;
import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * The songs, albums, artists, genres and playlists of the device's media store, read by
 * loadSongs and kept here for every screen. Playlist and song writes go through the
 * ContentResolver and are reported to the registered listeners.
 */
public class MediaLibrary {

    /**
     * readSongs looks these columns up by name, not position. getPlaylistSongs replaces index 0
     * with the playlist members' audio id column, so _ID must stay first.
     */
    public static final String[] songProjection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID
    };

    /**
     * readAlbums reads these columns by position, so reordering them changes which value reaches
     * each Album constructor argument.
     */
    public static final String[] albumProjection = {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.LAST_YEAR,
            MediaStore.Audio.Albums.ALBUM_ART
    };

    /**
     * loadSongs reads these by index: id, name, album count, then track count.
     */
    static final String[] artistProjection = {
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };

    /**
     * Index 0 is the id and index 1 the name, as both loadSongs and getGenreName read them.
     */
    static final String[] genreProjection = {
            MediaStore.Audio.Genres._ID,
            MediaStore.Audio.Genres.NAME
    };

    /**
     * loadSongs reads the id at index 0 and the name at index 1.
     */
    static final String[] playlistProjection = {
            MediaStore.Audio.Playlists._ID,
            MediaStore.Audio.Playlists.NAME
    };

    // The lists are filled in place, so a screen holding one of them sees every reload.
    private static final ArrayList<Song> songs = new ArrayList<>();
    private static final ArrayList<Album> albums = new ArrayList<>();
    private static final ArrayList<Artist> artists = new ArrayList<>();
    private static final ArrayList<Genre> genres = new ArrayList<>();
    private static final ArrayList<Playlist> playlists = new ArrayList<>();

    /**
     * The notify loops iterate over copies of these lists, so a listener may unregister itself
     * while it is being called.
     */
    private static final ArrayList<AdapterCallbacks> adapterCallbacks = new ArrayList<>();
    private static final ArrayList<AlbumListener> albumListeners = new ArrayList<>();
    private static final ArrayList<PlaylistListener> playlistListeners = new ArrayList<>();

    /**
     * Called after every full reload and after a song is taken out of a playlist.
     */
    public interface AdapterCallbacks {
        void onLibraryChanged();
    }

    public interface AlbumListener {
        void onAlbumChanged(Album album, int position);
    }

    /**
     * Called for single changes to the cached playlist list, with the index the change happened
     * at.
     */
    public interface PlaylistListener {
        void onPlaylistInserted(Playlist playlist, int position);

        void onPlaylistRemoved(Playlist playlist, int position);
    }

    public static void registerAdapterCallbacks(AdapterCallbacks callbacks) {
        adapterCallbacks.add(callbacks);
    }

    public static void unregisterAdapterCallbacks(AdapterCallbacks callbacks) {
        adapterCallbacks.remove(callbacks);
    }

    public static void registerAlbumListener(AlbumListener listener) {
        albumListeners.add(listener);
    }

    public static void unregisterAlbumListener(AlbumListener listener) {
        albumListeners.remove(listener);
    }

    public static void registerPlaylistListener(PlaylistListener listener) {
        playlistListeners.add(listener);
    }

    public static void unregisterPlaylistListener(PlaylistListener listener) {
        playlistListeners.remove(listener);
    }

    /**
     * Re-reads the whole store, then tells every AdapterCallbacks on the main thread.
     */
    public static void loadSongs(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The saved sort choice indexes songOrders: 0 gives no store order and is sorted by title
        // afterwards, 1 orders by artist, 2 by album, 3 by year, and 4 puts the newest additions
        // first.
        int songSort = SettingsPreferences.getSortSongs(context);
        String[] songOrders = {null, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATE_ADDED + " DESC"};
        // Only rows whose IS_MUSIC flag is non-zero are read.
        ArrayList<Song> newSongs = readSongs(resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songProjection, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, songOrders[songSort]),
                MediaStore.Audio.Media._ID);
        // Choice 0 passes a null order to the query, so this title sort is what gives the list its
        // order.
        if (songSort == 0) {
            Collections.sort(newSongs, new SongTitleComparator());
        }

        ArrayList<Genre> newGenres = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreProjection,
                null, null, MediaStore.Audio.Genres.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                newGenres.add(new Genre(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        // Each genre's members are matched against every song by id. A song that belongs to
        // several genres keeps the last one matched, which is the genre latest in name order,
        // since genres were read sorted by name.
        for (Genre genre : newGenres) {
            Cursor members = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genre.genreId),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
            if (members != null) {
                while (members.moveToNext()) {
                    long audioId = members.getLong(0);
                    for (Song song : newSongs) {
                        if (song.id == audioId) {
                            song.genreId = genre.genreId;
                        }
                    }
                }
                members.close();
            }
        }

        // Albums follow the same scheme: 0 sorts with Album's own compareTo afterwards, 1 orders
        // by artist and 2 by last year.
        int albumSort = SettingsPreferences.getSortAlbums(context);
        String[] albumOrders = {null, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.LAST_YEAR};
        ArrayList<Album> newAlbums = readAlbums(resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                albumProjection, null, null, albumOrders[albumSort]));
        if (albumSort == 0) {
            Collections.sort(newAlbums);
        }

        ArrayList<Artist> newArtists = new ArrayList<>();
        cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artistProjection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                newArtists.add(new Artist(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            }
            cursor.close();
        }
        // Artists always use their own compareTo; no preference applies to them.
        Collections.sort(newArtists);

        ArrayList<Playlist> newPlaylists = new ArrayList<>();
        // NOCASE gives a case-insensitive name order, the same order that createPlaylist keeps
        // when it inserts a new playlist into the cache.
        cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistProjection,
                null, null, MediaStore.Audio.Playlists.NAME + " COLLATE NOCASE");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                newPlaylists.add(new Playlist(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }

        // All queries finish before any shared list changes. The lists are cleared and refilled in
        // place, so code holding a reference from a getter sees the new contents.
        songs.clear();
        songs.addAll(newSongs);
        genres.clear();
        genres.addAll(newGenres);
        albums.clear();
        albums.addAll(newAlbums);
        artists.clear();
        artists.addAll(newArtists);
        playlists.clear();
        playlists.addAll(newPlaylists);

        // Callbacks are always delivered on the main thread: directly when already there,
        // otherwise posted through a Handler on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyLibraryChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new LibraryChangedRunnable());
        }
    }

    static void notifyLibraryChanged() {
        // Iterating a copy lets callbacks register or unregister while the loop runs.
        for (AdapterCallbacks callbacks : new ArrayList<>(adapterCallbacks)) {
            callbacks.onLibraryChanged();
        }
    }

    /**
     * idColumn names the column holding the song id, which is _ID in the audio table but AUDIO_ID
     * in playlist members. All other columns are found by name. A null cursor gives an empty list;
     * otherwise the cursor is closed after reading.
     */
    static ArrayList<Song> readSongs(Cursor cursor, String idColumn) {
        ArrayList<Song> result = new ArrayList<>();
        if (cursor == null) {
            return result;
        }
        while (cursor.moveToNext()) {
            result.add(new Song(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(idColumn)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID))));
        }
        cursor.close();
        return result;
    }

    static ArrayList<Album> readAlbums(Cursor cursor) {
        ArrayList<Album> result = new ArrayList<>();
        if (cursor == null) {
            return result;
        }
        // Columns are read by position, following albumProjection.
        while (cursor.moveToNext()) {
            result.add(new Album(cursor.getLong(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the live shared list rather than a copy; loadSongs refills it in place.
     */
    public static ArrayList<Song> getSongs() {
        return songs;
    }

    public static ArrayList<Album> getAlbums() {
        return albums;
    }

    public static ArrayList<Artist> getArtists() {
        return artists;
    }

    public static ArrayList<Genre> getGenres() {
        return genres;
    }

    public static ArrayList<Playlist> getPlaylists() {
        return playlists;
    }

    public static int getPlaylistCount() {
        return playlists.size();
    }

    /**
     * Filters the cached songs, so the result reflects the last loadSongs and keeps library order.
     */
    public static ArrayList<Song> getAlbumSongs(long albumId) {
        ArrayList<Song> result = new ArrayList<>();
        for (Song song : songs) {
            if (song.albumId == albumId) {
                result.add(song);
            }
        }
        return result;
    }

    /**
     * Songs without a genre keep -1, so they match only when -1 is passed.
     */
    public static ArrayList<Song> getGenreSongs(long genreId) {
        ArrayList<Song> result = new ArrayList<>();
        for (Song song : songs) {
            if (song.genreId == genreId) {
                result.add(song);
            }
        }
        return result;
    }

    /**
     * The songs of one playlist in play order, read from the store.
     */
    public static ArrayList<Song> getPlaylistSongs(Context context, long playlistId) {
        // The clone leaves the shared songProjection unchanged. The members table exposes the
        // song's id as AUDIO_ID, and readSongs is told to read the id from that column.
        String[] projection = songProjection.clone();
        projection[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        return readSongs(context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), projection,
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER),
                MediaStore.Audio.Playlists.Members.AUDIO_ID);
    }

    /**
     * Returns the genre's name, or an empty string when no genre has this id.
     */
    public static String getGenreName(long genreId, Context context) {
        // Queries the store directly instead of the cached genres list, and keeps the empty
        // default when the cursor is null or has no row.
        String name = "";
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                genreProjection, MediaStore.Audio.Genres._ID + "=?", new String[]{String.valueOf(genreId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(1);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * One folder per directory that holds songs, ordered by path. The details line counts its
     * songs.
     */
    public static ArrayList<MusicFolder> getFolders(Context context) {
        // TreeMap keeps the directories sorted by path. For example, songs at /a/x.mp3, /a/y.mp3
        // and /b/z.mp3 give /a a count of 2 and /b a count of 1.
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (Song song : songs) {
            String dir = new File(song.location).getParent();
            counts.put(dir, counts.containsKey(dir) ? counts.get(dir) + 1 : 1);
        }
        ArrayList<MusicFolder> folders = new ArrayList<>();
        for (String path : counts.keySet()) {
            // The count chooses the plural form and also fills the string's arguments, together
            // with the path.
            folders.add(new MusicFolder(new File(path).getName(),
                    context.getResources().getQuantityString(R.plurals.folder_details, counts.get(path), counts.get(path), path),
                    path));
        }
        return folders;
    }

    /**
     * The songs directly inside the folder, in library order.
     */
    public static ArrayList<Song> getSongsInFolder(String path) {
        ArrayList<Song> result = new ArrayList<>();
        for (Song song : songs) {
            // Only the immediate parent has to match, so songs in subdirectories are not included.
            if (new File(song.location).getParent().equals(path)) {
                result.add(song);
            }
        }
        return result;
    }

    /**
     * Creates a playlist holding the songs and tells the playlist listeners where it went.
     */
    public static Playlist createPlaylist(Context context, String name, ArrayList<Song> songs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is parsed from the Uri that the insert returns.
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        Playlist playlist = new Playlist(ContentUris.parseId(uri), name);
        // The songs are written before the cache and the listeners hear of the playlist.
        addSongsToPlaylist(context, playlist, songs);
        int position = 0;
        // Advances past every cached name that sorts at or before the new one ignoring case, so
        // equal names go after existing ones. For example, with Chill and Rock cached, Jazz lands
        // at position 1.
        while (position < playlists.size() && playlists.get(position).playlistName.compareToIgnoreCase(name) <= 0) {
            position++;
        }
        playlists.add(position, playlist);
        for (PlaylistListener listener : new ArrayList<>(playlistListeners)) {
            listener.onPlaylistInserted(playlist, position);
        }
        return playlist;
    }

    /**
     * Creates a playlist of the auto playlist's name, filled with the songs its definition selects.
     */
    public static Playlist createAutoPlaylist(Context context, AutoPlaylist playlist) {
        // Runs the auto playlist's selection, arguments and sort order against the audio table
        // now. The new playlist holds the rows found at this moment, in that order.
        return createPlaylist(context, playlist.playlistName, readSongs(context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songProjection, playlist.selection,
                playlist.selectionArgs, playlist.sortOrder), MediaStore.Audio.Media._ID));
    }

    /**
     * Appends the songs after the playlist's current last song.
     */
    public static void addSongsToPlaylist(Context context, Playlist playlist, ArrayList<Song> songs) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.playlistId);
        // Play order continues from the current member count. For example, a playlist with 3 songs
        // gets new rows at 3, 4 and 5.
        int order = getPlaylistSongs(context, playlist.playlistId).size();
        ContentValues[] rows = new ContentValues[songs.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(i).id);
            rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order + i);
        }
        // All rows are written with a single bulkInsert call.
        context.getContentResolver().bulkInsert(uri, rows);
    }

    /**
     * Replaces the playlist's contents with the songs, in their order.
     */
    public static void editPlaylist(Context context, Playlist playlist, ArrayList<Song> songs) {
        // Does the same work as updatePlaylist.
        updatePlaylist(context, playlist, songs);
    }

    public static void updatePlaylist(Context context, Playlist playlist, ArrayList<Song> songs) {
        // Deleting every member first makes addSongsToPlaylist count zero, so play order restarts
        // at 0 and follows the given list.
        context.getContentResolver().delete(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.playlistId), null, null);
        addSongsToPlaylist(context, playlist, songs);
    }

    /**
     * Takes the song out of the playlist.
     */
    public static void updatePlaylistSong(Context context, Playlist playlist, Song song) {
        // Removes every member row with this audio id, so a song that is in the playlist twice
        // leaves both times.
        context.getContentResolver().delete(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(song.id)});
        // The library is not reloaded here; callbacks are told so that screens can read the
        // playlist again.
        notifyLibraryChanged();
    }

    /**
     * Asks before taking the song out of the playlist.
     */
    public static void removePlaylistSong(Context context, Playlist playlist, Song song) {
        new AlertDialog.Builder(context)
                .setTitle(playlist.playlistName)
                .setMessage(context.getString(R.string.confirm_remove_song, song.title, playlist.playlistName))
                .setPositiveButton(R.string.action_remove, new PlaylistSongRemoveListener(context, playlist, song))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Adds the songs to the playlist. When some are in it already, a dialog asks first. The result
     * shows as a snackbar with undo on the view, or as a toast when there is no view.
     */
    public static void addPlaylistEntries(Context context, View view, Playlist playlist, ArrayList<Song> songs) {
        // Duplicates are counted with Song.equals, that is, by id.
        ArrayList<Song> previousSongs = getPlaylistSongs(context, playlist.playlistId);
        int duplicates = 0;
        for (Song song : songs) {
            if (previousSongs.contains(song)) {
                duplicates++;
            }
        }
        // In this branch only the dialog is shown; the chosen listener does the add when the user
        // accepts.
        if (duplicates > 0) {
            DialogInterface.OnClickListener listener = view != null
                    ? new AddSongsSnackbarListener(context, playlist, songs, view, previousSongs)
                    : new AddSongsToastListener(context, playlist, songs);
            new AlertDialog.Builder(context)
                    .setTitle(R.string.header_duplicates)
                    .setMessage(context.getResources().getQuantityString(R.plurals.confirm_duplicates,
                            duplicates, duplicates, playlist.playlistName))
                    .setPositiveButton(R.string.action_add, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (view != null) {
            // With no duplicates, the listener's onClick runs at once with a null dialog, so the
            // add happens without a question.
            new AddSongsSnackbarAltListener(context, playlist, songs, view, previousSongs).onClick(null, 0);
        } else {
            new AddSongsToastListener(context, playlist, songs).onClick(null, 0);
        }
    }

    /**
     * Deletes the playlist and offers to undo it on a snackbar over the view.
     */
    public static void deletePlaylist(View view, Playlist playlist) {
        Context context = view.getContext();
        // The members are read before the delete so they can still be handed to the undo action.
        ArrayList<Song> playlistSongs = getPlaylistSongs(context, playlist.playlistId);
        context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlist.playlistId)});
        // The playlist is found in the cache by id through Playlist.equals; listeners are told
        // only if it was there.
        int position = playlists.indexOf(playlist);
        if (position >= 0) {
            playlists.remove(position);
            for (PlaylistListener listener : new ArrayList<>(playlistListeners)) {
                listener.onPlaylistRemoved(playlist, position);
            }
        }
        Snackbar.make(view, context.getString(R.string.message_removed_playlist, playlist.playlistName), Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, new PlaylistClickListener(playlist, context, playlistSongs))
                .show();
    }

    /**
     * Asks before deleting the folder's songs; the folder row goes once they are gone.
     */
    public static void deleteFolder(Context context, MusicFolder folder, FoldersActivity.FolderAdapter adapter) {
        new AlertDialog.Builder(context)
                .setTitle(folder.name)
                .setMessage(R.string.confirm_delete_folder)
                .setPositiveButton(R.string.action_delete,
                        new FolderDialogClickListener(context, getSongsInFolder(folder.path), folder, adapter))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void removeFolder(Context context, ArrayList songs, MusicFolder folder, FoldersActivity.FolderAdapter adapter) {
        new FolderLoadTask(context, songs, adapter, folder).execute();
    }

    /**
     * Deletes the songs' files and their rows in the store, then reloads the library.
     */
    public static void removeSongs(Context context, ArrayList<Song> songs) {
        // Each song's file is deleted and its store row removed by id; the library is reloaded
        // only once, after the loop.
        for (Song song : songs) {
            new File(song.location).delete();
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.id)});
        }
        // This reload refreshes every cached list and notifies the callbacks.
        loadSongs(context);
    }

    /**
     * Asks before deleting the song's file.
     */
    public static void deleteSong(Context context, Song song) {
        // Each button gets its own listener that carries the choice: true for delete, false for
        // cancel.
        new AlertDialog.Builder(context)
                .setTitle(song.title)
                .setMessage(R.string.confirm_delete_song)
                .setPositiveButton(R.string.action_delete, new SongDialogClickListener(context, song, true))
                .setNegativeButton(android.R.string.cancel, new SongDialogClickListener(context, song, false))
                .show();
    }

    /**
     * The answer to deleteSong's dialog: true deletes the song.
     */
    public static void handleSongDialog(Context context, Song song, boolean delete) {
        // Wraps the song in a one-item list so that removeSongs can be reused.
        if (delete) {
            ArrayList<Song> list = new ArrayList<>();
            list.add(song);
            removeSongs(context, list);
        }
    }

    /**
     * Asks before deleting every song of the album.
     */
    public static void deleteAlbum(Context context, Album album) {
        new AlertDialog.Builder(context)
                .setTitle(album.name)
                .setMessage(R.string.confirm_delete_album)
                .setPositiveButton(R.string.action_delete, new AlbumDialogClickListener(context, album, true))
                .setNegativeButton(android.R.string.cancel, new AlbumDialogClickListener(context, album, false))
                .show();
    }

    /**
     * The answer to deleteAlbum's dialog: true deletes the album's songs.
     */
    public static void handleAlbumDialog(Context context, Album album, boolean delete) {
        if (delete) {
            // The album's songs come from the cached list, matched by albumId.
            removeSongs(context, getAlbumSongs(album.albumId));
        }
    }

    /**
     * loadSongs posts this when it runs off the main thread.
     */
    static class LibraryChangedRunnable implements Runnable {
        public void run() {
            notifyLibraryChanged();
        }
    }
}
