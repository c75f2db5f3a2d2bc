// Stand-in for a phone's launcher: runs the app under Robolectric with the device stand-ins of
// this folder (media store filled from -Dmusic.dir, the player, the artist-info service), opens
// the launcher intent, follows the splash to the library and from there to each screen that the
// library reaches, and writes a PNG of each screen, printing the paths.
package com.mirelio.music.player.onix.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirelio.music.player.onix.LibraryActivity;
import com.mirelio.music.player.onix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));
    int shots;

    @Test
    public void start() throws Exception {
        // AsyncTask work here runs inline on the thread that calls execute, unlike Android, where
        // doInBackground runs on a background executor, so each task's background work is finished
        // before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MediaDevice.install(new File(System.getProperty("music.dir", "stubs/data/music")));
        PlayerDevice.install();
        ArtistInfoServer.install(RuntimeEnvironment.getApplication());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LibraryActivity library = (LibraryActivity) open(shadowOf(splash).getNextStartedActivity());
        for (int item : new int[]{R.id.action_folders, R.id.action_equalizer, R.id.action_settings, R.id.action_about}) {
            shadowOf(library).clickMenuItem(item);
            follow(library);
        }
        ViewPager pager = library.findViewById(R.id.pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            ShadowLooper.idleMainLooper();
            Fragment fragment = library.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
            RecyclerView list = fragment.getView().findViewById(R.id.list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            if (list.getChildCount() > 0) {
                list.getChildAt(0).performClick();
                Activity detail = follow(library);
                if (tab == 0) {
                    // A song of the album plays and opens now playing.
                    ((RecyclerView) detail.findViewById(R.id.list)).getChildAt(0).performClick();
                    follow(detail);
                }
            }
        }
    }

    Activity follow(Activity from) throws IOException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent() != null ? open(next) : null;
    }

    Activity open(Intent intent) throws IOException {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        shoot(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void shoot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Every screen is measured, laid out and drawn at a fixed 1080 by 1920 pixels, whatever
        // display Robolectric is configured with, unlike a phone, where the window takes its
        // screen's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        SCREENS.mkdirs();
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
