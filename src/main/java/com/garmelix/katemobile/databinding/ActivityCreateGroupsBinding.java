/*
 * Binds the activity_create_groups layout without looking up any children. Its FrameLayout root is
 * held both privately for getRoot and in the public coordinatorLayout field, and both refer to the
 * same object. Both inflate overloads inflate without attaching, optionally add the root to
 * parent, and then call bind.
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

public final class ActivityCreateGroupsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coordinatorLayout;

  private ActivityCreateGroupsBinding(@NonNull FrameLayout rootView,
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
  public static ActivityCreateGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupsBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because the cast below would let null through. The message
    // is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // coordinatorLayout is the root cast to FrameLayout, not a child. A root of another class
    // throws ClassCastException here.
    FrameLayout coordinatorLayout = (FrameLayout) rootView;

    return new ActivityCreateGroupsBinding((FrameLayout) rootView, coordinatorLayout);
  }
}
