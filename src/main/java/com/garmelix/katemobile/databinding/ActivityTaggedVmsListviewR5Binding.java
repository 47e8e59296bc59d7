/*
 * Inflates or wraps the layout activity_tagged_vms_listview_r5 and exposes its required child
 * views as typed final fields, with a FrameLayout as the layout root. Both inflate overloads end
 * in bind. bind looks each child up by id in a fixed order, then either builds the binding through
 * the private constructor or throws on the first absent id. Instances come only from inflate or
 * bind, so every public field is set and non-null for the life of the binding. Holding the binding
 * keeps references to the whole view tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

/**
 * Holds one reference per looked-up child plus the layout root and keeps no other state. Two
 * bindings of the same view tree therefore point at the same View objects.
 */
public final class ActivityTaggedVmsListviewR5Binding implements ViewBinding {
  /**
   * The layout root handed to bind, reached through getRoot. bind casts it to FrameLayout, so it
   * has that type by construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionBarSpeakerToggle;

  @NonNull
  public final ImageView actionBarSpeakerToggleTrans;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final View fadeScreen;

  @NonNull
  public final FrameLayout forwardContainer;

  @NonNull
  public final FragmentContainerView fragment1;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseBg;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchBg;

  @NonNull
  public final ConstraintLayout llMultipleContactsForwarding;

  /**
   * The child view with id root, a ConstraintLayout inside the tree. It is a different object from
   * rootView, which is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView select;

  @NonNull
  public final ProgressIndicatorView taggedVoiceMailDetailsActivityProgress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvNoContacts;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so only bind creates instances, and it does so only after checking that each argument
   * is non-null.
   */
  private ActivityTaggedVmsListviewR5Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView actionBarSpeakerToggle, @NonNull ImageView actionBarSpeakerToggleTrans,
      @NonNull TextView back, @NonNull TextView btnSend, @NonNull View fadeScreen,
      @NonNull FrameLayout forwardContainer, @NonNull FragmentContainerView fragment1,
      @NonNull ImageView ivClose, @NonNull ImageView ivCloseBg, @NonNull ImageView ivSearch,
      @NonNull ImageView ivSearchBg, @NonNull ConstraintLayout llMultipleContactsForwarding,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvContacts, @NonNull TextView select,
      @NonNull ProgressIndicatorView taggedVoiceMailDetailsActivityProgress,
      @NonNull TextView title, @NonNull TextView tvNoContacts, @NonNull TextView tvSendTo,
      @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.actionBarSpeakerToggle = actionBarSpeakerToggle;
    this.actionBarSpeakerToggleTrans = actionBarSpeakerToggleTrans;
    this.back = back;
    this.btnSend = btnSend;
    this.fadeScreen = fadeScreen;
    this.forwardContainer = forwardContainer;
    this.fragment1 = fragment1;
    this.ivClose = ivClose;
    this.ivCloseBg = ivCloseBg;
    this.ivSearch = ivSearch;
    this.ivSearchBg = ivSearchBg;
    this.llMultipleContactsForwarding = llMultipleContactsForwarding;
    this.root = root;
    this.rvContacts = rvContacts;
    this.select = select;
    this.taggedVoiceMailDetailsActivityProgress = taggedVoiceMailDetailsActivityProgress;
    this.title = title;
    this.tvNoContacts = tvNoContacts;
    this.tvSendTo = tvSendTo;
    this.viewTopBackground = viewTopBackground;
  }

  /**
   * Returns the FrameLayout passed to bind, not the child field named root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaggedVmsListviewR5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no
    // container to produce LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaggedVmsListviewR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, which is the
    // view bind needs. When parent is given it still supplies LayoutParams for the root, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_tagged_vms_listview_r5, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added to parent before its
    // children are looked up.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaggedVmsListviewR5Binding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // Lookups run in this order, and id is reassigned before each one so that after a break it
      // still names the missing view. For example, if btn_send is absent but the three ids before
      // it are present, id holds R.id.btn_send at the break.
      id = R.id.action_bar_speaker_toggle;
      ImageView actionBarSpeakerToggle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpeakerToggle == null) {
        break missingId;
      }

      id = R.id.action_bar_speaker_toggle_trans;
      ImageView actionBarSpeakerToggleTrans = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpeakerToggleTrans == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.fade_screen;
      View fadeScreen = ViewBindings.findChildViewById(rootView, id);
      if (fadeScreen == null) {
        break missingId;
      }

      id = R.id.forward_container;
      FrameLayout forwardContainer = ViewBindings.findChildViewById(rootView, id);
      if (forwardContainer == null) {
        break missingId;
      }

      id = R.id.fragment1;
      FragmentContainerView fragment1 = ViewBindings.findChildViewById(rootView, id);
      if (fragment1 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_close_bg;
      ImageView ivCloseBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBg == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_bg;
      ImageView ivSearchBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBg == null) {
        break missingId;
      }

      id = R.id.ll_multiple_contacts_forwarding;
      ConstraintLayout llMultipleContactsForwarding = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleContactsForwarding == null) {
        break missingId;
      }

      // Looked up among rootView's descendants. findChildViewById searches the children of
      // rootView, not rootView itself, so a layout root carrying this id would not satisfy this
      // check.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.taggedVoiceMailDetailsActivityProgress;
      ProgressIndicatorView taggedVoiceMailDetailsActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (taggedVoiceMailDetailsActivityProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_no_contacts;
      TextView tvNoContacts = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContacts == null) {
        break missingId;
      }

      id = R.id.tvSendTo;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTo == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // Reached only when all twenty children were found. The cast requires rootView to be a
      // FrameLayout, otherwise a ClassCastException is thrown here instead of the
      // NullPointerException below.
      return new ActivityTaggedVmsListviewR5Binding((FrameLayout) rootView,
          actionBarSpeakerToggle, actionBarSpeakerToggleTrans, back, btnSend, fadeScreen,
          forwardContainer, fragment1, ivClose, ivCloseBg, ivSearch, ivSearchBg,
          llMultipleContactsForwarding, root, rvContacts, select,
          taggedVoiceMailDetailsActivityProgress, title, tvNoContacts, tvSendTo, viewTopBackground);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/btn_send, so the message names the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, so code catching other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
