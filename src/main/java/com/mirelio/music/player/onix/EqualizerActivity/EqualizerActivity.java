/*
 * Builds an audio-effects screen for the player's audio session. It restores saved strengths, then
 * creates a BassBoost, a Virtualizer and an Equalizer on that session. It also builds one
 * BandSlider row per equalizer band and a preset spinner whose first entry is a custom setting. A
 * toolbar switch turns only the equalizer and its controls on or off. BassListener and
 * VirtualizerListener write into the package-visible effect and strength fields. onDestroy saves
 * those strengths, the equalizer state, the switch state and the selected preset, then releases
 * the three effects.
 */
package com.mirelio.music.player.onix.EqualizerActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.errors.log.ErrorLog;
import com.mirelio.music.player.onix.MusicPlayer.PlayerController;
import com.mirelio.music.player.onix.R;
import com.mirelio.music.player.onix.SettingsActivity.SettingsPreferences;
import com.triggertrap.seekarc.SeekArc;

public class EqualizerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private SeekArc virtualizerArc, bassArc;
    private Equalizer equalizer;
    private Spinner presetSpinner;
    private SwitchCompat enableSwitch;
    private BandSlider[] bandSliders;
    private LayoutInflater inflater;
    private int bandCount, presetCount;
    BassBoost bassBoost;
    /**
     * Strengths in effect units, ten times the arc scale; both default to 100 and are written by
     * the two listeners.
     */
    int virtualizerStrength, bassStrength;
    Virtualizer virtualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        presetSpinner = (Spinner) findViewById(R.id.equalizerPresetSpinner);
        SharedPreferences pref = SettingsPreferences.getPreferences(EqualizerActivity.this);
        // These keys must match the ones onDestroy writes.
        virtualizerStrength = pref.getInt("virstren", 100);
        bassStrength = pref.getInt("bassstren", 100);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.lifeDark));
            if (SettingsPreferences.isColourNavBar(this)) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.lifeLight));
            }
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            enableSwitch = new SwitchCompat(this);
            enableSwitch.setOnCheckedChangeListener(this);

            final Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
            // Converts 16 dp to pixels for the switch's side margins.
            final int margin = (int) (16 * getResources().getDisplayMetrics().density);
            params.setMargins(margin, 0, margin, 0);

            toolbar.addView(enableSwitch, params);
        }

        final int sessionId = PlayerController.getAudioSessionId();

        virtualizerArc = (SeekArc) findViewById(R.id.virtualizer);
        bassArc = (SeekArc) findViewById(R.id.bass);
        inflater = LayoutInflater.from(this);

        TextView virtualizerLabel = (TextView) findViewById(R.id.virstr);
        TextView bassLabel = (TextView) findViewById(R.id.bassstr);

        LinearLayout bandPanel = (LinearLayout) findViewById(R.id.eqpanel);
        // Effects are only attached when the player reports a positive session id. Otherwise the
        // three effects stay null and the switch is disabled.
        if (sessionId > 0) {
            // Priority 0, attached to the player's session.
            bassBoost = new BassBoost(0, sessionId);
            virtualizer = new Virtualizer(0, sessionId);
            equalizer = new Equalizer(0, sessionId);


            bandCount = equalizer.getNumberOfBands();

            presetCount = equalizer.getNumberOfPresets();

            // Bass boost and virtualizer are switched on unconditionally; the toolbar switch
            // controls only the equalizer.
            bassBoost.setEnabled(true);
            virtualizer.setEnabled(true);
            if (bassBoost.getStrengthSupported()) {
                try {
                    bassBoost.setStrength((short) bassStrength);
                    // Rounded strength divided by 10 gives the arc scale, e.g. 500 shows as 50.
                    bassArc.setProgress(bassBoost.getRoundedStrength() / 10);
                    bassLabel.setText(String.valueOf(bassBoost.getRoundedStrength() / 10));
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
            if (virtualizer.getStrengthSupported()) {
                try {
                    virtualizer.setStrength((short) virtualizerStrength);
                    virtualizerArc.setProgress(virtualizer.getRoundedStrength() / 10);
                    virtualizerLabel.setText(String.valueOf(virtualizer.getRoundedStrength() / 10));
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }

            bandSliders = new BandSlider[bandCount];
            final PresetAdapter presetAdapter = new PresetAdapter(this, equalizer, bandSliders);


            presetSpinner.setAdapter(presetAdapter);

            // Saved ids are spinner position minus one, so adding 1 restores the position: -1
            // gives the custom entry 0, preset 2 gives position 3.
            presetSpinner.setSelection(pref.getInt("equalizerPresetId", -1) + 1);
            presetSpinner.setOnItemSelectedListener(presetAdapter);

            for (short i = 0; i < bandCount; i++) {
                // Each band row is appended to bandPanel, so child i is the row for band i. This
                // only holds if bandPanel starts out empty.
                inflater.inflate(R.layout.eqbar, bandPanel, true);
                // Each BandSlider sets its seek bar from the band's current level at construction.
                bandSliders[i] = new BandSlider(bandPanel.getChildAt(i), equalizer, i, presetSpinner);

            }

            // Must follow the band loop, because setEqualizerEnabled walks every entry of
            // bandSliders.
            setEqualizerEnabled(pref.getBoolean("使用pref均衡器", false));
        } else {
            enableSwitch.setEnabled(false);
        }

        // Both listeners are attached whichever branch ran above.
        bassArc.setOnSeekArcChangeListener(new BassListener(EqualizerActivity.this, bassLabel));
        virtualizerArc.setOnSeekArcChangeListener(new VirtualizerListener(EqualizerActivity.this, virtualizerLabel));
    }

    @Override
    public void onResume() {
        super.onResume();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("均衡器");

        }
    }

    // the toolbar's home button finishes the equalizer
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }

    }

    /**
     * When the states differ, setChecked fires onCheckedChanged, which re-enters this method with
     * the same value; the rest of the body then runs both in that call and here.
     */
    private void setEqualizerEnabled(boolean enabled) {
        if (enableSwitch.isChecked() != enabled)
            enableSwitch.setChecked(enabled);

        equalizer.setEnabled(enabled);

        presetSpinner.setEnabled(enabled);
        for (BandSlider bandSlider : bandSliders)
            bandSlider.setBandEnabled(enabled);

        if (!enabled) {
            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerController.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerController.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setEqualizerEnabled(isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State is saved only when all three effects were created, which requires a positive
        // session id.
        if (equalizer != null && bassBoost != null && virtualizer != null) {
            SharedPreferences.Editor editor = SettingsPreferences.getPreferences(this).edit();
            // getSelectedItemId is the preset id (position minus one), matching the +1 applied on
            // restore.
            editor.putString("pref均衡器设定", equalizer.getProperties().toString())
                    .putBoolean("使用pref均衡器", enableSwitch.isChecked())
                    .putInt("equalizerPresetId", (int) presetSpinner.getSelectedItemId())
                    .putInt("virstren", virtualizerStrength)
                    .putInt("bassstren", bassStrength)
                    .apply();
            // Released only after getProperties has been read, since a released effect can no
            // longer be queried.
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
        }
    }

    /**
     * Maps one band's level range onto a SeekBar that starts at 0, offsetting every level by the
     * absolute value of the minimum level.
     */
    public static class BandSlider implements SeekBar.OnSeekBarChangeListener {
        final short band;
        final Equalizer equalizer;
        final SeekBar seekBar;
        final TextView label;
        final Spinner presetSpinner;
        final short minLevel, maxLevel;

        public BandSlider(View v, Equalizer equalizer, short band, Spinner presetSpinner) {
            this.equalizer = equalizer;
            this.band = band;
            this.presetSpinner = presetSpinner;

            seekBar = (SeekBar) v.findViewById(R.id.pbar);
            label = (TextView) v.findViewById(R.id.pname);

            // getCenterFreq returns milliHertz; dividing by 1000 gives Hz. Above 1000 Hz integer
            // division shows whole kHz, so 3600 Hz reads "3 Khz", and exactly 1000 reads "1000
            // hz".
            int centerFrequency = equalizer.getCenterFreq(band) / 1000;
            if (centerFrequency > 1000)
                label.setText(centerFrequency / 1000 + " Khz");
            else
                label.setText(Integer.toString(centerFrequency) + " hz");

            short[] levelRange = equalizer.getBandLevelRange();
            minLevel = levelRange[0];
            maxLevel = levelRange[1];
            // For a range of -1500 to 1500 the bar's max is 3000, and level 0 sits at progress
            // 1500.
            seekBar.setMax(Math.abs(minLevel) + maxLevel);

            short currentLevel = equalizer.getBandLevel(band);
            seekBar.setProgress(Math.abs(levelRange[0]) + currentLevel);
            seekBar.setOnSeekBarChangeListener(this);
        }

        public void setBandEnabled(boolean enabled) {
            seekBar.setEnabled(enabled);
            label.setEnabled(enabled);
        }

        public void setBandProgress(int level) {
            // setProgress fires onProgressChanged, which writes this level back to the equalizer.
            seekBar.setProgress(Math.abs(minLevel) + level);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Inverse of the offset: with a minimum of -1500, progress 1800 sets level 300.
                equalizer.setBandLevel(band, (short) (progress - Math.abs(minLevel)));
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // After any drag the spinner moves to the custom entry, since the bands no longer
            // match a preset.
            presetSpinner.setSelection(0);
        }
    }

    /**
     * Position 0 is the custom entry and position p is equalizer preset p - 1; selecting a preset
     * loads it and moves every slider to match.
     */
    private static class PresetAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
        private String[] presetNames;
        private Context context;
        private Equalizer equalizer;
        private BandSlider[] bandSliders;

        PresetAdapter(Context context, Equalizer equalizer, BandSlider[] bandSliders) {
            this.context = context;
            this.equalizer = equalizer;
            this.bandSliders = bandSliders;

            // One extra slot at index 0 for the custom entry.
            presetNames = new String[equalizer.getNumberOfPresets() + 1];
            presetNames[0] = "自定义";
            for (short i = 0; i < presetNames.length - 1; i++) {
                presetNames[i + 1] = equalizer.getPresetName(i);
            }
        }

        @Override
        public int getCount() {
            return presetNames.length;
        }

        @Override
        public Object getItem(int position) {
            return presetNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Position 0 yields -1 and position 3 yields preset 2; onItemSelected and the save in
            // onDestroy rely on this mapping.
            return position - 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, viewGroup, false);
            }

            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(presetNames[position]);

            return view;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
            }

            // The dropdown layout applies only when no view is recycled, and getView then fills
            // text1 in either layout.
            return getView(position, view, viewGroup);
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long presetNo) {
            // id -1 is the custom entry, which has no preset
            if (presetNo == -1L)
                return;

            try {
                // The cast is safe from overflow because ids range from -1 up to the preset count
                // minus one.
                equalizer.usePreset((short) presetNo);
            } catch (Exception e) {
                if (SettingsPreferences.isLoggingAllowed(context))
                    ErrorLog.log(e.getMessage());
            }

            // Reads each band's level after the preset is applied; each setBandProgress fires
            // onProgressChanged, which writes that same level again.
            for (short band = 0; band < bandSliders.length; band++) {
                try {
                    bandSliders[band].setBandProgress(equalizer.getBandLevel(band));
                } catch (Exception e) {
                    if (SettingsPreferences.isLoggingAllowed(context))
                        ErrorLog.log(e.getMessage());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
