/*
 * Wraps one inflated item_view_contact_r5 layout and exposes its four child views as final fields,
 * so callers skip repeated lookups. Both inflate overloads end in bind. bind resolves every child
 * by id under the root and only then calls the private constructor, so an instance is never built
 * with a missing view. An absent child stops binding with a NullPointerException that names that
 * id's resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ItemViewContactR5Binding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot as a ConstraintLayout, so the layout's top view must be
   * one for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivContactImage;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactText;

  private ItemViewContactR5Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChecked,
      @NonNull ImageView ivContactImage, @NonNull TextView tvContactName,
      @NonNull TextView tvContactText) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.ivContactImage = ivContactImage;
    this.tvContactName = tvContactName;
    this.tvContactText = tvContactText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewContactR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewContactR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attachToRoot false keeps
    // the inflate call returning the item's own root instead of the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.item_view_contact_r5, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewContactR5Binding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found. For example, with iv_checked present and iv_contact_image absent, the message reports
    // iv_contact_image. Lookups run in this fixed order, so only the first missing view is
    // reported.
    int id;
    missingId: {
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_contact_image;
      ImageView ivContactImage = ViewBindings.findChildViewById(rootView, id);
      if (ivContactImage == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_text;
      TextView tvContactText = ViewBindings.findChildViewById(rootView, id);
      if (tvContactText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemViewContactR5Binding((ConstraintLayout) rootView, ivChecked, ivContactImage,
          tvContactName, tvContactText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
