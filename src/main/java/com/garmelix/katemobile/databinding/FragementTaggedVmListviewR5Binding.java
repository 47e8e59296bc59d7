/*
 * Binds R.layout.fragement_tagged_vm_listview_r5, whose top view is itself the RecyclerView. No
 * child lookup is done, so no missing-view error can arise. inflate builds the tree and passes it
 * to bind, which casts the root and stores it in both fields.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;

public final class FragementTaggedVmListviewR5Binding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView taggedVoiceMailsListView;

  private FragementTaggedVmListviewR5Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView taggedVoiceMailsListView) {
    this.rootView = rootView;
    this.taggedVoiceMailsListView = taggedVoiceMailsListView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragementTaggedVmListviewR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragementTaggedVmListviewR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragement_tagged_vm_listview_r5, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragementTaggedVmListviewR5Binding bind(@NonNull View rootView) {
    // Checked despite the annotation, so a null root fails here with the message rootView rather
    // than yielding a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list field and rootView refer to the same object; a root of any other type makes this
    // cast throw ClassCastException.
    RecyclerView taggedVoiceMailsListView = (RecyclerView) rootView;

    return new FragementTaggedVmListviewR5Binding((RecyclerView) rootView,
        taggedVoiceMailsListView);
  }
}
