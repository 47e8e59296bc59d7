package com.garmelix.katemobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that runs from right to left: it is drawn mirrored and touches are mirrored back, so
 * progress 0 sits at the right edge and max at the left. The thumb's bounds stay in the unmirrored
 * coordinates, so its on-screen x is {@code getWidth() - getSeekBarThumb().getBounds().centerX()}.
 */
public class ReversedSeekBar extends SeekBar {

    public ReversedSeekBar(Context context) {
        super(context);
    }

    public ReversedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReversedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The current thumb drawable (the one last given to setThumb).
     */
    public Drawable getSeekBarThumb() {
        return getThumb();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent mirrored = MotionEvent.obtain(event);
        mirrored.setLocation(getWidth() - event.getX(), event.getY());
        boolean handled = super.onTouchEvent(mirrored);
        mirrored.recycle();
        return handled;
    }
}
