/*
 * Wraps the view_toast layout, a LinearLayout root that holds an icon ImageView and a text
 * TextView, and exposes each as a final field. Callers either go through the inflate overloads or
 * pass an existing view to bind. Either way, bind resolves toastIcon and then toastText, and
 * throws NullPointerException naming the first one missing.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ViewToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView toastIcon;
    /**
     * Refers to the same LinearLayout that getRoot returns.
     */
    @NonNull
    public final LinearLayout toastRootView;
    @NonNull
    public final TextView toastText;

    private ViewToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView toastIcon,
            @NonNull LinearLayout toastRootView, @NonNull TextView toastText) {
        this.rootView = rootView;
        this.toastIcon = toastIcon;
        this.toastRootView = toastRootView;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent only shapes the layout params; attachment happens below, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.view_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If a view with this id exists but is not an ImageView, the cast of the lookup result
            // throws ClassCastException instead of taking the missing-id path.
            ImageView toastIcon = ViewBindings.findChildViewById(rootView, R.id.toastIcon);
            if (toastIcon == null) {
                id = R.id.toastIcon;
                break missingId;
            }

            // The field is taken from the root by cast, not by lookup. The cast runs after the
            // toastIcon check, so a root that is not a LinearLayout and lacks toastIcon reports
            // the missing id rather than a ClassCastException.
            LinearLayout toastRootView = (LinearLayout) rootView;

            TextView toastText = ViewBindings.findChildViewById(rootView, R.id.toastText);
            if (toastText == null) {
                id = R.id.toastText;
                break missingId;
            }

            return new ViewToastBinding((LinearLayout) rootView, toastIcon, toastRootView,
                    toastText);
        }
        // The full resource name makes the message identify which required view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
