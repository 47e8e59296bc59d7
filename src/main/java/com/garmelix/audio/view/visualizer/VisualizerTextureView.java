/*
 * An empty TextureView subclass whose three constructors only pass their arguments to TextureView.
 */
package com.garmelix.audio.view.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VisualizerTextureView extends TextureView{

    public VisualizerTextureView(Context context) {
        super(context);
    }

    public VisualizerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
