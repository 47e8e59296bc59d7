package com.garmelix.audio.fft;

/**
 * In-place radix-2 FFT for a fixed number of points, which must be a power of 2. The sine and
 * cosine tables are built once per instance.
 */
public class NewFFT {

    private final int n;
    private final int m;
    private final double[] cos;
    private final double[] sin;

    public NewFFT(int points) {
        if (points < 1 || Integer.bitCount(points) != 1) {
            throw new IllegalArgumentException("FFT points must be a power of 2: " + points);
        }
        n = points;
        m = Integer.numberOfTrailingZeros(points);

        cos = new double[n / 2];
        sin = new double[n / 2];
        for (int i = 0; i < n / 2; i++) {
            cos[i] = Math.cos(-2 * Math.PI * i / n);
            sin[i] = Math.sin(-2 * Math.PI * i / n);
        }
    }

    /**
     * Replaces re and im (each at least points long) with the forward transform
     * X[k] = sum x[j] * e^(-2*pi*i*j*k/n), unscaled.
     */
    public void fft(double[] re, double[] im) {
        // Bit-reversal permutation
        int j = 0;
        for (int i = 0; i < n - 1; i++) {
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
            int k = n >> 1;
            while (k >= 1 && j >= k) {
                j -= k;
                k >>= 1;
            }
            j += k;
        }

        // Butterflies: stage s combines pairs of half-size transforms of length 2^s
        for (int s = 1; s <= m; s++) {
            int size = 1 << s;
            int half = size >> 1;
            int step = n / size;
            for (int start = 0; start < n; start += size) {
                for (int k = 0; k < half; k++) {
                    double wr = cos[k * step];
                    double wi = sin[k * step];
                    int a = start + k;
                    int b = a + half;
                    double tr = wr * re[b] - wi * im[b];
                    double ti = wr * im[b] + wi * re[b];
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
    }
}
