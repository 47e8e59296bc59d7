// Stand-in for the simplesound PCM library, which no registry serves: only the members this app calls.
package simplesound.pcm;

/** Shape of little-endian signed PCM: sample rate in Hz, bits per sample and channel count. */
public final class WavAudioFormat {
    final int sampleRate;
    final int bitsPerSample;
    final int channels;

    private WavAudioFormat(int sampleRate, int bitsPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    public static WavAudioFormat mono16Bit(int sampleRate) {
        return new WavAudioFormat(sampleRate, 16, 1);
    }
}
