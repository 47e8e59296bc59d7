// Stand-in for naman14's AndroidLame, which no registry serves: only the members this app calls.
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/** A constant-bitrate MP3 encoder over 16-bit PCM, run by jump3r, the pure-Java port of LAME. */
public class AndroidLame {
    private final LameEncoder encoder;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        channels = builder.outChannels;
        AudioFormat pcm = new AudioFormat(builder.inSampleRate, 16, channels, true, false);
        Map<String, Object> settings = new HashMap<>();
        settings.put(LameEncoder.P_BITRATE, builder.outBitrate);
        settings.put(LameEncoder.P_QUALITY, builder.quality);
        settings.put(LameEncoder.P_VBR, Boolean.FALSE);
        settings.put(LameEncoder.P_CHMODE, channels == 1 ? "mono" : "jointstereo");
        int outRate = builder.outSampleRate > 0 ? builder.outSampleRate : builder.inSampleRate;
        AudioFormat mp3 = new AudioFormat(LameEncoder.MPEG1L3, outRate, AudioSystem.NOT_SPECIFIED, channels,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, settings);
        encoder = new LameEncoder(pcm, mp3);
    }

    /**
     * Encodes the first samples of each channel (right is ignored for mono) into mp3buf and
     * returns the number of MP3 bytes written, or -1 if mp3buf is too small.
     */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        int at = 0;
        for (int i = 0; i < samples; i++) {
            at = put(pcm, at, left[i]);
            if (channels == 2) at = put(pcm, at, right[i]);
        }
        try {
            return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
        } catch (ArrayIndexOutOfBoundsException tooSmall) {
            return -1;
        }
    }

    /** Writes the last buffered frames into mp3buf and returns their size. */
    public int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    /** Ends the encoder. */
    public void close() {
        encoder.close();
    }

    private static int put(byte[] pcm, int at, short sample) {
        pcm[at] = (byte) sample;
        pcm[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }
}
