/*
 * Wraps the view_tutorial layout, a LinearLayout root with two TextViews, tvOk and tvText, exposed
 * as final fields. Both inflate overloads inflate the layout and pass its root to bind. bind
 * checks tv_ok and then tv_text, and throws on the first one absent.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ViewTutorialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvOk;
    @NonNull
    public final TextView tvText;

    private ViewTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOk,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvOk = tvOk;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout attributes set on the layout's root are not turned into layout
        // params until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand below rather than by the inflater, so it needs a
        // non-null parent when true.
        View root = inflater.inflate(R.layout.view_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTutorialBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup searches below the root, and a null here means the layout has no view
            // with this id; the remaining lookups are then skipped.
            TextView tvOk = ViewBindings.findChildViewById(rootView, R.id.tv_ok);
            if (tvOk == null) {
                id = R.id.tv_ok;
                break missingId;
            }

            TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
            if (tvText == null) {
                id = R.id.tv_text;
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout; it runs only
            // after both lookups succeed.
            return new ViewTutorialBinding((LinearLayout) rootView, tvOk, tvText);
        }
        // Turns the numeric id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
