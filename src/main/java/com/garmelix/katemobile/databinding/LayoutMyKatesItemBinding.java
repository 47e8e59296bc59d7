/*
 * Binds the layout_my_kates_item layout, whose root is a RelativeLayout, to seven child views: two
 * text views, four image views and a nested RelativeLayout. Both inflate overloads create the
 * hierarchy and pass it to bind. bind runs seven lookups in a fixed order and builds the binding
 * only if every one succeeds. The first absent id is reported by resource name in a
 * NullPointerException, and later ids are not checked.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class LayoutMyKatesItemBinding implements ViewBinding {
  /**
   * A RelativeLayout, unlike the ConstraintLayout roots used by the other item bindings, so bind
   * casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createVoiceMailSubjectTitle;

  /**
   * Found by lookup under the root, so it is a separate RelativeLayout nested inside rootView and
   * not the root itself.
   */
  @NonNull
  public final RelativeLayout mainList;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView newVmIndicator;

  @NonNull
  public final ImageView shortWhiteLine;

  /**
   * Bound under the id textView1, so renaming that id in the layout also changes this field's
   * name.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView whiteLine;

  private LayoutMyKatesItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createVoiceMailSubjectTitle, @NonNull RelativeLayout mainList,
      @NonNull ImageView more, @NonNull ImageView newVmIndicator,
      @NonNull ImageView shortWhiteLine, @NonNull TextView textView1,
      @NonNull ImageView whiteLine) {
    this.rootView = rootView;
    this.createVoiceMailSubjectTitle = createVoiceMailSubjectTitle;
    this.mainList = mainList;
    this.more = more;
    this.newVmIndicator = newVmIndicator;
    this.shortWhiteLine = shortWhiteLine;
    this.textView1 = textView1;
    this.whiteLine = whiteLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyKatesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyKatesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated RelativeLayout rather than the parent,
    // which bind needs as its root.
    View root = inflater.inflate(R.layout.layout_my_kates_item, parent, false);
    // With attachToParent true, the parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyKatesItemBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept here so the lines after the labeled block know which
    // view was missing.
    int id;
    missingId: {
      id = R.id.createVoiceMailSubjectTitle;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself. It returns null when rootView is not a ViewGroup, so such a root fails right
      // here with this id in the message.
      TextView createVoiceMailSubjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailSubjectTitle == null) {
        break missingId;
      }

      id = R.id.main_list;
      RelativeLayout mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.new_vm_indicator;
      ImageView newVmIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newVmIndicator == null) {
        break missingId;
      }

      id = R.id.short_white_line;
      ImageView shortWhiteLine = ViewBindings.findChildViewById(rootView, id);
      if (shortWhiteLine == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.white_line;
      ImageView whiteLine = ViewBindings.findChildViewById(rootView, id);
      if (whiteLine == null) {
        break missingId;
      }

      // The cast is reached only after all seven lookups; a root other than a RelativeLayout fails
      // here with ClassCastException.
      return new LayoutMyKatesItemBinding((RelativeLayout) rootView, createVoiceMailSubjectTitle,
          mainList, more, newVmIndicator, shortWhiteLine, textView1, whiteLine);
    }
    // For example, if only white_line is absent, the first six lookups pass and the message names
    // white_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
