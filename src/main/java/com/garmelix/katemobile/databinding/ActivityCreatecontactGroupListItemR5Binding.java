/*
 * Binds the activity_createcontact_group_list_item_r5 layout, whose root is itself a
 * CheckedTextView. bind stores that single view as both the root and name, so no child lookup can
 * fail. Both inflate overloads end in bind, so the cast there is the only check every instance
 * passes.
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

@SuppressWarnings("AndroidJdkLibsChecker")
public final class ActivityCreatecontactGroupListItemR5Binding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView name;

  private ActivityCreatecontactGroupListItemR5Binding(@NonNull CheckedTextView rootView,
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
  public static ActivityCreatecontactGroupListItemR5Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatecontactGroupListItemR5Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation; attaching happens separately
    // below, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_createcontact_group_list_item_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatecontactGroupListItemR5Binding bind(@NonNull View rootView) {
    // Explicit null check, so a null root reports "rootView" instead of failing later inside the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // name and rootView end up as the same CheckedTextView, so changing one changes what the other
    // shows.
    CheckedTextView name = (CheckedTextView) rootView;

    return new ActivityCreatecontactGroupListItemR5Binding((CheckedTextView) rootView, name);
  }
}
