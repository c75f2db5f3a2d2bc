/*
 * Builds the About screen. It applies the theme, inflates the layout and installs the toolbar as
 * the action bar with an up button. It then fills in the version text and, on API 21 or later,
 * tints the navigation bar when the setting asks for it. Tapping up closes the activity.
 */
package com.mirelio.music.player.onix.AboutActivity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.mirelio.music.player.onix.SettingsActivity.ThemeHelper;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views this activity inflates pick
        // it up.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar() is checked for null once and then called again for each setting.
            if (getSupportActionBar() != null) {
                // The toolbar's own title is cleared and the text is set on the action bar
                // instead, which shows it because the display-title flag is turned on below.
                toolbar.setTitle(null);
                getSupportActionBar().setTitle("About");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
        }

        ((TextView) findViewById(R.id.aboutVersion)).setText("1.0.5");

        // setNavigationBarColor exists only from API 21, so the version check comes first and
        // keeps older devices away from that call.
        if (Build.VERSION.SDK_INT >= 21 && SettingsPreferences.isColourNavBar(this))
            getWindow().setNavigationBarColor(ThemeHelper.getPrimaryColor());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; any other item returns false, so it is not
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
}
