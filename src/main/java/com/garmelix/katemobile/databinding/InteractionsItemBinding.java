/*
 * Binds a list-item layout with a ConstraintLayout root and one required TextView. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the text view and either
 * returns the binding or throws a NullPointerException naming the missing id.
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

public final class InteractionsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView interactionsItemText;

  private InteractionsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView interactionsItemText) {
    this.rootView = rootView;
    this.interactionsItemText = interactionsItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params keeps the inflater from attaching the root itself. The
    // root is added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.interactions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionsItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id is set before the lookup, so the throw below reports this id if the view is absent.
      id = R.id.interactionsItemText;
      TextView interactionsItemText = ViewBindings.findChildViewById(rootView, id);
      if (interactionsItemText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new InteractionsItemBinding((ConstraintLayout) rootView, interactionsItemText);
    }
    // Runs only after the break; getResourceName gives the name in the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
