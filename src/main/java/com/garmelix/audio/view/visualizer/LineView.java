/*
 * Draws a playback progress strip: a row of short vertical ticks along the view's vertical center,
 * white up to the current position and gray after it, with a white circle at the current tick.
 * init supplies the paints and counts, and setCurrentPosition moves the position. Each onDraw
 * paints the ticks into an offscreen bitmap and then copies that bitmap onto the view.
 */
package com.garmelix.audio.view.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View{

    private Paint mGrayPaint;
    private Paint mWhitePaint;

    private Canvas mCanvas;
    private Bitmap mCanvasBitmap;

    private Matrix mMatrix = new Matrix();

    private int mAudioPosition;
    private int mAudioDuration;

    private int mDrawLinesCount;
    private int mMaxLinesCount;
    private int mDrawSize;

    private float mSizeScaleFactor;

    private boolean mResizeToFitMaxTime;

    private int mDivisions;

    public LineView(Context context) {
        this(context,null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the first draw, since onDraw uses both paints. sizeScaleFactor multiplies
     * the drawn line count once, on the first draw.
     */
    public void init(Paint grayPaint, Paint whitePaint,int audioDuration, int audioPosition, int drawLinesCount, int maxLinesCount, float sizeScaleFactor,int divisions){
        mGrayPaint = grayPaint;
        mWhitePaint = whitePaint;
        mAudioDuration = audioDuration;
        mAudioPosition = audioPosition;
        mDrawLinesCount = drawLinesCount;
        mMaxLinesCount = maxLinesCount;
        mSizeScaleFactor = sizeScaleFactor;
        mDivisions = divisions;
    }

    public void setCurrentPosition(int audioPosition){
        mAudioPosition = audioPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap takes the size of the first canvas and is reused on later draws, so a later
        // size change is not picked up.
        if (mCanvasBitmap == null) {
            mCanvasBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(mCanvasBitmap);
        }

        mCanvasBitmap.eraseColor(Color.TRANSPARENT);

        float drawProgress;
        // A zero position gives progress 0 without dividing, so a zero duration at the start
        // yields 0 rather than NaN.
        if(mAudioPosition != 0){
            drawProgress = (float)mAudioPosition / (float) mAudioDuration;
        } else {
            drawProgress = 0f;
        }

        // The flag makes the scaling run once only. The float product is truncated on assignment,
        // so 100 lines with factor 1.5 become 150.
        if(!mResizeToFitMaxTime) {
            mDrawLinesCount *= mSizeScaleFactor;
            mResizeToFitMaxTime = true;
        }
        // Index of the last white line. For example, 100 drawn lines and half played
        // give 100 * 0.5 = 50.
        mDrawSize = (int) (mDrawLinesCount * drawProgress);

        // The ratio of the maximum count to the drawn count widens the spacing between ticks when
        // fewer lines are drawn.
        float multiplyLineCount  = mMaxLinesCount/(float)mDrawLinesCount;

        for (int index = mDrawLinesCount-1; index >= 0; index--) {

            // Ticks are spaced 4 * ratio * divisions pixels apart. With 200 max, 100 drawn and one
            // division the spacing is 4 * 2 * 1 = 8, so index 10 sits at x = 80.
            int lineX = (int)(index * (4 * multiplyLineCount) * mDivisions);

            // Each tick is one pixel tall and rises from the center. Ticks at or before mDrawSize
            // use the white paint.
            mCanvas.drawLine(lineX, canvas.getHeight() / 2, lineX,
                    (canvas.getHeight() / 2) - 1, index > mDrawSize ? mGrayPaint : mWhitePaint);

            // The playhead circle has radius 20 and its center 20 pixels right of the tick, so its
            // left edge touches the tick.
            if (index == mDrawSize) {
                mCanvas.drawCircle((lineX + 20), canvas.getHeight() / 2, 20, mWhitePaint);
            }

        }

        // mMatrix is the identity here, and the reset keeps it that way for the next draw.
        canvas.drawBitmap(mCanvasBitmap, mMatrix, null);
        mMatrix.reset();

    }
}
