/*
 * Inflates the fragment_recipients layout and holds typed references to five of its views, each
 * found once in bind so callers need no repeated lookups. Both inflate overloads end in bind,
 * which checks the views in a fixed order and throws on the first one it cannot find. getRoot then
 * returns the outer FrameLayout for the host to display.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class FragmentRecipientsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final RecyclerView recipientsRecyclerView;

  /**
   * This is the inner ConstraintLayout with id R.id.root, not the object getRoot returns, which is
   * the outer FrameLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView viewTopBackground;

  private FragmentRecipientsBinding(@NonNull FrameLayout rootView, @NonNull TextView actionBarBack,
      @NonNull TextView actionBarTitle, @NonNull RecyclerView recipientsRecyclerView,
      @NonNull ConstraintLayout root, @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.recipientsRecyclerView = recipientsRecyclerView;
    this.root = root;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching the view. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipientsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, so the exception names the first missing view. For example, if actionBarBack is
    // found but action_bar_title is not, id is R.id.action_bar_title.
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

      id = R.id.recipientsRecyclerView;
      RecyclerView recipientsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recipientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other type throws
      // ClassCastException here.
      return new FragmentRecipientsBinding((FrameLayout) rootView, actionBarBack, actionBarTitle,
          recipientsRecyclerView, root, viewTopBackground);
    }
    // This is reached only through a break. getResourceName turns the int id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
