// Stand-in for newventuresoftware's WaveformView, which no registry serves: only the members this app calls.
package com.newventuresoftware.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last buffer of audio it was given as a waveform: for each pixel column, a line from
 * the lowest to the highest sample that falls in it, around a centre line.
 */
public class WaveformView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private short[] samples = new short[0];

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1f);
    }

    /** Takes 16-bit little-endian PCM, as the recorder reads it, and redraws. */
    public void setSamples(byte[] pcm16) {
        short[] next = new short[pcm16.length / 2];
        for (int i = 0; i < next.length; i++) {
            next[i] = (short) ((pcm16[2 * i] & 0xff) | (pcm16[2 * i + 1] << 8));
        }
        samples = next;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float half = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centre = getPaddingTop() + half;
        canvas.drawLine(getPaddingLeft(), centre, getPaddingLeft() + width, centre, paint);
        short[] drawn = samples;
        if (width <= 0 || drawn.length == 0) return;
        for (int x = 0; x < width; x++) {
            int from = (int) ((long) x * drawn.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * drawn.length / width));
            int min = 0;
            int max = 0;
            for (int i = from; i < to && i < drawn.length; i++) {
                min = Math.min(min, drawn[i]);
                max = Math.max(max, drawn[i]);
            }
            float px = getPaddingLeft() + x;
            canvas.drawLine(px, centre - max / 32768f * half, px, centre - min / 32768f * half, paint);
        }
    }
}
