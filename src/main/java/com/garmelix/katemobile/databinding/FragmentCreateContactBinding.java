/*
 * Binds R.layout.fragment_create_contact, a FrameLayout whose children include name, phone, email,
 * group and note fields, header actions, dividers and a progress indicator. inflate builds the
 * tree and passes it to bind. bind looks up twenty-five ids in a fixed order and stops at the
 * first one that is absent. Only when all twenty-five are found does it call the private
 * constructor, which copies each view into a public final field. A caller receives either a fully
 * populated binding or an exception, never a partial one.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class FragmentCreateContactBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; it is a different object from the field named root below.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this id passes; only its presence is checked.
   */
  @NonNull
  public final View btnMore1;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView deleteContact;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText group;

  @NonNull
  public final TextView groupLabel;

  @NonNull
  public final View groupSel;

  @NonNull
  public final ImageView ivAddWorkPhone;

  @NonNull
  public final EditText katePhone;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView linkAccountType;

  @NonNull
  public final EditText note;

  /**
   * A widget class from another package; the view carrying this id must be that class or the typed
   * lookup throws ClassCastException.
   */
  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final View relativeLayout1;

  /**
   * A descendant found by the id R.id.root, not the layout's top view, which getRoot returns as
   * the FrameLayout rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View viewDivider0;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final ImageView viewTopBackground;

  @NonNull
  public final EditText workPhone;

  /**
   * Private, so instances come only from bind. The parameters, the fields and the argument list at
   * the end of bind share one order, so a new view must be added in all three places.
   */
  private FragmentCreateContactBinding(@NonNull FrameLayout rootView, @NonNull View btnMore1,
      @NonNull TextView cancel, @NonNull ImageView contactImage, @NonNull TextView deleteContact,
      @NonNull TextView done, @NonNull EditText email, @NonNull EditText firstName,
      @NonNull EditText group, @NonNull TextView groupLabel, @NonNull View groupSel,
      @NonNull ImageView ivAddWorkPhone, @NonNull EditText katePhone, @NonNull EditText lastName,
      @NonNull TextView linkAccountType, @NonNull EditText note,
      @NonNull ProgressIndicatorView progressIndicator, @NonNull View relativeLayout1,
      @NonNull ConstraintLayout root, @NonNull TextView textView1, @NonNull TextView textView3,
      @NonNull View viewDivider0, @NonNull View viewDivider1, @NonNull View viewDivider2,
      @NonNull View viewDivider3, @NonNull ImageView viewTopBackground,
      @NonNull EditText workPhone) {
    this.rootView = rootView;
    this.btnMore1 = btnMore1;
    this.cancel = cancel;
    this.contactImage = contactImage;
    this.deleteContact = deleteContact;
    this.done = done;
    this.email = email;
    this.firstName = firstName;
    this.group = group;
    this.groupLabel = groupLabel;
    this.groupSel = groupSel;
    this.ivAddWorkPhone = ivAddWorkPhone;
    this.katePhone = katePhone;
    this.lastName = lastName;
    this.linkAccountType = linkAccountType;
    this.note = note;
    this.progressIndicator = progressIndicator;
    this.relativeLayout1 = relativeLayout1;
    this.root = root;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.viewDivider0 = viewDivider0;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.viewTopBackground = viewTopBackground;
    this.workPhone = workPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; with attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateContactBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Checks follow the order of the fields, and the first absent id ends the block; e.g. if
      // contact_image and note are both missing, only contact_image is reported.
      id = R.id.btn_more1;
      View btnMore1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMore1 == null) {
        break missingId;
      }

      id = R.id.cancel;
      // The generic lookup takes its type from this declaration, so a view with the right id but
      // another class throws ClassCastException here instead of reaching the missing-id report.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.deleteContact;
      TextView deleteContact = ViewBindings.findChildViewById(rootView, id);
      if (deleteContact == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.group;
      EditText group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_label;
      TextView groupLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      id = R.id.group_sel;
      View groupSel = ViewBindings.findChildViewById(rootView, id);
      if (groupSel == null) {
        break missingId;
      }

      id = R.id.ivAddWorkPhone;
      ImageView ivAddWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivAddWorkPhone == null) {
        break missingId;
      }

      id = R.id.kate_phone;
      EditText katePhone = ViewBindings.findChildViewById(rootView, id);
      if (katePhone == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.link_account_type;
      TextView linkAccountType = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountType == null) {
        break missingId;
      }

      id = R.id.note;
      EditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // If this view is not a ProgressIndicatorView, the declared type makes the assignment throw
      // ClassCastException rather than report a missing id.
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      View relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.root;
      // Same id name as the field but no relation to getRoot; a missing view here is reported as
      // id/root.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.viewDivider0;
      View viewDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider0 == null) {
        break missingId;
      }

      id = R.id.viewDivider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.viewDivider3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      id = R.id.work_phone;
      EditText workPhone = ViewBindings.findChildViewById(rootView, id);
      if (workPhone == null) {
        break missingId;
      }

      // At this point every required view is non-null, matching the field annotations; the cast
      // throws ClassCastException when the layout's top view is not a FrameLayout.
      return new FragmentCreateContactBinding((FrameLayout) rootView, btnMore1, cancel, contactImage,
          deleteContact, done, email, firstName, group, groupLabel, groupSel, ivAddWorkPhone,
          katePhone, lastName, linkAccountType, note, progressIndicator, relativeLayout1, root,
          textView1, textView3, viewDivider0, viewDivider1, viewDivider2, viewDivider3,
          viewTopBackground, workPhone);
    }
    // Reached only through a break; id holds the first missing id, e.g. text ending in
    // id/work_phone when only work_phone is absent, since it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
