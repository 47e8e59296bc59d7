/*
 * Binds the progress overlay layout, whose root must be a NonClicableFrameLayout holding a
 * required message TextView. inflate passes the inflated root to bind. bind checks for the message
 * view and then builds a binding in which progressView and the root are the same object.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.NonClicableFrameLayout;
import com.garmelix.katemobile.R;

public final class IncludeProgressViewBinding implements ViewBinding {
  @NonNull
  private final NonClicableFrameLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final NonClicableFrameLayout progressView;

  private IncludeProgressViewBinding(@NonNull NonClicableFrameLayout rootView,
      @NonNull TextView message, @NonNull NonClicableFrameLayout progressView) {
    this.rootView = rootView;
    this.message = message;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public NonClicableFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws; a view of another class under the message id gives a
   * ClassCastException instead.
   */
  @NonNull
  public static IncludeProgressViewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // No lookup is done for progressView: the root itself is that view, so both fields hold one
      // object.
      NonClicableFrameLayout progressView = (NonClicableFrameLayout) rootView;

      return new IncludeProgressViewBinding((NonClicableFrameLayout) rootView, message,
          progressView);
    }
    // Reached only through the break; it reports the full resource name of the message id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
