// Stand-in for naman14's AndroidLame, which no registry serves: only the members this app calls.
package com.naman14.androidlame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the header and then the 16-bit PCM samples of a WAV file. */
public class WaveReader {
    private final File file;
    private DataInputStream in;
    private int sampleRate;
    private int channels;
    private long dataBytesLeft;

    public WaveReader(File file) {
        this.file = file;
    }

    /** Reads the RIFF header up to the start of the data chunk. */
    public void openWave() throws IOException {
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        if (readTag() != 0x46464952 /* RIFF */) throw new IOException(file + " is not a RIFF file");
        readLe(4);
        if (readTag() != 0x45564157 /* WAVE */) throw new IOException(file + " is not a WAVE file");
        boolean haveFormat = false;
        while (true) {
            int tag = readTag();
            long size = readLe(4);
            if (tag == 0x20746d66 /* fmt  */) {
                int format = (int) readLe(2);
                channels = (int) readLe(2);
                sampleRate = (int) readLe(4);
                readLe(4); // byte rate
                readLe(2); // block align
                int bits = (int) readLe(2);
                if (format != 1 || bits != 16 || channels < 1 || channels > 2) {
                    throw new IOException(file + " is not 16-bit mono or stereo PCM");
                }
                skip(size - 16 + (size & 1));
                haveFormat = true;
            } else if (tag == 0x61746164 /* data */) {
                if (!haveFormat) throw new IOException(file + " has data before its format");
                dataBytesLeft = size;
                return;
            } else {
                skip(size + (size & 1));
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Reads up to count samples of a mono file; returns how many were read, 0 at the end. */
    public int read(short[] dst, int count) throws IOException {
        return read(dst, null, count);
    }

    /** Reads up to count frames of a stereo file into left and right; returns how many, 0 at the end. */
    public int read(short[] left, short[] right, int count) throws IOException {
        if (in == null) return 0;
        int frameBytes = 2 * channels;
        int frames = (int) Math.min(count, dataBytesLeft / frameBytes);
        try {
            for (int i = 0; i < frames; i++) {
                left[i] = (short) readLe(2);
                if (channels == 2) {
                    short second = (short) readLe(2);
                    if (right != null) right[i] = second;
                }
            }
        } catch (EOFException truncated) {
            throw new IOException(file + " ends inside its data chunk", truncated);
        }
        dataBytesLeft -= (long) frames * frameBytes;
        if (frames == 0) {
            in.close();
            in = null;
        }
        return frames;
    }

    /** Closes the file; reading then finds the end. */
    public void closeWaveFile() throws IOException {
        if (in == null) return;
        in.close();
        in = null;
    }

    private int readTag() throws IOException {
        return (int) readLe(4);
    }

    private long readLe(int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) value |= (long) in.readUnsignedByte() << (8 * i);
        return value;
    }

    private void skip(long bytes) throws IOException {
        while (bytes > 0) {
            int skipped = in.skipBytes((int) Math.min(bytes, Integer.MAX_VALUE));
            if (skipped <= 0) throw new EOFException();
            bytes -= skipped;
        }
    }
}
