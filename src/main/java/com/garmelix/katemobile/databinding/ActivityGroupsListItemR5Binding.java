/*
 * Binds the activity_groups_list_item_r5 layout: a ConstraintLayout with an image and three text
 * views. bind finds the children in a fixed order, contact_image, contact_text, info, then name,
 * and stops at the first one absent. In that case it throws an exception naming that id, so a
 * returned binding always has all four fields set. The inflate overloads create the view tree and
 * then delegate to bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

@SuppressWarnings("AndroidJdkLibsChecker")
public final class ActivityGroupsListItemR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  private ActivityGroupsListItemR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImage, @NonNull TextView contactText, @NonNull TextView info,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactText = contactText;
    this.info = info;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupsListItemR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupsListItemR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root proper layout parameters without
    // adding it; the addView below does that only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_groups_list_item_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupsListItemR5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before every lookup, so a break leaves it pointing at the missing view. For
      // example, if info is absent, contact_image and contact_text are found first and the message
      // names info.
      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_text;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityGroupsListItemR5Binding((ConstraintLayout) rootView, contactImage,
          contactText, info, name);
    }
    // Runs only after a break, and converts the stored id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
