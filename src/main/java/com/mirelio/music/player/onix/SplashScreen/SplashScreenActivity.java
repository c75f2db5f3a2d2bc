/*
 * Shows a themed splash layout, then after a fixed delay posts SplashNavigator, which opens the
 * library screen and closes this one.
 */
package com.mirelio.music.player.onix.SplashScreen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;

/**
 * 启动窗
 */
public class SplashScreenActivity extends AppCompatActivity {

    //延迟毫秒
    private static int splashDelayMillis = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applying the theme before super.onCreate gives the splash layout the stored colours and
        // loads ThemeHelper's static colours early.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //延迟后指向导航
        new Handler().postDelayed(new SplashNavigator(this), splashDelayMillis);

    }
}
