/*
 * Binds the activity_interactions layout: a FrameLayout root holding one FragmentContainerView,
 * which is exposed as activityInteractionsNavHostFragment. bind must find that container under the
 * root, otherwise it throws with the container's resource name. The inflate overloads create the
 * view tree and then rely on bind for that check.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ActivityInteractionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView activityInteractionsNavHostFragment;

  private ActivityInteractionsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView activityInteractionsNavHostFragment) {
    this.rootView = rootView;
    this.activityInteractionsNavHostFragment = activityInteractionsNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent only contributes layout parameters. The optional
    // addView below fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_interactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before the lookup, so the error path below can report exactly which view was
      // missing.
      id = R.id.activity_interactions_nav_host_fragment;
      // The found view is assigned straight to FragmentContainerView; a view with this id of
      // another type would fail on that assignment rather than through the null check.
      FragmentContainerView activityInteractionsNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityInteractionsNavHostFragment == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only after the lookup has succeeded.
      return new ActivityInteractionsBinding((FrameLayout) rootView,
          activityInteractionsNavHostFragment);
    }
    // Reached only via the break above; getResourceName turns the numeric id into a readable name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
