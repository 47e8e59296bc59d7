/*
 * Gives typed access to the 9 views of the fragment_manage_subscripiton layout, whose top view is
 * a FrameLayout. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up each expected view by resource ID in order and builds the instance only if all are
 * found; otherwise it throws with the missing view's resource name. The private constructor just
 * stores the references, so every instance comes from bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class FragmentManageSubscripitonBinding implements ViewBinding {
  /**
   * Top FrameLayout that bind received; it is separate from the field named root, which is a
   * ConstraintLayout found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ProgressIndicatorView progressIndicator;

  /**
   * A child ConstraintLayout with ID root, not the binding's top view; getRoot returns rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextInputLayout subscriptionClosureReasonComment;

  @NonNull
  public final Spinner subscriptionClosureReasonMenu;

  @NonNull
  public final TextView subscriptionClosureReasonMenuTitle;

  @NonNull
  public final Button subscriptionRequestClosureButton;

  @NonNull
  public final ImageView viewTopBackground;

  private FragmentManageSubscripitonBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionBarBack, @NonNull TextView actionBarTitle,
      @NonNull ProgressIndicatorView progressIndicator, @NonNull ConstraintLayout root,
      @NonNull TextInputLayout subscriptionClosureReasonComment,
      @NonNull Spinner subscriptionClosureReasonMenu,
      @NonNull TextView subscriptionClosureReasonMenuTitle,
      @NonNull Button subscriptionRequestClosureButton, @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.progressIndicator = progressIndicator;
    this.root = root;
    this.subscriptionClosureReasonComment = subscriptionClosureReasonComment;
    this.subscriptionClosureReasonMenu = subscriptionClosureReasonMenu;
    this.subscriptionClosureReasonMenuTitle = subscriptionClosureReasonMenuTitle;
    this.subscriptionRequestClosureButton = subscriptionRequestClosureButton;
    this.viewTopBackground = viewTopBackground;
  }

  /**
   * Returns the same object given to bind, typed as FrameLayout because bind casts it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, leaving the root detached and without parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentManageSubscripitonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageSubscripitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only supplies layout params, and the view is
    // added manually below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_manage_subscripiton, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so after a failure it still holds the ID that was not found.
   */
  @NonNull
  public static FragmentManageSubscripitonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if R.id.subscriptionClosureReasonMenu is missing, lookups one to five succeed, the
    // sixth returns null, and the break skips the return and reaches the throw.
    missingId: {
      id = R.id.actionBarBack;
      TextView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.subscriptionClosureReasonComment;
      TextInputLayout subscriptionClosureReasonComment = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionClosureReasonComment == null) {
        break missingId;
      }

      id = R.id.subscriptionClosureReasonMenu;
      Spinner subscriptionClosureReasonMenu = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionClosureReasonMenu == null) {
        break missingId;
      }

      id = R.id.subscriptionClosureReasonMenuTitle;
      TextView subscriptionClosureReasonMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionClosureReasonMenuTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionRequestClosureButton;
      Button subscriptionRequestClosureButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRequestClosureButton == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // Casting only after all nine lookups means a root of the wrong type throws
      // ClassCastException here, after the children were found.
      return new FragmentManageSubscripitonBinding((FrameLayout) rootView, actionBarBack,
          actionBarTitle, progressIndicator, root, subscriptionClosureReasonComment,
          subscriptionClosureReasonMenu, subscriptionClosureReasonMenuTitle,
          subscriptionRequestClosureButton, viewTopBackground);
    }
    // The failing ID is converted to its package:type/entry name for the message; the exception
    // thrown is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
