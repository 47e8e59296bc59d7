/*
 * Gives typed access to the views of the voicemail_listview_item_all_r5 layout: a ConstraintLayout
 * row with ImageViews, TextViews, a ProgressBar, a Group and two plain divider Views. A row is
 * built either by inflating the layout here or by binding a view inflated elsewhere, and both
 * paths end in bind. bind looks up every child in field order and throws on the first one absent.
 * The constructor is private and only bind calls it, so every field of a binding refers to a view
 * that was found and needs no null check.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class VoicemailListviewItemAllR5Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView btnListviewDelete;
    @NonNull
    public final ImageView btnListviewFoward;
    @NonNull
    public final ImageView btnListviewMore;
    @NonNull
    public final ImageView btnListviewPlay;
    @NonNull
    public final ImageView btnListviewReply;
    @NonNull
    public final ImageView contactImage;
    @NonNull
    public final TextView contactText;
    @NonNull
    public final ImageView editSelect;
    /**
     * Same ConstraintLayout that getRoot returns; bind fills it from the root by cast, not by a
     * child lookup.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;
    @NonNull
    public final ImageView more;
    @NonNull
    public final ImageView newOrUrgent;
    @NonNull
    public final ProgressBar progressBar1;
    /**
     * A ConstraintLayout Group, so setting its visibility changes the visibility of the views it
     * references.
     */
    @NonNull
    public final Group selectedControls;
    @NonNull
    public final TextView textViewFrom;
    @NonNull
    public final TextView textViewInfo;
    @NonNull
    public final TextView textViewLength;
    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewDividerBottom;
    @NonNull
    public final View viewDividerVertical;

    /**
     * Only bind calls this, so the arguments are always the views bind found, in the same order as
     * the fields.
     */
    private VoicemailListviewItemAllR5Binding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnListviewDelete, @NonNull ImageView btnListviewFoward,
            @NonNull ImageView btnListviewMore, @NonNull ImageView btnListviewPlay,
            @NonNull ImageView btnListviewReply, @NonNull ImageView contactImage,
            @NonNull TextView contactText, @NonNull ImageView editSelect,
            @NonNull ConstraintLayout layoutRoot, @NonNull ImageView more,
            @NonNull ImageView newOrUrgent, @NonNull ProgressBar progressBar1,
            @NonNull Group selectedControls, @NonNull TextView textViewFrom,
            @NonNull TextView textViewInfo, @NonNull TextView textViewLength,
            @NonNull View viewDividerBottom, @NonNull View viewDividerVertical) {
        this.rootView = rootView;
        this.btnListviewDelete = btnListviewDelete;
        this.btnListviewFoward = btnListviewFoward;
        this.btnListviewMore = btnListviewMore;
        this.btnListviewPlay = btnListviewPlay;
        this.btnListviewReply = btnListviewReply;
        this.contactImage = contactImage;
        this.contactText = contactText;
        this.editSelect = editSelect;
        this.layoutRoot = layoutRoot;
        this.more = more;
        this.newOrUrgent = newOrUrgent;
        this.progressBar1 = progressBar1;
        this.selectedControls = selectedControls;
        this.textViewFrom = textViewFrom;
        this.textViewInfo = textViewInfo;
        this.textViewLength = textViewLength;
        this.viewDividerBottom = viewDividerBottom;
        this.viewDividerVertical = viewDividerVertical;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoicemailListviewItemAllR5Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout attributes on the layout's root are not turned into layout params
        // until the row is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoicemailListviewItemAllR5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build layout params that fit it, while false keeps
        // the inflater from adding the view. The next lines attach it, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.voicemail_listview_item_all_r5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoicemailListviewItemAllR5Binding bind(@NonNull View rootView) {
        // Holds the id of the first missing view. It is read only after a break, and every break
        // sets it first, which satisfies Java's definite-assignment rule for the read after the
        // block.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first null, so when several views are
            // absent only the earliest is reported. For example, a row missing both contact_text
            // and more reports contact_text.
            ImageView btnListviewDelete = ViewBindings.findChildViewById(rootView, R.id.btn_listview_delete);
            if (btnListviewDelete == null) {
                id = R.id.btn_listview_delete;
                break missingId;
            }

            ImageView btnListviewFoward = ViewBindings.findChildViewById(rootView, R.id.btn_listview_foward);
            if (btnListviewFoward == null) {
                id = R.id.btn_listview_foward;
                break missingId;
            }

            ImageView btnListviewMore = ViewBindings.findChildViewById(rootView, R.id.btn_listview_more);
            if (btnListviewMore == null) {
                id = R.id.btn_listview_more;
                break missingId;
            }

            ImageView btnListviewPlay = ViewBindings.findChildViewById(rootView, R.id.btn_listview_play);
            if (btnListviewPlay == null) {
                id = R.id.btn_listview_play;
                break missingId;
            }

            ImageView btnListviewReply = ViewBindings.findChildViewById(rootView, R.id.btn_listview_reply);
            if (btnListviewReply == null) {
                id = R.id.btn_listview_reply;
                break missingId;
            }

            ImageView contactImage = ViewBindings.findChildViewById(rootView, R.id.contact_image);
            if (contactImage == null) {
                id = R.id.contact_image;
                break missingId;
            }

            TextView contactText = ViewBindings.findChildViewById(rootView, R.id.contact_text);
            if (contactText == null) {
                id = R.id.contact_text;
                break missingId;
            }

            ImageView editSelect = ViewBindings.findChildViewById(rootView, R.id.edit_select);
            if (editSelect == null) {
                id = R.id.edit_select;
                break missingId;
            }

            // The root fills the layoutRoot field. The cast throws ClassCastException if the root
            // is not a ConstraintLayout, and it runs only after the eight lookups above succeed.
            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

            ImageView more = ViewBindings.findChildViewById(rootView, R.id.more);
            if (more == null) {
                id = R.id.more;
                break missingId;
            }

            ImageView newOrUrgent = ViewBindings.findChildViewById(rootView, R.id.new_or_urgent);
            if (newOrUrgent == null) {
                id = R.id.new_or_urgent;
                break missingId;
            }

            // If a view with this id exists but is not a ProgressBar, the cast of the lookup
            // result throws ClassCastException instead of taking the missing-id path.
            ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, R.id.progressBar1);
            if (progressBar1 == null) {
                id = R.id.progressBar1;
                break missingId;
            }

            // A Group can be found by id like any other child because it is itself a View inside
            // the ConstraintLayout.
            Group selectedControls = ViewBindings.findChildViewById(rootView, R.id.selected_Controls);
            if (selectedControls == null) {
                id = R.id.selected_Controls;
                break missingId;
            }

            TextView textViewFrom = ViewBindings.findChildViewById(rootView, R.id.textViewFrom);
            if (textViewFrom == null) {
                id = R.id.textViewFrom;
                break missingId;
            }

            TextView textViewInfo = ViewBindings.findChildViewById(rootView, R.id.textViewInfo);
            if (textViewInfo == null) {
                id = R.id.textViewInfo;
                break missingId;
            }

            TextView textViewLength = ViewBindings.findChildViewById(rootView, R.id.textViewLength);
            if (textViewLength == null) {
                id = R.id.textViewLength;
                break missingId;
            }

            // Because the type is View, any view class with this id satisfies the lookup; only its
            // absence fails.
            View viewDividerBottom = ViewBindings.findChildViewById(rootView, R.id.viewDividerBottom);
            if (viewDividerBottom == null) {
                id = R.id.viewDividerBottom;
                break missingId;
            }

            View viewDividerVertical = ViewBindings.findChildViewById(rootView, R.id.viewDividerVertical);
            if (viewDividerVertical == null) {
                id = R.id.viewDividerVertical;
                break missingId;
            }

            // The root is passed twice, as the root and as layoutRoot, so both names point to one
            // view.
            return new VoicemailListviewItemAllR5Binding((ConstraintLayout) rootView,
                    btnListviewDelete, btnListviewFoward, btnListviewMore, btnListviewPlay,
                    btnListviewReply, contactImage, contactText, editSelect, layoutRoot, more,
                    newOrUrgent, progressBar1, selectedControls, textViewFrom, textViewInfo,
                    textViewLength, viewDividerBottom, viewDividerVertical);
        }
        // getResourceName gives the package:type/entry name of the first missing id. Throwing here
        // instead of returning null is what keeps every field of a returned binding non-null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
