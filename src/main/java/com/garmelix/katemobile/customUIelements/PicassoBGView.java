/*
 * A plain View that acts as a Picasso target and shows the loaded bitmap as its own background. A
 * successful load wraps the bitmap in a BitmapDrawable and passes it to Helper.setBackgroundonly,
 * a failed load passes null to the same helper, and the placeholder stage does nothing.
 */
package com.garmelix.katemobile.customUIelements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garmelix.katemobile.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoBGView extends View implements Target {
    public PicassoBGView(Context context) {
        super(context);
    }

    public PicassoBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicassoBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicassoBGView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        // Passing the view's resources lets the drawable take the display density instead of the
        // default one.
        BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
        Helper.setBackgroundonly(this, ob);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Helper.setBackgroundonly(this, null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
