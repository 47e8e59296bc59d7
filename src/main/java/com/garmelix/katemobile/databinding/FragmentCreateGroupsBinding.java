/*
 * Binds R.layout.fragment_create_groups, a FrameLayout with header actions, a phone number field,
 * a member list, hints, dividers and a progress indicator. inflate builds the tree and passes it
 * to bind. bind looks up fourteen ids in field order and stops at the first one that is missing.
 * Only a complete set reaches the private constructor, so every public field of a returned binding
 * is non-null. A missing view raises NullPointerException naming its id, and a view of the wrong
 * class raises ClassCastException.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class FragmentCreateGroupsBinding implements ViewBinding {
  /**
   * Top-level view that getRoot returns and bind casts to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView deleteContact;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView ivAddGroupMembers;

  /**
   * Found by the app id R.id.listView, not android.R.id.list as in the list bindings above, so its
   * error message names the app package.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final EditText phoneNumber;

  /**
   * A widget class from another package; a view of a different class under this id fails the typed
   * lookup with ClassCastException.
   */
  @NonNull
  public final ProgressIndicatorView progressIndicator;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View relativeLayout3;

  @NonNull
  public final TextView removalHint;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvAddGroupMembers;

  @NonNull
  public final View viewDivider0;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument list at
   * the end of bind, or views would land in the wrong fields of the same type.
   */
  private FragmentCreateGroupsBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull TextView deleteContact, @NonNull TextView done, @NonNull ImageView ivAddGroupMembers,
      @NonNull ListView listView, @NonNull EditText phoneNumber,
      @NonNull ProgressIndicatorView progressIndicator, @NonNull View relativeLayout3,
      @NonNull TextView removalHint, @NonNull TextView textView1,
      @NonNull TextView tvAddGroupMembers, @NonNull View viewDivider0, @NonNull View viewDivider1,
      @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.deleteContact = deleteContact;
    this.done = done;
    this.ivAddGroupMembers = ivAddGroupMembers;
    this.listView = listView;
    this.phoneNumber = phoneNumber;
    this.progressIndicator = progressIndicator;
    this.relativeLayout3 = relativeLayout3;
    this.removalHint = removalHint;
    this.textView1 = textView1;
    this.tvAddGroupMembers = tvAddGroupMembers;
    this.viewDivider0 = viewDivider0;
    this.viewDivider1 = viewDivider1;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateGroupsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Order matters only for reporting: if both done and removal_hint are absent, the message
      // names done, because it is checked first.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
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

      id = R.id.ivAddGroupMembers;
      // The declared type fixes the cast, so an element with this id that is not an ImageView
      // throws ClassCastException rather than counting as missing.
      ImageView ivAddGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivAddGroupMembers == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      View relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.removal_hint;
      TextView removalHint = ViewBindings.findChildViewById(rootView, id);
      if (removalHint == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tvAddGroupMembers;
      TextView tvAddGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGroupMembers == null) {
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

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // All fourteen views were found; the cast throws ClassCastException when the layout's top
      // view is not a FrameLayout.
      return new FragmentCreateGroupsBinding((FrameLayout) rootView, cancel, deleteContact, done,
          ivAddGroupMembers, listView, phoneNumber, progressIndicator, relativeLayout3, removalHint,
          textView1, tvAddGroupMembers, viewDivider0, viewDivider1, viewTopBackground);
    }
    // Reached only via a break, so id holds the first missing id, e.g. viewTopBackground when it
    // alone is absent, since it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
