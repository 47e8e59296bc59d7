/*
 * Binds the layout_my_kates_item_r5_others layout, exposing its start guideline and one value text
 * under a ConstraintLayout root. inflate builds the hierarchy and bind looks up both children by
 * id, building the binding only when both exist. If one is absent, a NullPointerException names
 * its resource.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class LayoutMyKatesItemR5OthersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final TextView tvOthersValue;

  private LayoutMyKatesItemR5OthersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideStart, @NonNull TextView tvOthersValue) {
    this.rootView = rootView;
    this.guideStart = guideStart;
    this.tvOthersValue = tvOthersValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyKatesItemR5OthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyKatesItemR5OthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's own root for bind; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_my_kates_item_r5_others, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyKatesItemR5OthersBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the message after the block names the view that was
    // missing.
    int id;
    missingId: {
      // If both ids are absent, only guideStart is reported, because it is checked first and the
      // break skips the second lookup.
      id = R.id.guideStart;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.tvOthersValue;
      TextView tvOthersValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOthersValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown after both lookups passed.
      return new LayoutMyKatesItemR5OthersBinding((ConstraintLayout) rootView, guideStart,
          tvOthersValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
