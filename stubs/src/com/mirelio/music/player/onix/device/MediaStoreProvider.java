// Stand-in for the device's media store (not product code): a ContentProvider for the authority
// "media" over an in-memory SQLite database, serving the MediaStore.Audio tables the app queries
// and writes (media, albums, artists, artists/#/albums, genres and their members, playlists and
// their members, album art). scan() fills it from the tags of audio files as a phone's media
// scanner would.
package com.mirelio.music.player.onix.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3, ARTIST_ALBUMS = 4, GENRES = 5, GENRE_MEMBERS = 6,
            PLAYLISTS = 7, PLAYLIST_MEMBERS = 8, ALBUM_ART = 9;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "external/audio/albumart/#", ALBUM_ART);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        // The database lives in memory only, so every scanned row is lost when the provider is
        // created again, unlike the device's media store, which keeps its rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT, "
                + "artist TEXT, album TEXT, duration INTEGER, year INTEGER, date_added INTEGER, album_id INTEGER, "
                + "artist_id INTEGER, is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE album_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, artist TEXT, "
                + "album_art TEXT, UNIQUE (album, artist))");
        db.execSQL("CREATE TABLE artist_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genre_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genre_map (audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE TABLE playlist_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                + "audio_id INTEGER, play_order INTEGER)");
        // Albums, artists and genres exist while some song refers to them.
        db.execSQL("CREATE VIEW albums AS SELECT album_keys._id AS _id, album_keys.album AS album, "
                + "album_keys.artist AS artist, album_keys.album_art AS album_art, "
                + "COUNT(audio._id) AS numsongs, MAX(audio.year) AS maxyear "
                + "FROM album_keys JOIN audio ON audio.album_id = album_keys._id GROUP BY album_keys._id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_keys._id AS _id, artist_keys.artist AS artist, "
                + "COUNT(DISTINCT audio.album_id) AS number_of_albums, COUNT(audio._id) AS number_of_tracks "
                + "FROM artist_keys JOIN audio ON audio.artist_id = artist_keys._id GROUP BY artist_keys._id");
        db.execSQL("CREATE VIEW genres AS SELECT _id, name FROM genre_keys "
                + "WHERE _id IN (SELECT genre_id FROM genre_map)");
        db.execSQL("CREATE VIEW playlist_members AS SELECT playlist_map.audio_id AS audio_id, "
                + "playlist_map.playlist_id AS playlist_id, playlist_map.play_order AS play_order, "
                + "audio.title AS title, audio.artist AS artist, audio.album AS album, audio.duration AS duration, "
                + "audio._data AS _data, audio.year AS year, audio.date_added AS date_added, "
                + "audio.album_id AS album_id, audio.artist_id AS artist_id "
                + "FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id");
        return true;
    }

    /**
     * Reads a folder of audio files (recursively), or one file again after its tags changed.
     */
    public void scan(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                scan(child);
            }
        } else if (file.getName().toLowerCase().matches(".*\\.(mp3|m4a|flac|ogg|wav)")) {
            scanFile(file);
        }
    }

    private void scanFile(File file) {
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            Tag tag = audioFile.getTag();
            String title = field(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            String artist = field(tag, FieldKey.ARTIST, "<unknown>");
            String album = field(tag, FieldKey.ALBUM, file.getParentFile().getName());
            String genre = field(tag, FieldKey.GENRE, "");
            String year = field(tag, FieldKey.YEAR, "");
            long albumId = keyId("album_keys", "album = ? AND artist = ?", new String[]{album, artist},
                    new String[]{"album", album, "artist", artist});
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("title", title);
            values.put("artist", artist);
            values.put("album", album);
            values.put("duration", audioFile.getAudioHeader().getTrackLength() * 1000L);
            values.put("year", year.matches("\\d{4}.*") ? Integer.parseInt(year.substring(0, 4)) : 0);
            values.put("album_id", albumId);
            values.put("artist_id", keyId("artist_keys", "artist = ?", new String[]{artist}, new String[]{"artist", artist}));
            long audioId;
            Cursor existing = db.query("audio", new String[]{"_id"}, "_data = ?", new String[]{file.getAbsolutePath()}, null, null, null);
            if (existing.moveToFirst()) {
                audioId = existing.getLong(0);
                db.update("audio", values, "_id = ?", new String[]{String.valueOf(audioId)});
            } else {
                values.put("date_added", System.currentTimeMillis() / 1000);
                audioId = db.insert("audio", null, values);
            }
            existing.close();
            db.delete("genre_map", "audio_id = ?", new String[]{String.valueOf(audioId)});
            if (!genre.isEmpty()) {
                ContentValues map = new ContentValues();
                map.put("audio_id", audioId);
                map.put("genre_id", keyId("genre_keys", "name = ?", new String[]{genre}, new String[]{"name", genre}));
                db.insert("genre_map", null, map);
            }
            Artwork artwork = tag == null ? null : tag.getFirstArtwork();
            if (artwork != null) {
                File art = new File(getContext().getCacheDir(), "albumart-" + albumId);
                FileOutputStream out = new FileOutputStream(art);
                out.write(artwork.getBinaryData());
                out.close();
                ContentValues artValues = new ContentValues();
                artValues.put("album_art", art.getAbsolutePath());
                db.update("album_keys", artValues, "_id = ?", new String[]{String.valueOf(albumId)});
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan " + file, e);
        }
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private long keyId(String table, String where, String[] args, String[] columnValues) {
        Cursor cursor = db.query(table, new String[]{"_id"}, where, args, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }
        return db.insert(table, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String id = uri.getPathSegments().size() > 3 ? uri.getPathSegments().get(3) : null;
        switch (MATCHER.match(uri)) {
            case MEDIA:
                builder.setTables("audio");
                break;
            case ALBUMS:
                builder.setTables("albums");
                break;
            case ARTISTS:
                builder.setTables("artists");
                break;
            case ARTIST_ALBUMS:
                builder.setTables("albums");
                builder.appendWhere("_id IN (SELECT album_id FROM audio WHERE artist_id = " + Long.parseLong(id) + ")");
                break;
            case GENRES:
                builder.setTables("genres");
                break;
            case GENRE_MEMBERS:
                builder.setTables("genre_map");
                builder.appendWhere("genre_id = " + Long.parseLong(id));
                break;
            case PLAYLISTS:
                builder.setTables("playlist_keys");
                break;
            case PLAYLIST_MEMBERS:
                builder.setTables("playlist_members");
                builder.appendWhere("playlist_id = " + Long.parseLong(id));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Only playlists and playlist members accept inserts here; the device's media store also
        // accepts inserts of new audio media rows.
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                return ContentUris.withAppendedId(uri, db.insert("playlist_keys", null, row));
            case PLAYLIST_MEMBERS:
                row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                return ContentUris.withAppendedId(uri, db.insert("playlist_map", null, row));
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = selection == null ? "1" : "(" + selection + ")";
        switch (MATCHER.match(uri)) {
            case MEDIA:
                String ids = "SELECT _id FROM audio WHERE " + where;
                db.execSQL("DELETE FROM genre_map WHERE audio_id IN (" + ids + ")", args(selectionArgs));
                db.execSQL("DELETE FROM playlist_map WHERE audio_id IN (" + ids + ")", args(selectionArgs));
                return db.delete("audio", selection, selectionArgs);
            case PLAYLISTS:
                db.execSQL("DELETE FROM playlist_map WHERE playlist_id IN (SELECT _id FROM playlist_keys WHERE "
                        + where + ")", args(selectionArgs));
                return db.delete("playlist_keys", selection, selectionArgs);
            case PLAYLIST_MEMBERS:
                return db.delete("playlist_map", "playlist_id = " + Long.parseLong(uri.getPathSegments().get(3))
                        + " AND " + where, selectionArgs);
            default:
                throw new IllegalArgumentException("Cannot delete from " + uri);
        }
    }

    private static Object[] args(String[] selectionArgs) {
        return selectionArgs == null ? new Object[0] : selectionArgs;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the device's media store updates rows, for example a
        // playlist's name.
        throw new UnsupportedOperationException("The app updates no rows of " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device's media store returns a MIME type for its content URIs.
        return null;
    }

    /**
     * Album art: the cover found in the album's tags, written out when the album was scanned.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album-art URIs open a file here; the device's media store also opens the audio file
        // behind a media URI.
        if (MATCHER.match(uri) == ALBUM_ART) {
            Cursor cursor = db.query("album_keys", new String[]{"album_art"}, "_id = ?",
                    new String[]{uri.getLastPathSegment()}, null, null, null);
            String path = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            if (path != null) {
                return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException("No file at " + uri);
    }
}
