/*
 * Binds the layout_my_kates_item_r5_hash_tag layout to six children under a ConstraintLayout root:
 * a start guideline, an arrow image, a name and a value text, and two plain views. The two inflate
 * overloads produce a root and pass it to bind, which finds each child by id in a fixed order.
 * Only when all six are present does it call the private constructor. The first absent id aborts
 * binding with a NullPointerException that carries that id's resource name.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class LayoutMyKatesItemR5HashTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up like the visible children, so the layout must keep a Guideline under guideStart even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivArrowForward;

  @NonNull
  public final TextView tvHashTagName;

  @NonNull
  public final TextView tvHashTagValue;

  /**
   * Typed as plain View, so any view class under viewDivider satisfies the lookup and no type cast
   * can fail for it.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Also a plain View, so any view class can stand under viewIndicator.
   */
  @NonNull
  public final View viewIndicator;

  private LayoutMyKatesItemR5HashTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideStart, @NonNull ImageView ivArrowForward,
      @NonNull TextView tvHashTagName, @NonNull TextView tvHashTagValue, @NonNull View viewDivider,
      @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.guideStart = guideStart;
    this.ivArrowForward = ivArrowForward;
    this.tvHashTagName = tvHashTagName;
    this.tvHashTagValue = tvHashTagValue;
    this.viewDivider = viewDivider;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyKatesItemR5HashTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyKatesItemR5HashTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this item's root; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.layout_my_kates_item_r5_hash_tag, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyKatesItemR5HashTagBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the id of the missing view here.
    int id;
    missingId: {
      id = R.id.guideStart;
      // A root that is not a ViewGroup yields null from every lookup, so binding then fails at
      // this first id.
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.ivArrowForward;
      ImageView ivArrowForward = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowForward == null) {
        break missingId;
      }

      id = R.id.tvHashTagName;
      TextView tvHashTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvHashTagName == null) {
        break missingId;
      }

      id = R.id.tvHashTagValue;
      TextView tvHashTagValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHashTagValue == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewIndicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      // All six children were found; the cast requires the top view to be a ConstraintLayout.
      return new LayoutMyKatesItemR5HashTagBinding((ConstraintLayout) rootView, guideStart,
          ivArrowForward, tvHashTagName, tvHashTagValue, viewDivider, viewIndicator);
    }
    // For example, if tvHashTagValue is absent, the guideline, arrow and name lookups pass and the
    // message names tvHashTagValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
