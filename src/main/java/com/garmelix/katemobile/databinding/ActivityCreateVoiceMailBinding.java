/*
 * Binds the activity_create_voice_mail layout, whose root is a FrameLayout. bind sets both
 * getRoot() and coordinatorLayout to that same root object. Both inflate overloads build the view
 * tree and then pass it to bind, so every instance comes from a root view cast to FrameLayout.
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

public final class ActivityCreateVoiceMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coordinatorLayout;

  /**
   * Private, so instances come only from bind; both arguments are the same view.
   */
  private ActivityCreateVoiceMailBinding(@NonNull FrameLayout rootView,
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
  public static ActivityCreateVoiceMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateVoiceMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout parameters, and any attaching
    // is done by the explicit addView below. That call fails if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.activity_create_voice_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateVoiceMailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root itself is the exposed view; a root that is not a
    // FrameLayout fails here with ClassCastException.
    FrameLayout coordinatorLayout = (FrameLayout) rootView;

    return new ActivityCreateVoiceMailBinding((FrameLayout) rootView, coordinatorLayout);
  }
}
