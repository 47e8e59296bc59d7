/*
 * Wraps the voicemail_listview_item_more layout, a RelativeLayout holding a ProgressBar and two
 * TextViews, and exposes each as a final field. Both inflate overloads inflate the layout and pass
 * its root to bind, and bind can also be called directly on a view inflated elsewhere. It checks
 * progressCircle, textViewLoading and title in that order and throws NullPointerException naming
 * the first one absent. A returned binding therefore always holds all three views.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class VoicemailListviewItemMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar progressCircle;
    @NonNull
    public final TextView textViewLoading;
    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, with every view already checked.
     */
    private VoicemailListviewItemMoreBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressCircle, @NonNull TextView textViewLoading,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.progressCircle = progressCircle;
        this.textViewLoading = textViewLoading;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoicemailListviewItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout attributes are not turned into layout params until
        // the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoicemailListviewItemMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params here; attaching is done below, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.voicemail_listview_item_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoicemailListviewItemMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If a view with this id exists but is of another class, the cast of the lookup result
            // throws ClassCastException instead of reaching the missing-id path.
            ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, R.id.progressCircle);
            if (progressCircle == null) {
                id = R.id.progressCircle;
                break missingId;
            }

            TextView textViewLoading = ViewBindings.findChildViewById(rootView, R.id.textViewLoading);
            if (textViewLoading == null) {
                id = R.id.textViewLoading;
                break missingId;
            }

            // As the last check, this is reported only when progressCircle and textViewLoading
            // were both found.
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout; this can happen only
            // after all three lookups succeed.
            return new VoicemailListviewItemMoreBinding((RelativeLayout) rootView, progressCircle,
                    textViewLoading, title);
        }
        // The numeric id is turned into its full resource name so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
