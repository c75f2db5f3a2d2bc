// Stand-in for the phone's audio effects engine (not product code). Robolectric's own audio effect
// shadows answer every parameter they were not told as a 4-byte 0, which breaks the equalizer's
// 2-byte ones and reports bass boost and virtualizer strength as unsupported. These shadows answer
// like a device: a 5-band equalizer (-15..15 dB) with three presets that set the bands and its
// settings parameter, and bass boost and virtualizer with a settable strength. As on a phone, the
// effect objects of one type on one audio session drive one engine. Registered in
// robolectric.properties.
package com.mirelio.music.player.onix.device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class AudioEffectsDevice {
    static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESET_NAMES = {"Normal", "Rock", "Jazz"};
    static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}, {400, 200, -200, 200, 500}};
    /** Equalizer's own (hidden) parameter for its settings: the current preset, then every band. */
    static final int PARAM_PROPERTIES = 9;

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

    /**
     * The engine of one effect type on one audio session. Every effect object of that type on that
     * session drives it: the first one made keeps the parameters and the on/off state, later ones
     * read and write those, and the engine goes when the last one is released.
     */
    @Implements(AudioEffect.class)
    public static class SharedEngine extends ShadowAudioEffect {
        static final Map<String, SharedEngine> engines = new HashMap<>();
        static final Map<String, Integer> handles = new HashMap<>();
        private String key;
        private SharedEngine engine = this;

        @Implementation
        protected int native_setup(Object effect, String type, String uuid, int priority, int session,
                                   int deviceType, String deviceAddress, int[] id, Object[] desc,
                                   Parcel attributionState, boolean probe) {
            key = getClass().getName() + "/" + session;
            engine = engines.computeIfAbsent(key, k -> this);
            handles.merge(key, 1, Integer::sum);
            return super.native_setup(effect, type, uuid, priority, session, id, desc, null);
        }

        @Override
        @Implementation
        protected void native_release() {
            super.native_release();
            if (handles.merge(key, -1, Integer::sum) == 0) {
                engines.remove(key);
                handles.remove(key);
            }
        }

        @Override
        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            return engine.set(psize, param, vsize, value);
        }

        @Override
        @Implementation
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            return engine.get(psize, param, vsize, value);
        }

        @Override
        @Implementation
        protected int native_setEnabled(boolean enabled) {
            return engine.enable(enabled);
        }

        @Override
        @Implementation
        protected boolean native_getEnabled() {
            return engine.enabled();
        }

        int set(int psize, byte[] param, int vsize, byte[] value) {
            return super.native_setParameter(psize, param, vsize, value);
        }

        int get(int psize, byte[] param, int vsize, byte[] value) {
            return super.native_getParameter(psize, param, vsize, value);
        }

        int enable(boolean enabled) {
            return super.native_setEnabled(enabled);
        }

        boolean enabled() {
            return super.native_getEnabled();
        }
    }

    @Implements(Equalizer.class)
    public static class EqualizerEngine extends SharedEngine {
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

        /** Choosing a preset sets every band to the preset's level; the settings set both. */
        @Override
        int set(int psize, byte[] param, int vsize, byte[] value) {
            ByteBuffer values = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            switch (paramAt(ByteBuffer.wrap(param, 0, psize), 0)) {
                case PARAM_PROPERTIES:
                    for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                        setBand(band, values.getShort(4 + 2 * band));
                    }
                    return super.set(4, ints(Equalizer.PARAM_CURRENT_PRESET).array(), 2, shorts(values.getShort(0)).array());
                case Equalizer.PARAM_CURRENT_PRESET:
                    for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                        setBand(band, PRESET_LEVELS[values.getShort(0)][band]);
                    }
                    break;
            }
            return super.set(psize, param, vsize, value);
        }

        /** The settings: the current preset, the number of bands, then each band's level. */
        @Override
        int get(int psize, byte[] param, int vsize, byte[] value) {
            if (paramAt(ByteBuffer.wrap(param, 0, psize), 0) != PARAM_PROPERTIES) {
                return super.get(psize, param, vsize, value);
            }
            ByteBuffer values = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            values.putShort(read(ints(Equalizer.PARAM_CURRENT_PRESET)));
            values.putShort((short) CENTER_FREQUENCIES.length);
            for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                values.putShort(read(ints(Equalizer.PARAM_BAND_LEVEL, band)));
            }
            return values.position();
        }

        private void setBand(int band, short level) {
            super.set(8, ints(Equalizer.PARAM_BAND_LEVEL, band).array(), 2, shorts(level).array());
        }

        private short read(ByteBuffer param) {
            byte[] value = new byte[2];
            super.get(param.limit(), param.array(), 2, value);
            return ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
        }
    }

    @Implements(BassBoost.class)
    public static class BassBoostEngine extends SharedEngine {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }

    @Implements(Virtualizer.class)
    public static class VirtualizerEngine extends SharedEngine {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }
}
