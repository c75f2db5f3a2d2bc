/*
 * Static helpers that produce bitmaps for songs and albums. loadAlbumArt decodes the media
 * provider's art for an album id through the URI from getAlbumArtUri. getEmbeddedArt reads the
 * picture stored inside a song's file and falls back to a bundled image, and drawableToBitmap
 * converts any Drawable.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.R;

import java.io.FileDescriptor;
import java.util.UUID;

public class AlbumArtUtils {
    private static UUID effectUuid;

    // Equalizer effect type; the constant only exists from API 18 on
    static {
        if (Build.VERSION.SDK_INT >= 18) {
            effectUuid = AudioEffect.EFFECT_TYPE_EQUALIZER;
        } else {
            effectUuid = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b");
        }
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static Bitmap getEmbeddedArt(Context context, Song inSong) {
        byte[] data;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable file throws and yields null, while a readable file without a
            // picture gets the bundled canv2 image, so null here means failure rather than no art.
            mediaMetadataRetriever.setDataSource(inSong.location);
            data = mediaMetadataRetriever.getEmbeddedPicture();
            if (data != null) {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.canv2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs on every exit path, including the catch; a failing release is only logged.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap loadAlbumArt(Context context, long albumId) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            Uri uri = getAlbumArtUri(albumId);
            // An album without art makes this throw, which the empty catch turns into a null
            // result; the bitmap is decoded at full size.
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (fd != null) {
                FileDescriptor fileDescriptor = fd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                fd.close();
            }
        } catch (Exception e) {
            // No album art available; return null
        }

        return bm;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is returned unchanged; any other drawable is drawn into a
        // new bitmap of its intrinsic size, which must be positive because createBitmap rejects
        // sizes of 0 or less.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    // Folds the upper and lower 32 bits of a long into an int hash
    public static int hashLong(long value) {
        // The shift binds tighter than the XOR, so this is value ^ (value >>> 32) kept to its low
        // 32 bits: 0x0000000500000003 gives 3 ^ 5 = 6.
        return (int) (value ^ value >>> 32);
    }
}
