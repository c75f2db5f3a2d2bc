/*
 * Runs the screens under Robolectric and drives the main looper by hand to pin the splash delay.
 * Theme tests write list preferences through the real settings fragment and then build the about
 * screen afresh, reading its toolbar colour, window background and text colour. A preference must
 * be chosen before the activity that shows it is built, since the checks read what the activity
 * has after setup.
 */
package com.mirelio.music.player.onix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.mirelio.music.player.onix.AboutActivity.AboutActivity;
import com.mirelio.music.player.onix.SettingsActivity.SettingsActivity;
import com.mirelio.music.player.onix.SplashScreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, settings and about screens. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Test
    public void launcherOpensSplashThenLibraryAfterThreeSeconds() {
        // Resolves the launcher intent from the manifest, so the test checks the launcher entry
        // itself and not just the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Idling 2.9 s and then another 0.1 s pins the delay: nothing has started just before 3 s,
        // and by 3 s the library has started and the splash is finishing.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LibraryActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Chooses list settings on the settings screen, given as key, value pairs. */
    static void choose(String... keysAndValues) {
        // Building the settings activity with setup attaches its fragment, so preferences can be
        // looked up by key.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(R.id.prefFrame);
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ((ListPreference) fragment.findPreference(keysAndValues[i])).setValue(keysAndValues[i + 1]);
        }
    }

    @Test
    public void colourSchemeChosenInSettingsThemesTheNextScreen() {
        // Value "1" is the scheme whose toolbar colour is fireLight and whose light theme is
        // AppThemeBaseLight_Fire, as asserted below.
        choose("prefColorPrimary", "1");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        assertEquals(ContextCompat.getColor(about, R.color.fireLight),
                ((ColorDrawable) toolbar.getBackground()).getColor());
        // callGetThemeResId reads the theme resource the activity itself applied.
        assertEquals(R.style.AppThemeBaseLight_Fire, (int) shadowOf(about).callGetThemeResId());
    }

    /** Chooses the Metal scheme and the base theme in settings, then opens about. */
    static AboutActivity aboutWithBaseTheme(String baseTheme) {
        choose("prefColorPrimary", "0", "prefBaseTheme", baseTheme);
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    static int background(AboutActivity about) {
        // Reads the window's decor background, which must be a plain ColorDrawable for this cast.
        return ((ColorDrawable) about.getWindow().getDecorView().getBackground()).getColor();
    }

    static float textLuminance(AboutActivity about) {
        // Luminance runs from 0 for black to 1 for white.
        return Color.luminance(((TextView) about.findViewById(R.id.aboutVersion)).getCurrentTextColor());
    }

    @Test
    public void baseThemeChosenInSettingsGivesTheNextScreenItsBackgroundAndReadableText() {
        AboutActivity light = aboutWithBaseTheme("0");
        assertEquals(ContextCompat.getColor(light, R.color.lightBackground), background(light));
        // A light base needs dark text (luminance below one half), and a dark base needs light
        // text (above one half).
        assertTrue(textLuminance(light) < 0.5f);

        AboutActivity dark = aboutWithBaseTheme("1");
        assertEquals(ContextCompat.getColor(dark, R.color.darkBackground), background(dark));
        assertTrue(textLuminance(dark) > 0.5f);
    }

    @Test
    public void aboutShowsVersionAndUpFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version name is compared as a literal, so it must change whenever the app's version
        // name does.
        assertEquals("1.0.5", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
        // android.R.id.home is the toolbar's up button, and pressing it must close the screen.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
