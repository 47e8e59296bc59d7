/*
 * Gives typed access to seven required views of the activity_select_contacts_r5 layout: a Toolbar,
 * three TextViews, a FrameLayout, a ProgressIndicatorView and an ImageView. inflate builds the
 * tree and delegates to bind. bind finds each view by id in the order the fields are declared and
 * throws on the first one that is absent, so a returned binding never holds a null field. Because
 * bind casts the root to FrameLayout, any view passed in directly must be one.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class ActivitySelectContactsR5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final TextView actionBarCancel;

  @NonNull
  public final TextView actionBarDone;

  @NonNull
  public final TextView actionBarTitle;

  /**
   * This is a FrameLayout child separate from the FrameLayout root; bind checks only that it
   * exists.
   */
  @NonNull
  public final FrameLayout contentFragment;

  /**
   * findChildViewById infers its return type from this assignment, so if the id belongs to a
   * different view class the result is a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final ProgressIndicatorView selectContactsActivityProgress;

  @NonNull
  public final ImageView viewTopBackground;

  private ActivitySelectContactsR5Binding(@NonNull FrameLayout rootView,
      @NonNull Toolbar actionBar, @NonNull TextView actionBarCancel,
      @NonNull TextView actionBarDone, @NonNull TextView actionBarTitle,
      @NonNull FrameLayout contentFragment,
      @NonNull ProgressIndicatorView selectContactsActivityProgress,
      @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarCancel = actionBarCancel;
    this.actionBarDone = actionBarDone;
    this.actionBarTitle = actionBarTitle;
    this.contentFragment = contentFragment;
    this.selectContactsActivityProgress = selectContactsActivityProgress;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectContactsR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectContactsR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the layout root as the return value while parent supplies its layout
    // params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_contacts_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectContactsR5Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that was not found.
    int id;
    // For example, if action_bar_done is absent, id holds R.id.action_bar_done at the break, and
    // the lookups from action_bar_title onward never run.
    missingId: {
      id = R.id.actionBar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_bar_cancel;
      TextView actionBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCancel == null) {
        break missingId;
      }

      id = R.id.action_bar_done;
      TextView actionBarDone = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDone == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.content_fragment;
      FrameLayout contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      id = R.id.selectContactsActivityProgress;
      ProgressIndicatorView selectContactsActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (selectContactsActivityProgress == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // The constructor takes the views in the same order they were found; the root cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ActivitySelectContactsR5Binding((FrameLayout) rootView, actionBar, actionBarCancel,
          actionBarDone, actionBarTitle, contentFragment, selectContactsActivityProgress,
          viewTopBackground);
    }
    // The resource name is used in place of the raw int, so the message shows a form like
    // <package>:id/action_bar_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
