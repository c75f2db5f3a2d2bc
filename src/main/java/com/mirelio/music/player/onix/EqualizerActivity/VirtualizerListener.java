/*
 * Relays the virtualizer arc to the activity's Virtualizer: it shows the arc value, scales it by
 * 10 into effect strength and stores that strength in virtualizerStrength, which EqualizerActivity
 * saves when it is destroyed.
 */
package com.mirelio.music.player.onix.EqualizerActivity;

import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

class VirtualizerListener implements SeekArc.OnSeekArcChangeListener {
    final TextView label;
    final EqualizerActivity activity;

    VirtualizerListener(EqualizerActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        label.setText(String.valueOf(progress));
        if (activity.virtualizer.getStrengthSupported()) {
            try {
                // Arc progress 30 becomes strength 300.
                activity.virtualizer.setStrength((short) (progress * 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded even if setStrength threw, so the saved value follows the arc position.
            activity.virtualizerStrength = progress * 10;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {

    }
}
