// Stand-in for androidx.renderscript (RenderScript support library), which no registry serves: only the members this app calls.
package androidx.renderscript;

/**
 * A Gaussian blur of radius 0 < r <= 25 pixels (sigma r / 3, edges clamped), run as two passes,
 * across then down, on premultiplied colour so transparent pixels do not darken their neighbours.
 */
public class ScriptIntrinsicBlur {
    private final RenderScript rs;
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur(RenderScript rs) {
        this.rs = rs;
    }

    /**
     * The element argument is ignored in this stub, unlike the library, whose create rejects
     * elements other than 8-bit RGBA or 8-bit single-channel cells.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        rs.checkAlive();
        return new ScriptIntrinsicBlur(rs);
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) throw new IllegalArgumentException("radius must be in (0, 25]");
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into out, which must have the input's size. */
    public void forEach(Allocation out) {
        rs.checkAlive();
        if (input == null) throw new IllegalStateException("no input set");
        if (out.width != input.width || out.height != input.height) {
            throw new IllegalArgumentException("output size differs from input size");
        }
        int w = input.width;
        int h = input.height;
        float[] kernel = kernel();
        float[][] across = new float[4][w * h];
        float[][] premultiplied = new float[4][w * h];
        for (int i = 0; i < w * h; i++) {
            int p = input.pixels[i];
            float a = (p >>> 24) / 255f;
            premultiplied[0][i] = p >>> 24;
            premultiplied[1][i] = ((p >> 16) & 0xff) * a;
            premultiplied[2][i] = ((p >> 8) & 0xff) * a;
            premultiplied[3][i] = (p & 0xff) * a;
        }
        int r = kernel.length / 2;
        for (int c = 0; c < 4; c++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        sum += kernel[k + r] * premultiplied[c][y * w + clamp(x + k, w)];
                    }
                    across[c][y * w + x] = sum;
                }
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] v = new float[4];
                for (int c = 0; c < 4; c++) {
                    for (int k = -r; k <= r; k++) {
                        v[c] += kernel[k + r] * across[c][clamp(y + k, h) * w + x];
                    }
                }
                int a = channel(v[0]);
                float unpremultiply = a == 0 ? 0 : 255f / a;
                out.pixels[y * w + x] = a << 24 | channel(v[1] * unpremultiply) << 16
                        | channel(v[2] * unpremultiply) << 8 | channel(v[3] * unpremultiply);
            }
        }
    }

    private float[] kernel() {
        int r = (int) Math.ceil(radius);
        float sigma = radius / 3f;
        float[] kernel = new float[2 * r + 1];
        float total = 0;
        for (int k = -r; k <= r; k++) {
            kernel[k + r] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            total += kernel[k + r];
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= total;
        return kernel;
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(size - 1, i));
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
