/*
 * Holds typed references to the views of the activity_call_routing_r5 layout so callers avoid
 * repeated id lookups. inflate builds the layout, optionally attaches it to a parent and passes
 * its root to bind. bind looks up each required child by id in a fixed order and either builds the
 * binding from all of them or throws, naming the first id it could not find. Every field is final
 * and set once in the private constructor, so an instance never holds a missing view.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

/**
 * Each public field is one required child of the layout, named after its id; rootView is the
 * inflated layout root.
 */
public final class ActivityCallRoutingR5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountPhoneNumber;

  /**
   * A ConstraintLayout Group only ties together the visibility of the views it references; it
   * draws nothing itself.
   */
  @NonNull
  public final Group addNumber;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView buttonAddNumber;

  @NonNull
  public final ImageView ivAddNumber;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout numbersList;

  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final TextView save;

  @NonNull
  public final SwitchCompat switchDisableCallRouting;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvAccountPhoneDescription;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so instances come only from bind, which passes the root and its 13 children after
   * finding each one.
   */
  private ActivityCallRoutingR5Binding(@NonNull FrameLayout rootView,
      @NonNull TextView accountPhoneNumber, @NonNull Group addNumber, @NonNull TextView back,
      @NonNull TextView buttonAddNumber, @NonNull ImageView ivAddNumber, @NonNull ListView listView,
      @NonNull LinearLayout numbersList, @NonNull ProgressIndicatorView progressIndicator,
      @NonNull TextView save, @NonNull SwitchCompat switchDisableCallRouting,
      @NonNull TextView textViewTitle, @NonNull TextView tvAccountPhoneDescription,
      @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.accountPhoneNumber = accountPhoneNumber;
    this.addNumber = addNumber;
    this.back = back;
    this.buttonAddNumber = buttonAddNumber;
    this.ivAddNumber = ivAddNumber;
    this.listView = listView;
    this.numbersList = numbersList;
    this.progressIndicator = progressIndicator;
    this.save = save;
    this.switchDisableCallRouting = switchDisableCallRouting;
    this.textViewTitle = textViewTitle;
    this.tvAccountPhoneDescription = tvAccountPhoneDescription;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallRoutingR5Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container against which to resolve the root element's
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallRoutingR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent; the optional
    // attach happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_call_routing_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallRoutingR5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.account_phone_number;
      // findChildViewById returns null when no view under rootView has this id, which sends
      // control past the block.
      TextView accountPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountPhoneNumber == null) {
        break missingId;
      }

      id = R.id.add_number;
      Group addNumber = ViewBindings.findChildViewById(rootView, id);
      if (addNumber == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_add_number;
      TextView buttonAddNumber = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddNumber == null) {
        break missingId;
      }

      id = R.id.ivAddNumber;
      ImageView ivAddNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNumber == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.numbers_list;
      LinearLayout numbersList = ViewBindings.findChildViewById(rootView, id);
      if (numbersList == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // The view's type comes from the declared variable, so a view with this id but of another
      // class fails with ClassCastException rather than returning null.
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.switch_disable_call_routing;
      SwitchCompat switchDisableCallRouting = ViewBindings.findChildViewById(rootView, id);
      if (switchDisableCallRouting == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvAccountPhoneDescription;
      TextView tvAccountPhoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPhoneDescription == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // Reached only when all 13 lookups succeed; the cast assumes the layout root is a
      // FrameLayout.
      return new ActivityCallRoutingR5Binding((FrameLayout) rootView, accountPhoneNumber, addNumber,
          back, buttonAddNumber, ivAddNumber, listView, numbersList, progressIndicator, save,
          switchDisableCallRouting, textViewTitle, tvAccountPhoneDescription, viewTopBackground);
    }
    // Resources turn the numeric id back into its full resource name for the message, and
    // getResourceName throws if the id is unknown to them.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException; for example, a layout without the save
    // view fails here with a message ending in id/save.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
