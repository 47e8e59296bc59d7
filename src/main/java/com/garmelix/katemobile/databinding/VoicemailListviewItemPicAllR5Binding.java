/*
 * Inflates the voicemail_listview_item_pic_all_r5 layout, or takes a view that is already
 * inflated, and gathers its child views into one object of final, typed fields. Both inflate
 * overloads end in bind. bind looks up each required id in a fixed order and calls the private
 * constructor only when every lookup has found a view. Otherwise it throws an exception naming the
 * first id that was not found. The root must be a ConstraintLayout, because bind casts it for both
 * rootView and layoutRoot, so those two fields refer to the same object.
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

public final class VoicemailListviewItemPicAllR5Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type from View
   * to ConstraintLayout.
   */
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
  public final View buttonsLayout;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final ImageView editSelect;

  /**
   * This is the inflated root itself, cast in bind, not a separate child found by id; it always
   * equals what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility changes the visibility
   * of every view it references.
   */
  @NonNull
  public final Group mainList;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView newOrUrgent;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewLength;

  @NonNull
  public final View viewDividerBottom;

  private VoicemailListviewItemPicAllR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnListviewDelete, @NonNull ImageView btnListviewFoward,
      @NonNull ImageView btnListviewMore, @NonNull ImageView btnListviewPlay,
      @NonNull ImageView btnListviewReply, @NonNull View buttonsLayout,
      @NonNull ImageView contactImage, @NonNull TextView contactText,
      @NonNull ImageView editSelect, @NonNull ConstraintLayout layoutRoot,
      @NonNull Group mainList, @NonNull ImageView more, @NonNull ImageView newOrUrgent,
      @NonNull ImageView photo, @NonNull ProgressBar progressBar1, @NonNull TextView textViewFrom,
      @NonNull TextView textViewInfo, @NonNull TextView textViewLength,
      @NonNull View viewDividerBottom) {
    this.rootView = rootView;
    this.btnListviewDelete = btnListviewDelete;
    this.btnListviewFoward = btnListviewFoward;
    this.btnListviewMore = btnListviewMore;
    this.btnListviewPlay = btnListviewPlay;
    this.btnListviewReply = btnListviewReply;
    this.buttonsLayout = buttonsLayout;
    this.contactImage = contactImage;
    this.contactText = contactText;
    this.editSelect = editSelect;
    this.layoutRoot = layoutRoot;
    this.mainList = mainList;
    this.more = more;
    this.newOrUrgent = newOrUrgent;
    this.photo = photo;
    this.progressBar1 = progressBar1;
    this.textViewFrom = textViewFrom;
    this.textViewInfo = textViewInfo;
    this.textViewLength = textViewLength;
    this.viewDividerBottom = viewDividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicemailListviewItemPicAllR5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no LayoutParams until the
    // caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicemailListviewItemPicAllR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand afterwards makes inflate return the new row rather than
    // parent, while parent still lets the root's layout parameters be built for it.
    View root = inflater.inflate(R.layout.voicemail_listview_item_pic_all_r5, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicemailListviewItemPicAllR5Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block is an early exit: any break skips the return and falls through to the
    // exception with id still holding the failed lookup. For example, if btn_listview_more is
    // missing, the two earlier lookups succeed, id becomes R.id.btn_listview_more, the block
    // breaks, and the message names that resource; the later ids are never checked.
    missingId: {
      id = R.id.btn_listview_delete;
      ImageView btnListviewDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnListviewDelete == null) {
        break missingId;
      }

      id = R.id.btn_listview_foward;
      ImageView btnListviewFoward = ViewBindings.findChildViewById(rootView, id);
      if (btnListviewFoward == null) {
        break missingId;
      }

      id = R.id.btn_listview_more;
      ImageView btnListviewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnListviewMore == null) {
        break missingId;
      }

      id = R.id.btn_listview_play;
      ImageView btnListviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnListviewPlay == null) {
        break missingId;
      }

      id = R.id.btn_listview_reply;
      ImageView btnListviewReply = ViewBindings.findChildViewById(rootView, id);
      if (btnListviewReply == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      View buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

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

      id = R.id.edit_select;
      ImageView editSelect = ViewBindings.findChildViewById(rootView, id);
      if (editSelect == null) {
        break missingId;
      }

      // The missing-id path does not cover this cast: a root of another view type throws
      // ClassCastException instead.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.main_list;
      Group mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.new_or_urgent;
      ImageView newOrUrgent = ViewBindings.findChildViewById(rootView, id);
      if (newOrUrgent == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewLength;
      TextView textViewLength = ViewBindings.findChildViewById(rootView, id);
      if (textViewLength == null) {
        break missingId;
      }

      id = R.id.viewDividerBottom;
      View viewDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBottom == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned a view.
      return new VoicemailListviewItemPicAllR5Binding((ConstraintLayout) rootView,
          btnListviewDelete, btnListviewFoward, btnListviewMore, btnListviewPlay, 
          btnListviewReply, buttonsLayout, contactImage, contactText, editSelect, layoutRoot,
          mainList, more, newOrUrgent, photo, progressBar1, textViewFrom, textViewInfo,
          textViewLength, viewDividerBottom);
    }
    // getResourceName turns the integer id into its full resource name (package, type and entry),
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
