/*
 * Robolectric tests that drive LibraryActivity through its menus and check which screen each
 * choice starts, reading started intents from the activity's shadow. opened clicks a toolbar item
 * and returns either the started component's class name or, for an intent with no component, its
 * action, so one assertion form covers both the app's own screens and the system equalizer panel.
 * albumMenu finds the first card in the album tab, opens its popup, locates the popup's ListView
 * in the newest window and clicks an item by position. The tests rely on position 0 playing the
 * album, 4 editing its tags and 5 deleting it. Each test installs its own music folder before
 * building the activity.
 */
package com.mirelio.music.player.onix;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelio.music.player.onix.AboutActivity.AboutActivity;
import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.EqualizerActivity.EqualizerActivity;
import com.mirelio.music.player.onix.FoldersActivity.FoldersActivity;
import com.mirelio.music.player.onix.MusicPlayer.NowPlayingActivity;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.SettingsActivity.SettingsActivity;
import com.mirelio.music.player.onix.TagEditorActivity.AlbumTagEditorActivity;
import com.mirelio.music.player.onix.device.MediaDevice;
import com.mirelio.music.player.onix.device.PlayerDevice;
import com.mirelio.music.player.onix.device.SampleAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's toolbar menu, its mini player and the album row's menu. */
@RunWith(RobolectricTestRunner.class)
public class LibraryMenusTest {
    /**
     * Each test gets a fresh directory that is deleted afterwards, so files written for one test
     * never reach another test's library.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Supplies the package manager and the default shared preferences, which the tests change
     * between clicks.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static String opened(LibraryActivity activity, int item) {
        // clickMenuItem returns false when the activity does not handle the item, which fails the
        // test here rather than later on a missing intent.
        assertTrue(shadowOf(activity).clickMenuItem(item));
        // getNextStartedActivity consumes the intent it returns, so successive calls to opened
        // each read the activity started by their own click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents for the app's screens name a component. The system panel intent is implicit and
        // is known only by its action, so the action is returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void toolbarMenuReachesEveryScreenAndTheEqualizerTheSettingNames() throws Exception {
        // An empty folder is enough here: the menu does not depend on library contents.
        MediaDevice.install(folder.newFolder("music"));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertEquals(FoldersActivity.class.getName(), opened(activity, R.id.action_folders));
        assertEquals(SettingsActivity.class.getName(), opened(activity, R.id.action_settings));
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.action_about));
        // The system equalizer setting is on by default, but this device has no system panel.
        assertEquals(EqualizerActivity.class.getName(), opened(activity, R.id.action_equalizer));

        // A resolver entry for the panel action makes the package manager report an activity for
        // it, standing for a device that has a system equalizer.
        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "fx";
        panel.activityInfo.name = "fx.Panel";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), panel);
        // With the preference still on its default and the panel now resolvable, the same menu
        // item starts the panel intent instead of EqualizerActivity.
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, opened(activity, R.id.action_equalizer));

        // commit writes synchronously, so the very next click reads "sysEq" as false. The panel
        // stays registered, which shows that the preference alone sends the click back to
        // EqualizerActivity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sysEq", false).commit();
        assertEquals(EqualizerActivity.class.getName(), opened(activity, R.id.action_equalizer));
    }

    /** Opens the album card's menu and picks the item at index. */
    static void albumMenu(LibraryActivity activity, int index) {
        // Runs pending main-thread work so the album list has rows to search.
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", and
        // position 0 is the album tab.
        RecyclerView albums = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.list);
        // Only the first card is used, which in these tests is the sole album.
        albums.getChildAt(0).findViewById(R.id.expanded_menu).performClick();
        // Lets the popup that the click posted actually show before its window is looked up.
        ShadowLooper.idleMainLooper();
        // The popup is added to the window manager as a window of its own, and the last view in
        // this list is the most recently added one.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(
                (WindowManager) activity.getSystemService(WindowManager.class))).getViews();
        ListView items = find(windows.get(windows.size() - 1));
        // The index is passed as view position, list position and id alike.
        items.performItemClick(items.getChildAt(index), index, index);
        // Runs work the chosen item posts, such as showing a dialog or starting playback.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView found under view, trying children in
     * order, or null when the subtree has none.
     */
    static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void albumMenuPlaysIntoTheMiniPlayerWhichPausesAndOpensNowPlaying() throws Exception {
        File music = folder.newFolder("music");
        // Thirty seconds is long enough that the song is still playing after the looper steps
        // below. The final argument is the length in seconds.
        SampleAudio.write(music, "a.mp3", "Song A", "Artist One", "Album One", "Rock", "2001", 30);
        MediaDevice.install(music);
        // Installs the player device before the activity is built, so playback started from the
        // menu has a player to run on.
        PlayerDevice.install();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        View mini = activity.findViewById(R.id.mini_player);
        // With nothing playing, the mini player starts hidden.
        assertEquals(View.GONE, mini.getVisibility());

        albumMenu(activity, 0);
        // Advancing the clock 100 ms lets the player prepare and start, and lets the mini player
        // update.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("Song A", ((TextView) activity.findViewById(R.id.mini_title)).getText().toString());
        assertTrue(PlayerController.isPlaying());

        // The mini player's button pauses at once, with no looper step needed before checking.
        activity.findViewById(R.id.mini_play_pause).performClick();
        assertFalse(PlayerController.isPlaying());
        // A tap on the mini player itself, not on its button, opens the now-playing screen.
        mini.performClick();
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumMenuEditsTagsAndDeletesAfterConfirming() throws Exception {
        File music = folder.newFolder("music");
        File song = SampleAudio.write(music, "a.mp3", "Song A", "Artist One", "Album One", "Rock", "2001", 2);
        MediaDevice.install(music);
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The id is read from the library so that it can be compared with the extra that the tag
        // editor receives.
        long albumId = MediaLibrary.getAlbums().get(0).albumId;

        albumMenu(activity, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumTagEditorActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the comparison.
        assertEquals(albumId, next.getLongExtra("album_id", -1));

        // Position 5 asks for confirmation before deleting, and the negative button cancels, so
        // the album must still be listed.
        albumMenu(activity, 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, MediaLibrary.getAlbums().size());

        albumMenu(activity, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MediaLibrary.getAlbums().isEmpty());
        assertFalse(song.exists());
    }
}
