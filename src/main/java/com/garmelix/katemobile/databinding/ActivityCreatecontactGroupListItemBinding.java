/*
 * Binds the activity_createcontact_group_list_item layout, whose root is a single CheckedTextView
 * with no children to look up. bind casts that root and stores it both as the root and as name, so
 * the two fields hold one object. The inflate overloads create the view first and then hand it to
 * bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;

public final class ActivityCreatecontactGroupListItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView name;

  private ActivityCreatecontactGroupListItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatecontactGroupListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatecontactGroupListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent set the layout parameters while the addView below
    // stays in the caller's hands. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_createcontact_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatecontactGroupListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckedTextView fails here with ClassCastException, after the explicit
    // null check above has passed.
    CheckedTextView name = (CheckedTextView) rootView;

    return new ActivityCreatecontactGroupListItemBinding((CheckedTextView) rootView, name);
  }
}
