/*
 * Turns the activity_contacts_list_item_r5 layout into an object holding typed references to its
 * ConstraintLayout root and four child views. Both inflate overloads end in bind. bind looks up
 * contact_image, contact_text, info and name in that order and stops at the first one it cannot
 * find, throwing a NullPointerException that names its resource. The private constructor runs only
 * when all four are found, so every public field of a returned binding is non-null.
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

/**
 * The binding for a contacts list item view.
 */
public final class ActivityContactsListItemR5Binding implements ViewBinding {
      
    /**
     * The root view
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The contact image view
     */
    @NonNull
    public final ImageView contactImage;

    /**
     * The contact text view
     */
    @NonNull
    public final TextView contactText;

    /**
     * The contact info view
     */
    @NonNull
    public final TextView info;

    /**
     * The contact name view
     */
    @NonNull
    public final TextView name;

    // ____________________________________________________________
    // Constructor
    // ____________________________________________________________

    private ActivityContactsListItemR5Binding(@NonNull ConstraintLayout rootView,
                                                  @NonNull ImageView contactImage, @NonNull TextView contactText, @NonNull TextView info,
                                                  @NonNull TextView name) {
          this.rootView = rootView;
          this.contactImage = contactImage;
          this.contactText = contactText;
          this.info = info;
          this.name = name;
      }

    // ____________________________________________________________
    // ViewBinding
    // ____________________________________________________________

    @Override
    @NonNull public ConstraintLayout getRoot() {
        return rootView;
    }

    // ____________________________________________________________
    // Inflate and bind
    // ____________________________________________________________

    @NonNull public static ActivityContactsListItemR5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ActivityContactsListItemR5Binding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent,
                                                                        boolean attachToParent) {
        // False is passed so that inflate returns the layout's own root rather than parent, which
        // is the view bind needs. parent, if given, only supplies the root's layout params, and
        // attaching is done by hand below.
        var root = inflater.inflate(R.layout.activity_contacts_list_item_r5, parent, false);

        // Asking to attach while passing a null parent fails with a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull public static ActivityContactsListItemR5Binding bind(@NonNull View rootView) {

        // id is overwritten just before each lookup, so after a null result it still holds that
        // view's ID for the error below. For example, if info is the first view missing, the
        // message ends with the resource name of R.id.info.
        var id = R.id.contact_image;
        ImageView contactImage = ViewBindings.findChildViewById(rootView, id);

        if (contactImage != null) {
            id = R.id.contact_text;
            TextView contactText = ViewBindings.findChildViewById(rootView, id);

            if (contactText != null) {
                id = R.id.info;
                TextView info = ViewBindings.findChildViewById(rootView, id);

                if (info != null) {
                    id = R.id.name;
                    TextView name = ViewBindings.findChildViewById(rootView, id);

                    if (name != null) {

                        // The root is cast only after all four children are found, so a root that
                        // is not a ConstraintLayout throws ClassCastException here rather than the
                        // missing-view error.
                        return new ActivityContactsListItemR5Binding(
                            (ConstraintLayout) rootView, contactImage,
                            contactText, info, name);
                    }
                }
            }
        }

        // Reached only after a null lookup. getResourceName turns the numeric ID into its full
        // package:type/name form for the message.
        var res = rootView.getResources();
        var rName = res.getResourceName(id);
        var error = "Missing required view with ID: ".concat(rName);

        throw new NullPointerException(error);
    }
}
