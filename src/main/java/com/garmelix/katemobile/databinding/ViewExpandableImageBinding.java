/*
 * Wraps the view_expandable_image layout and exposes two ImageViews and the root ConstraintLayout
 * as typed fields. Inflating here and binding an existing view both end in bind. bind looks up the
 * children in a fixed order and throws on the first one that is absent, so any binding it returns
 * holds every view.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ViewExpandableImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView attachedImage;
    @NonNull
    public final ImageView clearImage;
    /**
     * This is the same object that getRoot returns, because bind passes the root for both, so
     * changes made through either name affect one view.
     */
    @NonNull
    public final ConstraintLayout framePhoto;

    private ViewExpandableImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView attachedImage, @NonNull ImageView clearImage,
            @NonNull ConstraintLayout framePhoto) {
        this.rootView = rootView;
        this.attachedImage = attachedImage;
        this.clearImage = clearImage;
        this.framePhoto = framePhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewExpandableImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewExpandableImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build fitting layout params; the view is attached on the next
        // lines, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_expandable_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewExpandableImageBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup records its id and breaks out of this labeled block, which skips the
        // return. For example, if attached_image and clear_image are both absent, only
        // attached_image is reported, because it is checked first.
        missingId: {
            ImageView attachedImage = ViewBindings.findChildViewById(rootView, R.id.attached_image);
            if (attachedImage == null) {
                id = R.id.attached_image;
                break missingId;
            }

            ImageView clearImage = ViewBindings.findChildViewById(rootView, R.id.clear_image);
            if (clearImage == null) {
                id = R.id.clear_image;
                break missingId;
            }

            // The root itself needs no lookup. The cast throws ClassCastException if the root is
            // not a ConstraintLayout.
            ConstraintLayout framePhoto = (ConstraintLayout) rootView;

            return new ViewExpandableImageBinding((ConstraintLayout) rootView, attachedImage,
                    clearImage, framePhoto);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message names the view, for example id/clear_image, rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
