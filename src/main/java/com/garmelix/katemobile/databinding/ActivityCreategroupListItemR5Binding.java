/*
 * Binds the activity_creategroup_list_item_r5 layout: a ConstraintLayout holding a delete button
 * and an included view that is wrapped in its own ActivityContactsListItemR5Binding. bind looks up
 * the two children in a fixed order and either returns a complete binding or throws, naming the
 * first missing id. The inflate overloads only build the view tree and leave all checking to bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

@SuppressWarnings("AndroidJdkLibsChecker")
public final class ActivityCreategroupListItemR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDelete;

  /**
   * Holds a nested binding rather than a raw view, so the included layout's children are reached
   * through this object.
   */
  @NonNull
  public final ActivityContactsListItemR5Binding swipeDeleteLayoutTopLayer;

  private ActivityCreategroupListItemR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDelete,
      @NonNull ActivityContactsListItemR5Binding swipeDeleteLayoutTopLayer) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.swipeDeleteLayoutTopLayer = swipeDeleteLayoutTopLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreategroupListItemR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreategroupListItemR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only shapes layout parameters; the explicit addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_creategroup_list_item_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreategroupListItemR5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup, so that after a break it still holds the id of the view
      // that was not found.
      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.swipeDeleteLayoutTopLayer;
      View swipeDeleteLayoutTopLayer = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteLayoutTopLayer == null) {
        break missingId;
      }
      // Here this class only checks that a view with this id exists. The view is then passed to
      // the other binding class's own bind.
      ActivityContactsListItemR5Binding binding_swipeDeleteLayoutTopLayer = ActivityContactsListItemR5Binding.bind(swipeDeleteLayoutTopLayer);

      return new ActivityCreategroupListItemR5Binding((ConstraintLayout) rootView, buttonDelete,
          binding_swipeDeleteLayoutTopLayer);
    }
    // Reached only by a break out of the block above. The numeric id is turned into its resource
    // name, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
