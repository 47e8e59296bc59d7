/*
 * Callbacks a recorder uses to report FFT frames, completion and errors.
 */
package com.garmelix.audio.audio;

public interface AudioRecordingHandler {
    public void onFftDataCapture(byte[] fft);
    public void onRecordSuccess();
    public void onRecordingError(Exception e);
}
