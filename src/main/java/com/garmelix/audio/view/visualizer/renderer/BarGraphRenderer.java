package com.garmelix.audio.view.visualizer.renderer;

import com.garmelix.audio.model.Line;
import com.garmelix.audio.view.visualizer.FFTData;

/**
 * Draws one bar per FFT bin, as tall as the bin's loudness in dB (2 px per dB above 5 dB). Bars
 * rise from the top edge, the middle or the bottom edge, as chosen by Position.
 */
public class BarGraphRenderer extends Renderer {

    public enum Position {
        TOP, CENTER, BOTTOM
    }

    private final Position mPosition;

    public BarGraphRenderer(int divisions, Position position) {
        super(divisions);
        mPosition = position;
    }

    @Override
    protected void onRender(Line[] lines, int height, FFTData data) {
        byte[] bytes = data == null ? null : data.getBytes();
        float base = mPosition == Position.TOP ? 0 : mPosition == Position.CENTER ? height / 2f : height;
        // A CENTER bar may use half the height; the other positions the whole of it.
        float maxBar = mPosition == Position.CENTER ? height / 2f : height;
        int divisions = getDivisions();

        for (int i = 0; i < lines.length; i++) {
            float bar = 0;
            int index = 2 * divisions * i;
            // Slots beyond the frame (more lines than bins) stay flat.
            if (bytes != null && index + 1 < bytes.length) {
                byte rfk = bytes[index];
                byte ifk = bytes[index + 1];
                float magnitude = rfk * rfk + ifk * ifk;
                if (magnitude > 0) {
                    float db = (float) (10 * Math.log10(magnitude));
                    bar = Math.max(0, Math.min(maxBar, db * 2 - 10));
                }
            }

            float x = i * 4 * divisions;
            // TOP bars grow downwards; CENTER and BOTTOM bars grow upwards.
            float end = mPosition == Position.TOP ? base + bar : base - bar;
            lines[i] = new Line(x, base, x, end);
        }
    }
}
