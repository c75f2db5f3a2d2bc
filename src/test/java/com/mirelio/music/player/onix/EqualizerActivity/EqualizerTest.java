/*
 * Checks that EqualizerActivity applies its equalizer, bass boost, virtualizer and presets to the
 * audio session of the bound MusicService. It also checks that the settings the screen saves are
 * read back by later services and screens. play() installs a player service, binds
 * PlayerController, queues one sample song and starts it, so a session exists before any screen is
 * built. Private effect fields are read by reflection. The main looper is idled after binding,
 * playing and choosing a preset, so posted work runs before the asserts.
 */
package com.mirelio.music.player.onix.EqualizerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.MusicService;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.device.PlayerDevice;
import com.mirelio.music.player.onix.device.SampleAudio;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** The equalizer job: effects on the bound player's session, settings saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Finds the switch among the toolbar's children by type rather than by id.
     */
    static SwitchCompat enableSwitch(EqualizerActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; ; i++) {
            if (toolbar.getChildAt(i) instanceof SwitchCompat) {
                return (SwitchCompat) toolbar.getChildAt(i);
            }
        }
    }

    /**
     * Reads the private field named "equalizer" by reflection, so it works on the screen or the
     * service alike; the return type is inferred from the caller.
     */
    static Equalizer equalizer(Object screenOrService) {
        return ReflectionHelpers.getField(screenOrService, "equalizer");
    }

    static int progress(EqualizerActivity a, int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    static BassBoost bassBoost(MusicService service) {
        return ReflectionHelpers.getField(service, "bassBoost");
    }

    /** Binds a new player service and plays a song, so that the player has an audio session. */
    MusicService play() throws Exception {
        // Keeps the service instance so a test can inspect its own effects later.
        MusicService service = PlayerDevice.install();
        PlayerController.bind(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        File file = SampleAudio.write(tmp.getRoot(), "a.mp3", "A", "B", "C", "Rock", "2000", 2);
        PlayerController.setQueue(Collections.singletonList(
                new Song("A", 1, "B", "C", 2000, file.getPath(), 2000, 0, 1, 1)), 0);
        // Starting playback gives the player the audio session the screen attaches its effects to.
        PlayerController.begin();
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void effectsWorkOnThePlayersSessionAndSettingsComeBack() throws Exception {
        MusicService service = play();

        ActivityController<EqualizerActivity> c = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity a = c.get();
        Equalizer eq = equalizer(a);
        ViewGroup bands = a.findViewById(R.id.eqpanel);
        // Five bands, the last labelled "14 Khz".
        assertEquals(5, bands.getChildCount());
        assertEquals("14 Khz", ((TextView) bands.getChildAt(4).findViewById(R.id.pname)).getText().toString());
        assertFalse(enableSwitch(a).isChecked());
        assertFalse(eq.getEnabled());

        enableSwitch(a).setChecked(true);
        assertTrue(eq.getEnabled());
        ((SeekBar) bands.getChildAt(1).findViewById(R.id.pbar)).setProgress(2000);
        // Band bars are offset by 1500: progress 2000 gives level 2000 − 1500 = 500.
        assertEquals(500, eq.getBandLevel((short) 1));
        ((SeekArc) a.findViewById(R.id.bass)).setProgress(50);
        // Arc progress is scaled by ten: 50 gives strength 500, and 30 gives 300 below.
        assertEquals(500, a.bassBoost.getRoundedStrength());
        assertEquals("50", ((TextView) a.findViewById(R.id.bassstr)).getText().toString());
        ((SeekArc) a.findViewById(R.id.virtualizer)).setProgress(30);
        assertEquals(300, a.virtualizer.getRoundedStrength());
        // Position 2 is the device's second preset, "Rock": its levels move the band sliders.
        ((Spinner) a.findViewById(R.id.equalizerPresetSpinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, eq.getCurrentPreset());
        // The preset sets band 0 to level 500, which the bar shows as 1500 + 500 = 2000.
        assertEquals(1500 + 500, ((SeekBar) bands.getChildAt(0).findViewById(R.id.pbar)).getProgress());
        // Destroying the screen leaves the effects that the service holds.
        c.pause().stop().destroy();
        // The player service's own effects keep acting once the screen has gone.
        assertTrue(equalizer(service).getEnabled());
        // Band 2 holds the level from the chosen preset, not a value the test set by hand.
        assertEquals(-100, equalizer(service).getBandLevel((short) 2));
        assertEquals(500, bassBoost(service).getRoundedStrength());
        // A player service made later puts the saved settings on its own session.
        MusicService next = Robolectric.buildService(MusicService.class).create().get();
        assertTrue(equalizer(next).getEnabled());
        assertEquals(-100, equalizer(next).getBandLevel((short) 2));
        assertEquals(500, bassBoost(next).getRoundedStrength());

        c = Robolectric.buildActivity(EqualizerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        a = c.get();
        // The saved spinner position 2 and preset index 1 are restored together.
        assertEquals(2, ((Spinner) a.findViewById(R.id.equalizerPresetSpinner)).getSelectedItemPosition());
        assertEquals(1, equalizer(a).getCurrentPreset());
        assertTrue(enableSwitch(a).isChecked());
        assertTrue(equalizer(a).getEnabled());
        assertEquals(50, progress(a, R.id.bass));
        assertEquals(500, a.bassBoost.getRoundedStrength());
        assertEquals(30, progress(a, R.id.virtualizer));
        assertEquals(300, a.virtualizer.getRoundedStrength());

        enableSwitch(a).setChecked(false);
        // Turning the switch off disables the band bars.
        assertFalse(((ViewGroup) a.findViewById(R.id.eqpanel)).getChildAt(0).findViewById(R.id.pbar).isEnabled());
        c.pause().stop().destroy();
        // The off state reaches the first service once the screen is destroyed.
        assertFalse(equalizer(service).getEnabled());
        a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertFalse(enableSwitch(a).isChecked());
        assertFalse(equalizer(a).getEnabled());
    }

    @Test
    public void withoutAPlayerSessionTheSwitchIsOff() {
        // With no service bound there is no session, so the switch cannot be turned on.
        PlayerController.service = null;
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertFalse(enableSwitch(a).isEnabled());
    }

    @Test
    public void presetErrorsAreLoggedOnlyWhileLoggingIsAllowed() throws Exception {
        play();
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Spinner presets = a.findViewById(R.id.equalizerPresetSpinner);
        // The screen's equalizer has gone away: choosing a preset fails.
        equalizer(a).release();
        presets.setSelection(2);
        ShadowLooper.idleMainLooper();
        // The failure is not logged under "ErrorLog" while prefAllowLogging is unset.
        assertTrue(ShadowLog.getLogsForTag("ErrorLog").isEmpty());

        // commit makes the setting visible before the next selection.
        SettingsPreferences.getPreferences(a).edit().putBoolean("prefAllowLogging", true).commit();
        // A different position is chosen because a Spinner does not report a reselected position,
        // so the failing path runs again.
        presets.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowLog.getLogsForTag("ErrorLog").isEmpty());
    }
}
