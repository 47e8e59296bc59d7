/*
 * Watches a root view's layout passes to tell when the soft keyboard opens or closes, and reports
 * an estimated keyboard height. subscribe creates a detector that registers itself as a
 * global-layout listener, and that registration is what keeps it alive. Status bar and navigation
 * bar heights are read once at construction. On each layout pass, whatever the visible window
 * frame and the two bars do not cover counts as keyboard, and the listener hears only when
 * visibility flips.
 */
package com.garmelix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

public class KeyboardHeightDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public static void subscribe(View aRootView, OnKeyboardHeightListener aListener) {
        new KeyboardHeightDetector(aRootView, aListener);
    }

    private final View mRootView;
    private final OnKeyboardHeightListener mListener;
    private final int mStatusBarHeight;
    private final int mNavigationBarHeight;
    private final Rect mRect = new Rect();
    private boolean mKeyboardVisible = false;

    private KeyboardHeightDetector(View aRootView, OnKeyboardHeightListener aListener) {
        mRootView = aRootView;
        mListener = aListener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mStatusBarHeight = getStatusBarHeight();
        mNavigationBarHeight = getNavigationBarHeight();
    }

    @Override
    public void onGlobalLayout() {
        mRootView.getWindowVisibleDisplayFrame(mRect);

        // Example: a root height of 2000, a visible frame 1200 tall, a 60 status bar and a 120
        // navigation bar give 620, so the keyboard is open; a frame of 1820 gives 0, so it is
        // closed.
        final int keyboardHeight = mRootView.getRootView().getHeight()
                - (mRect.bottom - mRect.top) - mStatusBarHeight - mNavigationBarHeight;
        boolean keyboardVisible = (keyboardHeight > 0);

        // Only changes in visibility are reported, so a height change while the keyboard stays
        // open sends no callback; the closing callback carries the zero or negative value just
        // computed.
        if (mKeyboardVisible != keyboardVisible) {
            mKeyboardVisible = keyboardVisible;
            mListener.onKeyboardHeightChange(keyboardHeight);
        }
    }

    private int getStatusBarHeight() {
        Resources resources = mRootView.getResources();

        // getIdentifier returns 0 when the platform dimen is not found; the fallback is then 24dp
        // in pixels, for example 72 at density 3.
        int id = resources
                .getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24.0f, resources.getDisplayMetrics());
    }

    private int getNavigationBarHeight() {
        Context context = mRootView.getContext();
        // A device with a hardware menu key is taken to have no on-screen navigation bar, so
        // nothing is subtracted for one.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        if(hasMenuKey) return 0;

        Resources resources = mRootView.getResources();
        int id = resources
                .getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Debug helper that skips null values.
     */
    private static void toLog(Object any){
        if(any != null){
            Log.d("keyboardHeight", String.valueOf(any));
        }
    }

    public interface OnKeyboardHeightListener {
        void onKeyboardHeightChange(int keyboardHeight);
    }
}
