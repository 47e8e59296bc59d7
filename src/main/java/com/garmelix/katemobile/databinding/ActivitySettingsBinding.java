/*
 * Binds the activity_settings layout, whose one required child is a FragmentContainerView looked
 * up by id. inflate builds the tree and delegates to bind. bind returns a binding only when that
 * container is found, and otherwise throws NullPointerException naming the id. The root must be a
 * FrameLayout, since bind casts it.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView activitySettingsNavHostFragment;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView activitySettingsNavHostFragment) {
    this.rootView = rootView;
    this.activitySettingsNavHostFragment = activitySettingsNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root while parent supplies its layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that was not found.
    int id;
    // With a single lookup, the block has only one break, so id always holds
    // activity_settings_nav_host_fragment when the throw below runs.
    missingId: {
      id = R.id.activity_settings_nav_host_fragment;
      FragmentContainerView activitySettingsNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingsNavHostFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivitySettingsBinding((FrameLayout) rootView, activitySettingsNavHostFragment);
    }
    // The message names the container's resource, for example
    // <package>:id/activity_settings_nav_host_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
