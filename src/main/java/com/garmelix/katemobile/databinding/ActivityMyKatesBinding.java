/*
 * Binds the activity_my_kates layout, whose FrameLayout root is exposed both as getRoot() and as
 * coordinatorLayout, the same object under two names. The inflate overloads create the view tree
 * and then call bind, which only checks for null and casts.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;

public final class ActivityMyKatesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coordinatorLayout;

  /**
   * Private; bind passes the root for both parameters.
   */
  private ActivityMyKatesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout coordinatorLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyKatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyKatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only sets layout parameters. The explicit addView below
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_my_kates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyKatesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as coordinatorLayout, so no child lookup can fail; a root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout coordinatorLayout = (FrameLayout) rootView;

    return new ActivityMyKatesBinding((FrameLayout) rootView, coordinatorLayout);
  }
}
