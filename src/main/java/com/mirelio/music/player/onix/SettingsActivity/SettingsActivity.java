/*
 * Shows the app's settings screen. onCreate applies the stored colour theme, then builds the
 * layout and sets the toolbar as the action bar. It may tint the navigation bar with the loaded
 * primary colour, and it hosts SettingsFragment, which fills a preference list from a resource.
 * The Up button leaves through ActivityLauncher.navigateUp. ThemeHelper.applyTheme has to run
 * first, because it also loads the static colours that the navigation-bar tint reads.
 */
package com.mirelio.music.player.onix.SettingsActivity;

import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.util.ui.navigation.ActivityLauncher;

/**
 * 设置界面
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick up
        // its attributes. It also fills ThemeHelper's static colours, which getPrimaryColor
        // returns below.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Settings");
            }
        }
        // setNavigationBarColor exists only from API 21 on. The preference defaults to true when
        // it has never been set.
        if (Build.VERSION.SDK_INT >= 21 && SettingsPreferences.isColourNavBar(this)) {
            getWindow().setNavigationBarColor(ThemeHelper.getPrimaryColor());
        }
        // A fragment is added only on first creation. After a recreation such as a rotation, the
        // fragment manager restores the fragment that already exists.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.prefFrame, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the Up/home item is handled. Any other id returns false, so the framework's default
        // handling runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityLauncher.navigateUp(this);
                handled = true;
                break;
        }
        return handled;
    }

    public static class SettingsFragment extends PreferenceFragment implements AdapterView.OnItemLongClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                // The list that PreferenceFragment inflates uses the standard android.R.id.list
                // id, and long presses on its rows are routed to onItemLongClick.
                ListView list = (ListView) view.findViewById(android.R.id.list);
                list.setOnItemLongClickListener(this);
            }
            return view;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
