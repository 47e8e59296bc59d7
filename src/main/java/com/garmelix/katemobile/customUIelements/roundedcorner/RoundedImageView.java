package com.garmelix.katemobile.customUIelements.roundedcorner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap with rounded corners: bitmaps and bitmap drawables are
 * wrapped in a {@link RoundedDrawable}. Other drawables (colours, vectors) are shown as they are.
 */
public class RoundedImageView extends ImageView {

    private static final float DEFAULT_CORNER_RADIUS_DP = 8f;

    private final float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DEFAULT_CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        // A src given in the layout was set by the super constructor before cornerRadius existed.
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new RoundedDrawable(bitmap, cornerRadius));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            drawable = new RoundedDrawable(((BitmapDrawable) drawable).getBitmap(), cornerRadius);
        }
        super.setImageDrawable(drawable);
    }
}
