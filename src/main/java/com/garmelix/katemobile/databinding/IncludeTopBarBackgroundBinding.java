/*
 * Binds a layout whose only bound view is its root LinearLayout. Because no child is looked up,
 * bind cannot fail on a missing view. It only checks for null and casts the root to LinearLayout.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;

public final class IncludeTopBarBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topBarRealBackgroundLayout;

  private IncludeTopBarBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout topBarRealBackgroundLayout) {
    this.rootView = rootView;
    this.topBarRealBackgroundLayout = topBarRealBackgroundLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTopBarBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTopBarBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_top_bar_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTopBarBackgroundBinding bind(@NonNull View rootView) {
    // An explicit check is needed here because a null root would pass the casts below and leave
    // the binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound view is the root itself, so topBarRealBackgroundLayout and getRoot return the same
    // object; a root of another class throws a ClassCastException.
    LinearLayout topBarRealBackgroundLayout = (LinearLayout) rootView;

    return new IncludeTopBarBackgroundBinding((LinearLayout) rootView, topBarRealBackgroundLayout);
  }
}
