package com.garmelix.katemobile.customUIelements.roundedcorner;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Draws a bitmap scaled to the bounds and clipped to a rectangle with rounded corners. It can
 * also carry the download task that is loading the image into its view, as ImageDownloader's
 * placeholder does, so that only the latest download for a view binds its result.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    private final float cornerRadius;
    private WeakReference<AsyncTask<?, ?, ?>> bitmapDownloaderTaskReference;

    public RoundedDrawable(@NonNull Bitmap bitmap, float cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public RoundedDrawable(@NonNull Bitmap bitmap, float cornerRadius,
                           @Nullable AsyncTask<?, ?, ?> bitmapDownloaderTask) {
        this(bitmap, cornerRadius);
        if (bitmapDownloaderTask != null) {
            bitmapDownloaderTaskReference = new WeakReference<>(bitmapDownloaderTask);
        }
    }

    /**
     * The download task attached to this drawable, or null when there is none or it was collected.
     * The caller picks the task type it stored.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends AsyncTask<?, ?, ?>> T getBitmapDownloaderTask() {
        return bitmapDownloaderTaskReference == null ? null : (T) bitmapDownloaderTaskReference.get();
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        // The bitmap is stretched over the bounds; the ImageView's scale type decides the bounds.
        shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), drawRect,
                Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
