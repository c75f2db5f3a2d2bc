/*
 * Relays the bass arc to the activity's BassBoost: it shows the arc value, scales it by 10 into
 * effect strength and stores that strength in bassStrength, which EqualizerActivity saves when it
 * is destroyed.
 */
package com.mirelio.music.player.onix.EqualizerActivity;

import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

class BassListener implements SeekArc.OnSeekArcChangeListener {
    final TextView label;
    final EqualizerActivity activity;

    BassListener(EqualizerActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        label.setText(String.valueOf(progress));
        if (activity.bassBoost.getStrengthSupported()) {
            try {
                // Arc progress 50 becomes strength 500.
                activity.bassBoost.setStrength((short) (progress * 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded even if setStrength threw, so the saved value follows the arc.
            activity.bassStrength = progress * 10;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {

    }
}
