/*
 * Binds R.layout.fragement_tagged_vm_listview, a LinearLayout holding one ListView. inflate builds
 * the tree and passes it to bind, which finds the list and stores it with the root. bind fails
 * with NullPointerException when the list is absent, and with ClassCastException when the root is
 * not a LinearLayout.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class FragementTaggedVmListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  private FragementTaggedVmListviewBinding(@NonNull LinearLayout rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragementTaggedVmListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragementTaggedVmListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since the add is done here by hand
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.fragement_tagged_vm_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragementTaggedVmListviewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Uses the platform id rather than an app id, so a failure message reads Missing required
      // view with ID: android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragementTaggedVmListviewBinding((LinearLayout) rootView, list);
    }
    // Only reached after the break above, with id still android.R.id.list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
