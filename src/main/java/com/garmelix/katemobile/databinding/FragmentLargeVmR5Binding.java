/*
 * Gives typed access to the 24 views of the fragment_large_vm_r5 layout, so callers read fields
 * instead of repeating lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind searches under that root for each expected view by resource ID, in a fixed order, and
 * builds an instance only when all of them are found. The root itself is cast to ConstraintLayout
 * and returned by getRoot. The constructor is private, so every instance comes from bind, and a
 * layout lacking any listed ID makes bind throw instead of returning a partial object.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.tags.TagsTokenCompleteTextView;

public final class FragmentLargeVmR5Binding implements ViewBinding {
  /**
   * Top view that bind received; every other field is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confidentialExpirationTimer;

  @NonNull
  public final TextView confidentialIndicator;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final ImageView contactTransition;

  @NonNull
  public final EditText editNote;

  @NonNull
  public final ConstraintLayout editNoteContainer;

  /**
   * Typed with the app's own token view, so the element with this ID must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TagsTokenCompleteTextView editTags;

  @NonNull
  public final ImageView icntags;

  @NonNull
  public final ImageView ivAddTagsNotes;

  @NonNull
  public final ConstraintLayout messageInfo;

  @NonNull
  public final ImageView newOrUrgent;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final TextView receivedDate;

  /**
   * Held only as a plain View, so any view type with this ID satisfies bind, and callers need a
   * cast for anything beyond View methods.
   */
  @NonNull
  public final View unselectedInfo;

  @NonNull
  public final ImageView vmPhotoLargeView;

  @NonNull
  public final ImageView voiceMailDetailForwardAllButton;

  @NonNull
  public final ConstraintLayout voiceMailDetailReplyAll;

  @NonNull
  public final ImageView voiceMailDetailReplyAllButton;

  @NonNull
  public final TextView voiceMailDetailReplyAllNames;

  @NonNull
  public final NestedScrollView voiceMailDetailScrollContainer;

  @NonNull
  public final TextView voiceMailDetailUrgentIndicator;

  @NonNull
  public final TextView voiceMaildDetailReplyAllTitle;

  /**
   * Stores the references without checking them, relying on bind having already rejected any null
   * lookup.
   */
  private FragmentLargeVmR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confidentialExpirationTimer, @NonNull TextView confidentialIndicator,
      @NonNull ImageView contactImage, @NonNull TextView contactText,
      @NonNull ImageView contactTransition, @NonNull EditText editNote,
      @NonNull ConstraintLayout editNoteContainer, @NonNull TagsTokenCompleteTextView editTags,
      @NonNull ImageView icntags, @NonNull ImageView ivAddTagsNotes,
      @NonNull ConstraintLayout messageInfo, @NonNull ImageView newOrUrgent,
      @NonNull TextView phoneNumber, @NonNull ProgressIndicatorView progressIndicator,
      @NonNull TextView receivedDate, @NonNull View unselectedInfo,
      @NonNull ImageView vmPhotoLargeView, @NonNull ImageView voiceMailDetailForwardAllButton,
      @NonNull ConstraintLayout voiceMailDetailReplyAll,
      @NonNull ImageView voiceMailDetailReplyAllButton,
      @NonNull TextView voiceMailDetailReplyAllNames,
      @NonNull NestedScrollView voiceMailDetailScrollContainer,
      @NonNull TextView voiceMailDetailUrgentIndicator,
      @NonNull TextView voiceMaildDetailReplyAllTitle) {
    this.rootView = rootView;
    this.confidentialExpirationTimer = confidentialExpirationTimer;
    this.confidentialIndicator = confidentialIndicator;
    this.contactImage = contactImage;
    this.contactText = contactText;
    this.contactTransition = contactTransition;
    this.editNote = editNote;
    this.editNoteContainer = editNoteContainer;
    this.editTags = editTags;
    this.icntags = icntags;
    this.ivAddTagsNotes = ivAddTagsNotes;
    this.messageInfo = messageInfo;
    this.newOrUrgent = newOrUrgent;
    this.phoneNumber = phoneNumber;
    this.progressIndicator = progressIndicator;
    this.receivedDate = receivedDate;
    this.unselectedInfo = unselectedInfo;
    this.vmPhotoLargeView = vmPhotoLargeView;
    this.voiceMailDetailForwardAllButton = voiceMailDetailForwardAllButton;
    this.voiceMailDetailReplyAll = voiceMailDetailReplyAll;
    this.voiceMailDetailReplyAllButton = voiceMailDetailReplyAllButton;
    this.voiceMailDetailReplyAllNames = voiceMailDetailReplyAllNames;
    this.voiceMailDetailScrollContainer = voiceMailDetailScrollContainer;
    this.voiceMailDetailUrgentIndicator = voiceMailDetailUrgentIndicator;
    this.voiceMaildDetailReplyAllTitle = voiceMaildDetailReplyAllTitle;
  }

  /**
   * Returns the same object bind was given, typed as ConstraintLayout because bind casts it to
   * that type before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and stays
   * detached for the caller to place.
   */
  @NonNull
  public static FragmentLargeVmR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLargeVmR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always tells the inflater not to attach and adds the view by hand afterward, so bind sees
    // the layout's own root in both cases; parent is still passed so the root's layout params are
    // built from it.
    View root = inflater.inflate(R.layout.fragment_large_vm_r5, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so callers
    // must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, not only one just inflated, provided it is a ConstraintLayout with all 24
   * IDs beneath it; each lookup first sets id, so after a failure id still names the view that was
   * missing.
   */
  @NonNull
  public static FragmentLargeVmR5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this labeled block, and only a run with no nulls reaches the
    // return inside it. Example: if R.id.editNote is absent, the first five lookups succeed, the
    // sixth returns null, id stays R.id.editNote and control jumps to the throw below.
    missingId: {
      id = R.id.confidentialExpirationTimer;
      TextView confidentialExpirationTimer = ViewBindings.findChildViewById(rootView, id);
      if (confidentialExpirationTimer == null) {
        break missingId;
      }

      id = R.id.confidentialIndicator;
      TextView confidentialIndicator = ViewBindings.findChildViewById(rootView, id);
      if (confidentialIndicator == null) {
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

      id = R.id.contact_transition;
      ImageView contactTransition = ViewBindings.findChildViewById(rootView, id);
      if (contactTransition == null) {
        break missingId;
      }

      id = R.id.editNote;
      EditText editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.editNoteContainer;
      ConstraintLayout editNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (editNoteContainer == null) {
        break missingId;
      }

      id = R.id.editTags;
      TagsTokenCompleteTextView editTags = ViewBindings.findChildViewById(rootView, id);
      if (editTags == null) {
        break missingId;
      }

      id = R.id.icntags;
      ImageView icntags = ViewBindings.findChildViewById(rootView, id);
      if (icntags == null) {
        break missingId;
      }

      id = R.id.iv_add_tags_notes;
      ImageView ivAddTagsNotes = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTagsNotes == null) {
        break missingId;
      }

      id = R.id.message_info;
      ConstraintLayout messageInfo = ViewBindings.findChildViewById(rootView, id);
      if (messageInfo == null) {
        break missingId;
      }

      id = R.id.new_or_urgent;
      ImageView newOrUrgent = ViewBindings.findChildViewById(rootView, id);
      if (newOrUrgent == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.received_date;
      TextView receivedDate = ViewBindings.findChildViewById(rootView, id);
      if (receivedDate == null) {
        break missingId;
      }

      // Looked up as a plain View to match its field, so the layout may use any view class for
      // this ID.
      id = R.id.unselected_Info;
      View unselectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (unselectedInfo == null) {
        break missingId;
      }

      id = R.id.vmPhotoLargeView;
      ImageView vmPhotoLargeView = ViewBindings.findChildViewById(rootView, id);
      if (vmPhotoLargeView == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailForwardAllButton;
      ImageView voiceMailDetailForwardAllButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailForwardAllButton == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailReplyAll;
      ConstraintLayout voiceMailDetailReplyAll = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailReplyAll == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailReplyAllButton;
      ImageView voiceMailDetailReplyAllButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailReplyAllButton == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailReplyAllNames;
      TextView voiceMailDetailReplyAllNames = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailReplyAllNames == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailScrollContainer;
      NestedScrollView voiceMailDetailScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailScrollContainer == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailUrgentIndicator;
      TextView voiceMailDetailUrgentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailUrgentIndicator == null) {
        break missingId;
      }

      id = R.id.voiceMaildDetailReplyAllTitle;
      TextView voiceMaildDetailReplyAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceMaildDetailReplyAllTitle == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root that is not a ConstraintLayout
      // fails here with ClassCastException, not with the missing-view error.
      return new FragmentLargeVmR5Binding((ConstraintLayout) rootView, confidentialExpirationTimer,
          confidentialIndicator, contactImage, contactText, contactTransition, editNote,
          editNoteContainer, editTags, icntags, ivAddTagsNotes, messageInfo, newOrUrgent,
          phoneNumber, progressIndicator, receivedDate, unselectedInfo, vmPhotoLargeView,
          voiceMailDetailForwardAllButton, voiceMailDetailReplyAll, voiceMailDetailReplyAllButton,
          voiceMailDetailReplyAllNames, voiceMailDetailScrollContainer,
          voiceMailDetailUrgentIndicator, voiceMaildDetailReplyAllTitle);
    }
    // Turns the ID left in id into its full resource name, in package:type/entry form, so the
    // message names the absent view; the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
