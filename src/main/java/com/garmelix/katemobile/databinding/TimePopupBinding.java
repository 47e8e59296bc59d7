/*
 * Wraps the time_popup layout so callers get its root ConstraintLayout and its btn_popup TextView
 * as typed fields. Inflating here and binding an already inflated view both end in bind, which
 * checks that the view is present before any binding is built.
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

public final class TimePopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView btnPopup;

    /**
     * Private, so bind is the only way to get an instance, and every field holds a view that bind
     * has already found.
     */
    private TimePopupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPopup) {
        this.rootView = rootView;
        this.btnPopup = btnPopup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimePopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout attributes set on the layout's root are not turned into layout
        // params until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that fit it; attaching
        // is done on the next lines, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.time_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimePopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            TextView btnPopup = ViewBindings.findChildViewById(rootView, R.id.btn_popup);
            if (btnPopup == null) {
                id = R.id.btn_popup;
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new TimePopupBinding((ConstraintLayout) rootView, btnPopup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
