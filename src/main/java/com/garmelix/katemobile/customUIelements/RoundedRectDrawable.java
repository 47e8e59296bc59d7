/*
 * Draws a bitmap clipped to a rounded rectangle by filling a round rect with a paint whose shader
 * is the bitmap itself. The rectangle and corner radius are fixed at construction from the
 * bitmap's pixel size, and draw paints only that shape from the canvas origin, without using the
 * drawable's bounds.
 */
package com.garmelix.katemobile.customUIelements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedRectDrawable extends BitmapDrawable {

    private final RectF rect;
    private final float borderRadius;

    private final BitmapShader bitmapShader;
    private final Paint paint;

    public RoundedRectDrawable(final Resources resources, final Bitmap bitmap) {
        super(resources, bitmap);
        // CLAMP would repeat edge pixels outside the bitmap, but the rect matches the bitmap's
        // size, so none are drawn.
        bitmapShader = new BitmapShader(
                getBitmap(),
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        final Bitmap bmp = getBitmap();
        // Reuses the BitmapDrawable's own paint, so the shader and anti-aliasing go on the paint
        // this drawable already owns.
        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        rect = new RectF(0.f, 0.f, width, height);
        // The radius is 15% of the shorter side; for example, a 200x100 bitmap gets 15 pixel
        // corners.
        borderRadius = 0.15f * Math.min(width, height);
    }


    public RoundedRectDrawable(final Resources resources, final Bitmap bitmap, float borderRadiusRatio) {
        super(resources, bitmap);
        bitmapShader = new BitmapShader(
                getBitmap(),
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        final Bitmap bmp = getBitmap();

        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        rect = new RectF(0.f, 0.f, width, height);
        // For example, a ratio of 0.5 on a 100x100 bitmap gives a radius of 50, which draws a
        // circle.
        borderRadius = borderRadiusRatio * (float)(Math.min(width, height));
    }


    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
    }
}
