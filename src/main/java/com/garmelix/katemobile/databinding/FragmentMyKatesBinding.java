/*
 * Gives typed access to the 20 views of the fragment_my_kates layout, whose top view is a
 * FrameLayout. Either inflate overload inflates the layout and hands its root to bind. bind finds
 * each expected view under that root by resource ID, in a fixed order, and builds an instance only
 * when all 20 are present; the first missing one ends the search and causes a throw naming it. The
 * constructor is private, so every instance comes from bind, and getRoot returns the FrameLayout
 * passed to bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class FragmentMyKatesBinding implements ViewBinding {
  /**
   * Top view given to bind; the 20 public fields are views found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView contacts;

  /**
   * This field and the others typed View below (the backgrounds, indicators and notAvailable)
   * accept any view class with their IDs, but need a cast for more than View methods.
   */
  @NonNull
  public final View contactsBg;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView myKates;

  @NonNull
  public final View myKatesBg;

  @NonNull
  public final ImageView newVm;

  @NonNull
  public final View newVmBg;

  @NonNull
  public final View notAvailable;

  @NonNull
  public final ImageView options;

  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final View viewBottomBackground;

  @NonNull
  public final View viewMyKatesIndicator;

  @NonNull
  public final ImageView viewTopBackground;

  @NonNull
  public final View viewVoiceMailsIndicator;

  /**
   * vmCounter and vmCounter2 come from two different IDs, vm_counter and vm_counter2, and both
   * must exist for bind to succeed.
   */
  @NonNull
  public final TextView vmCounter;

  @NonNull
  public final TextView vmCounter2;

  @NonNull
  public final View voiceMailBg;

  @NonNull
  public final ImageView voiceMails;

  /**
   * Stores the references unchecked; bind has already ensured none is null.
   */
  private FragmentMyKatesBinding(@NonNull FrameLayout rootView, @NonNull ImageView contacts,
      @NonNull View contactsBg, @NonNull ListView listView, @NonNull ImageView myKates,
      @NonNull View myKatesBg, @NonNull ImageView newVm, @NonNull View newVmBg,
      @NonNull View notAvailable, @NonNull ImageView options,
      @NonNull ProgressIndicatorView progressIndicator,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView textViewFrom,
      @NonNull View viewBottomBackground, @NonNull View viewMyKatesIndicator,
      @NonNull ImageView viewTopBackground, @NonNull View viewVoiceMailsIndicator,
      @NonNull TextView vmCounter, @NonNull TextView vmCounter2, @NonNull View voiceMailBg,
      @NonNull ImageView voiceMails) {
    this.rootView = rootView;
    this.contacts = contacts;
    this.contactsBg = contactsBg;
    this.listView = listView;
    this.myKates = myKates;
    this.myKatesBg = myKatesBg;
    this.newVm = newVm;
    this.newVmBg = newVmBg;
    this.notAvailable = notAvailable;
    this.options = options;
    this.progressIndicator = progressIndicator;
    this.refreshLayout = refreshLayout;
    this.textViewFrom = textViewFrom;
    this.viewBottomBackground = viewBottomBackground;
    this.viewMyKatesIndicator = viewMyKatesIndicator;
    this.viewTopBackground = viewTopBackground;
    this.viewVoiceMailsIndicator = viewVoiceMailsIndicator;
    this.vmCounter = vmCounter;
    this.vmCounter2 = vmCounter2;
    this.voiceMailBg = voiceMailBg;
    this.voiceMails = voiceMails;
  }

  /**
   * Returns the FrameLayout bind received, the object to attach or display.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, so the result is detached and its root has no parent-derived
   * layout params.
   */
  @NonNull
  public static FragmentMyKatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyKatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent, if given, only shapes the root's layout
    // params, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_my_kates, parent, false);
    // Asking to attach with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so when one fails id names the absent view for the error message.
   */
  @NonNull
  public static FragmentMyKatesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block and only an all-found run reaches the return.
    // Example: if R.id.vm_counter2 is absent, the first 17 lookups succeed, the eighteenth returns
    // null, id stays R.id.vm_counter2 and control reaches the throw.
    missingId: {
      id = R.id.contacts;
      ImageView contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.contacts_bg;
      View contactsBg = ViewBindings.findChildViewById(rootView, id);
      if (contactsBg == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.my_kates;
      ImageView myKates = ViewBindings.findChildViewById(rootView, id);
      if (myKates == null) {
        break missingId;
      }

      id = R.id.my_kates_bg;
      View myKatesBg = ViewBindings.findChildViewById(rootView, id);
      if (myKatesBg == null) {
        break missingId;
      }

      id = R.id.new_vm;
      ImageView newVm = ViewBindings.findChildViewById(rootView, id);
      if (newVm == null) {
        break missingId;
      }

      id = R.id.new_vm_bg;
      View newVmBg = ViewBindings.findChildViewById(rootView, id);
      if (newVmBg == null) {
        break missingId;
      }

      id = R.id.not_available;
      View notAvailable = ViewBindings.findChildViewById(rootView, id);
      if (notAvailable == null) {
        break missingId;
      }

      id = R.id.options;
      ImageView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Typed as SwipeRefreshLayout, so the element with this ID must be that class or a subclass,
      // or the assignment throws ClassCastException.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.viewBottomBackground;
      View viewBottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBackground == null) {
        break missingId;
      }

      id = R.id.viewMyKatesIndicator;
      View viewMyKatesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewMyKatesIndicator == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      id = R.id.viewVoiceMailsIndicator;
      View viewVoiceMailsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceMailsIndicator == null) {
        break missingId;
      }

      id = R.id.vm_counter;
      TextView vmCounter = ViewBindings.findChildViewById(rootView, id);
      if (vmCounter == null) {
        break missingId;
      }

      id = R.id.vm_counter2;
      TextView vmCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (vmCounter2 == null) {
        break missingId;
      }

      id = R.id.voice_mail_bg;
      View voiceMailBg = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailBg == null) {
        break missingId;
      }

      id = R.id.voice_mails;
      ImageView voiceMails = ViewBindings.findChildViewById(rootView, id);
      if (voiceMails == null) {
        break missingId;
      }

      // The root cast runs only after all 20 lookups pass, so a non-FrameLayout root fails here
      // with ClassCastException rather than the missing-view error.
      return new FragmentMyKatesBinding((FrameLayout) rootView, contacts, contactsBg, listView,
          myKates, myKatesBg, newVm, newVmBg, notAvailable, options, progressIndicator,
          refreshLayout, textViewFrom, viewBottomBackground, viewMyKatesIndicator, viewTopBackground,
          viewVoiceMailsIndicator, vmCounter, vmCounter2, voiceMailBg, voiceMails);
    }
    // Converts the failing ID to its package:type/entry resource name for the message; the
    // exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
