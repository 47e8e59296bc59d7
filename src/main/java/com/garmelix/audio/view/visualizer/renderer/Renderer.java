package com.garmelix.audio.view.visualizer.renderer;

import com.garmelix.audio.model.Line;
import com.garmelix.audio.view.visualizer.FFTData;

/**
 * Turns an FFT frame into the vertical lines VisualizerView draws. Line i belongs at x =
 * i * 4 * getDivisions().
 */
public abstract class Renderer {

    private final int mDivisions;
    private int mSize;

    /**
     * @param divisions spacing factor: lines are 4 * divisions px apart, and every divisions-th
     *                  FFT byte pair is used
     */
    protected Renderer(int divisions) {
        if (divisions < 1) {
            throw new IllegalArgumentException("divisions must be at least 1: " + divisions);
        }
        mDivisions = divisions;
    }

    /**
     * Builds as many lines as fit across width, each at most height tall. The result's length is
     * what getSize() reports afterwards.
     */
    public final Line[] render(int width, int height, FFTData data) {
        int count = Math.max(1, width / (4 * mDivisions));
        Line[] lines = new Line[count];
        onRender(lines, height, data);
        mSize = count;
        return lines;
    }

    /**
     * Fills every slot of lines from the FFT frame.
     */
    protected abstract void onRender(Line[] lines, int height, FFTData data);

    public int getDivisions() {
        return mDivisions;
    }

    /**
     * Number of lines in the last render, or 0 before the first one.
     */
    public int getSize() {
        return mSize;
    }
}
