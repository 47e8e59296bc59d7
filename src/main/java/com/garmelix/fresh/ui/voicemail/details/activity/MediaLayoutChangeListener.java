/*
 * Attached as a layout-change listener, it reads each new layout's bounds and the top padding and
 * rewrites the view's own layout params, so the view's size follows from its height alone.
 */
package com.garmelix.fresh.ui.voicemail.details.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Once the view has a size, narrows it to its height minus top padding and stops listening.
 */
public final class MediaLayoutChangeListener implements View.OnLayoutChangeListener {
    MediaLayoutChangeListener() {}

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        int width = right - left;
        // A zero-size pass is skipped, and the listener stays attached to wait for a real layout.
        if (height == 0 || width == 0) {
            return;
        }
        int paddingTop = view.getPaddingTop();
        int contentHeight = height - paddingTop;
        // Example: height 200, top padding 40 and width 300 give a width of 160 and a height of
        // 200. With width 150 nothing changes and the listener stays.
        if (contentHeight < width) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = contentHeight;
            view.setLayoutParams(layoutParams);
            view.removeOnLayoutChangeListener(this);
        }
    }
}
