/*
 * Binds the layout_my_kates_item_r5_title layout, a ConstraintLayout root holding one subject text
 * view. Both inflate overloads feed bind, which finds tvSubject by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class LayoutMyKatesItemR5TitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubject;

  private LayoutMyKatesItemR5TitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyKatesItemR5TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyKatesItemR5TitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.layout_my_kates_item_r5_title, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyKatesItemR5TitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSubject;
      // The lookup covers the root's descendants only, so an id set on the root view itself would
      // not be found here.
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a ConstraintLayout.
      return new LayoutMyKatesItemR5TitleBinding((ConstraintLayout) rootView, tvSubject);
    }
    // With one lookup, id here is always R.id.tvSubject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
