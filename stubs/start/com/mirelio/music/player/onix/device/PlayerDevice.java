// Stand-in for the phone's media player, for the start command and the tests (not product code):
// Robolectric's ShadowMediaPlayer is told each file's duration, read from its tags' audio header,
// and the app's real MusicService is created and its binder handed to bindService.
package com.mirelio.music.player.onix.device;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.MusicService;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public final class PlayerDevice {
    /** Milliseconds from prepareAsync to onPrepared. */
    private static final int PREPARATION_DELAY = 10;

    private PlayerDevice() {
    }

    /** Returns the created service. */
    public static MusicService install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(durationOf(fileOf(dataSource)), PREPARATION_DELAY));
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        // The controller is static and outlives one Robolectric application: let it bind anew.
        PlayerController.service = null;
        return service;
    }

    private static File fileOf(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String source = (String) field.get(dataSource);
            return new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int durationOf(File file) {
        try {
            return AudioFileIO.read(file).getAudioHeader().getTrackLength() * 1000;
        } catch (Exception e) {
            throw new IllegalArgumentException("not a playable file: " + file, e);
        }
    }
}
