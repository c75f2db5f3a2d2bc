// Stand-in for the phone's audio effects engine (not product code). Robolectric's own audio effect
// shadows answer every parameter they were not told as a 4-byte 0, which breaks the equalizer's
// 2-byte ones and reports bass boost and virtualizer strength as unsupported. These shadows answer
// like a device: a 5-band equalizer (-15..15 dB) with three presets that set the bands, and
// bass boost and virtualizer with a settable strength. Registered in robolectric.properties.
package com.mirelio.music.player.onix.device;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

public final class AudioEffectsDevice {
    static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESET_NAMES = {"Normal", "Rock", "Jazz"};
    static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}, {400, 200, -200, 200, 500}};

    private AudioEffectsDevice() {
    }

    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    static ByteBuffer shorts(int... values) {
        ByteBuffer b = buffer(2 * values.length);
        for (int v : values) {
            b.putShort((short) v);
        }
        b.rewind();
        return b;
    }

    static ByteBuffer ints(int... values) {
        ByteBuffer b = buffer(4 * values.length);
        for (int v : values) {
            b.putInt(v);
        }
        b.rewind();
        return b;
    }

    static int paramAt(ByteBuffer parameter, int index) {
        ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
        return p.limit() >= 4 * (index + 1) ? p.getInt(4 * index) : 0;
    }

    /** Strength effects: strength supported (int 1), strength (short, 0 until set). */
    static Optional<ByteBuffer> strengthParameter(ByteBuffer parameter) {
        return Optional.of(paramAt(parameter, 0) == 0 ? ints(1) : shorts(0));
    }

    @Implements(Equalizer.class)
    public static class EqualizerEngine extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int arg = paramAt(parameter, 1);
            switch (paramAt(parameter, 0)) {
                case Equalizer.PARAM_NUM_BANDS:
                    return Optional.of(shorts(CENTER_FREQUENCIES.length));
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(shorts(-1500, 1500));
                case Equalizer.PARAM_BAND_LEVEL:
                case Equalizer.PARAM_CURRENT_PRESET:
                    return Optional.of(shorts(0));
                case Equalizer.PARAM_CENTER_FREQ:
                    return Optional.of(ints(CENTER_FREQUENCIES[arg]));
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    return Optional.of(shorts(PRESET_NAMES.length));
                case Equalizer.PARAM_GET_PRESET_NAME:
                    ByteBuffer name = buffer(Equalizer.PARAM_STRING_SIZE_MAX);
                    name.put(PRESET_NAMES[arg].getBytes());
                    name.rewind();
                    return Optional.of(name);
                default:
                    return super.getDefaultParameter(parameter);
            }
        }

        /** Choosing a preset sets every band to the preset's level. */
        @Override
        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            int status = super.native_setParameter(psize, param, vsize, value);
            if (paramAt(ByteBuffer.wrap(param, 0, psize), 0) == Equalizer.PARAM_CURRENT_PRESET) {
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                    super.native_setParameter(8, ints(Equalizer.PARAM_BAND_LEVEL, band).array(), 2,
                            shorts(PRESET_LEVELS[preset][band]).array());
                }
            }
            return status;
        }
    }

    @Implements(BassBoost.class)
    public static class BassBoostEngine extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }

    @Implements(Virtualizer.class)
    public static class VirtualizerEngine extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }
}
