// Stand-in for real music files (not product code): writes a silent MPEG-1 Layer III file
// (128 kbps, 44.1 kHz frames whose audio data is all zeros) long enough for the given seconds,
// then sets its ID3v2 tags through jaudiotagger, so the media scanner reads them like a phone's.
package com.mirelio.music.player.onix.device;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SampleAudio {
    private static final int FRAME_BYTES = 144 * 128000 / 44100;
    private static final int FRAME_SAMPLES = 1152;

    public static File write(File dir, String fileName, String title, String artist, String album, String genre,
                             String year, int seconds) {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        dir.mkdirs();
        File file = new File(dir, fileName);
        byte[] frame = new byte[FRAME_BYTES];
        // Sync word, MPEG-1, Layer III, no CRC; 128 kbps, 44.1 kHz, no padding; joint stereo.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        int frames = (int) Math.ceil(seconds * 44100.0 / FRAME_SAMPLES);
        try {
            FileOutputStream out = new FileOutputStream(file);
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
            out.close();

            AudioFile audioFile = AudioFileIO.read(file);
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, title);
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            tag.setField(FieldKey.GENRE, genre);
            tag.setField(FieldKey.YEAR, year);
            audioFile.commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot write " + fileName, e);
        }
        return file;
    }
}
