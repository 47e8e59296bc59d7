/*
 * Binds the activity_groups layout, whose root FrameLayout is exposed both through getRoot() and
 * as coordinatorLayout, one object under two names. The inflate overloads create the view and
 * delegate to bind, which only checks for null and casts.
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

public final class ActivityGroupsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coordinatorLayout;

  /**
   * Private constructor; bind passes the same view for both parameters.
   */
  private ActivityGroupsBinding(@NonNull FrameLayout rootView,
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
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent used only for layout parameters. Attaching
    // happens below and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup: the root itself is the exposed view. A non-FrameLayout root throws
    // ClassCastException here.
    FrameLayout coordinatorLayout = (FrameLayout) rootView;

    return new ActivityGroupsBinding((FrameLayout) rootView, coordinatorLayout);
  }
}
