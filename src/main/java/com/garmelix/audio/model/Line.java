package com.garmelix.audio.model;

/**
 * A line segment in view pixels, from (startX, startY) to (endX, endY). Visualizer bars are
 * vertical, so their length is the height.
 */
public class Line {

    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    public Line(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    /**
     * Vertical extent, always positive: a flat line has height 0.
     */
    public float getHeight() {
        return Math.abs(endY - startY);
    }
}
