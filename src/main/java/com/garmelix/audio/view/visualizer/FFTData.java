package com.garmelix.audio.view.visualizer;

/**
 * One FFT frame in the layout of Visualizer.getFft(): byte 0 is the real part of bin 0, byte 1
 * the last bin, then a real and an imaginary byte for each bin in between.
 */
public class FFTData {

    private byte[] bytes;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
