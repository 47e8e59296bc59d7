/*
 * Gives typed access to the 25 required children of the activity_contact_details_r5 layout plus
 * its FrameLayout root. inflate creates the view tree without letting the inflater attach it,
 * optionally adds it to the given parent and hands the root to bind. bind fetches every child by
 * id in one fixed order and builds the binding only if all of them are present; otherwise it
 * throws, naming the first id it failed to find. The fields are final and set only by the private
 * constructor, so a binding never holds a missing view.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

/**
 * Each public field mirrors one view id in the layout; several of them are layout helpers rather
 * than content views.
 */
public final class ActivityContactDetailsR5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView contactAbbrev;

  @NonNull
  public final TextView contactGroupsTitle;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactNote;

  @NonNull
  public final TextView contactNoteTitle;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView email;

  /**
   * emailInfo, kateInfo and phoneInfo are ConstraintLayout Groups, which only apply one visibility
   * to all the views they reference.
   */
  @NonNull
  public final Group emailInfo;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView groupsText;

  /**
   * guideEnd and guideStart are Guidelines, invisible position markers that other views in a
   * ConstraintLayout can be constrained to.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView kateCall;

  @NonNull
  public final Group kateInfo;

  @NonNull
  public final TextView kateNumber;

  @NonNull
  public final ImageView kateRecordVm;

  @NonNull
  public final TextView kateTitle;

  @NonNull
  public final ImageView phoneCall;

  @NonNull
  public final Group phoneInfo;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final ImageView sendEmail;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so the only way to get an instance is bind, which supplies the root and all 25
   * children in the order it looked them up.
   */
  private ActivityContactDetailsR5Binding(@NonNull FrameLayout rootView, @NonNull TextView back,
      @NonNull TextView contactAbbrev, @NonNull TextView contactGroupsTitle,
      @NonNull ImageView contactImage, @NonNull TextView contactNote,
      @NonNull TextView contactNoteTitle, @NonNull TextView contactText, @NonNull TextView edit,
      @NonNull TextView email, @NonNull Group emailInfo, @NonNull TextView emailTitle,
      @NonNull TextView groupsText, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
      @NonNull ImageView kateCall, @NonNull Group kateInfo, @NonNull TextView kateNumber,
      @NonNull ImageView kateRecordVm, @NonNull TextView kateTitle, @NonNull ImageView phoneCall,
      @NonNull Group phoneInfo, @NonNull TextView phoneNumber, @NonNull TextView phoneTitle,
      @NonNull ImageView sendEmail, @NonNull ImageView viewTopBackground) {
    // Assignments only; no view is checked here because bind has already rejected any null.
    this.rootView = rootView;
    this.back = back;
    this.contactAbbrev = contactAbbrev;
    this.contactGroupsTitle = contactGroupsTitle;
    this.contactImage = contactImage;
    this.contactNote = contactNote;
    this.contactNoteTitle = contactNoteTitle;
    this.contactText = contactText;
    this.edit = edit;
    this.email = email;
    this.emailInfo = emailInfo;
    this.emailTitle = emailTitle;
    this.groupsText = groupsText;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.kateCall = kateCall;
    this.kateInfo = kateInfo;
    this.kateNumber = kateNumber;
    this.kateRecordVm = kateRecordVm;
    this.kateTitle = kateTitle;
    this.phoneCall = phoneCall;
    this.phoneInfo = phoneInfo;
    this.phoneNumber = phoneNumber;
    this.phoneTitle = phoneTitle;
    this.sendEmail = sendEmail;
    this.viewTopBackground = viewTopBackground;
  }

  /**
   * Returns the same FrameLayout that bind cast, which is the view that inflate produced.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailsR5Binding inflate(@NonNull LayoutInflater inflater) {
    // This inflate has no parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDetailsR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root itself; when attachToParent
    // is true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_contact_details_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactDetailsR5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      // Each lookup returns null when the id is absent under rootView; the break then skips every
      // later lookup, so at most one missing id is reported.
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contact_abbrev;
      TextView contactAbbrev = ViewBindings.findChildViewById(rootView, id);
      if (contactAbbrev == null) {
        break missingId;
      }

      id = R.id.contact_groups_title;
      TextView contactGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactGroupsTitle == null) {
        break missingId;
      }

      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_note;
      TextView contactNote = ViewBindings.findChildViewById(rootView, id);
      if (contactNote == null) {
        break missingId;
      }

      id = R.id.contact_note_title;
      TextView contactNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactNoteTitle == null) {
        break missingId;
      }

      id = R.id.contact_text;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_info;
      // The generic return takes its type from the variable, so a view with this id but of another
      // class throws ClassCastException instead of being treated as missing.
      Group emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.groups_text;
      TextView groupsText = ViewBindings.findChildViewById(rootView, id);
      if (groupsText == null) {
        break missingId;
      }

      id = R.id.guideEnd;
      // Guidelines are looked up like any other view, so removing one from the layout also makes
      // bind fail.
      Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guideStart;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.kate_call;
      ImageView kateCall = ViewBindings.findChildViewById(rootView, id);
      if (kateCall == null) {
        break missingId;
      }

      id = R.id.kate_info;
      Group kateInfo = ViewBindings.findChildViewById(rootView, id);
      if (kateInfo == null) {
        break missingId;
      }

      id = R.id.kate_number;
      TextView kateNumber = ViewBindings.findChildViewById(rootView, id);
      if (kateNumber == null) {
        break missingId;
      }

      id = R.id.kate_record_vm;
      ImageView kateRecordVm = ViewBindings.findChildViewById(rootView, id);
      if (kateRecordVm == null) {
        break missingId;
      }

      id = R.id.kate_title;
      TextView kateTitle = ViewBindings.findChildViewById(rootView, id);
      if (kateTitle == null) {
        break missingId;
      }

      id = R.id.phone_call;
      ImageView phoneCall = ViewBindings.findChildViewById(rootView, id);
      if (phoneCall == null) {
        break missingId;
      }

      id = R.id.phone_info;
      Group phoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (phoneInfo == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_title;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.send_email;
      ImageView sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      // viewTopBackground is the last lookup, so it is reported only when every other view is
      // present.
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed; the cast requires the layout root to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivityContactDetailsR5Binding((FrameLayout) rootView, back, contactAbbrev,
          contactGroupsTitle, contactImage, contactNote, contactNoteTitle, contactText, edit, email,
          emailInfo, emailTitle, groupsText, guideEnd, guideStart, kateCall, kateInfo, kateNumber,
          kateRecordVm, kateTitle, phoneCall, phoneInfo, phoneNumber, phoneTitle, sendEmail,
          viewTopBackground);
    }
    // id still holds the lookup that failed; getResourceName converts it to its package:type/entry
    // name and throws if the resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException; for example, a layout lacking send_email
    // fails here with a message ending in id/send_email, after the 23 earlier lookups have
    // succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
