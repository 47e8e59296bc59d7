/*
 * Binds the layout_my_kates_separator layout, which exposes no child views, so the binding only
 * carries its RelativeLayout root. inflate passes the inflated view to bind, which checks it for
 * null and casts it.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;

public final class LayoutMyKatesSeparatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutMyKatesSeparatorBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyKatesSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyKatesSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the separator's own root for bind.
    View root = inflater.inflate(R.layout.layout_my_kates_separator, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyKatesSeparatorBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a RelativeLayout.
    return new LayoutMyKatesSeparatorBinding((RelativeLayout) rootView);
  }
}
