/*
 * Ties the views of the activity_voicemail_r5 layout to typed, final fields, so callers can reach
 * them without their own id lookups. Control enters through one of the two inflate overloads,
 * which inflate the layout and pass its root to bind, or through bind directly when the view tree
 * already exists. bind resolves every required child id. Only when all of them resolve does it
 * call the private constructor, so a constructed binding never holds a null view. getRoot hands
 * back the outer FrameLayout, and the binding keeps no state beyond these view references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

/**
 * Implements ViewBinding, whose single contract method is getRoot; instances come only from the
 * static factories below because the constructor is private.
 */
public final class ActivityVoicemailR5Binding implements ViewBinding {
  /**
   * The outer view of the inflated layout. bind casts the view it receives to FrameLayout, so a
   * layout whose root is any other type fails there with a ClassCastException before this field is
   * set.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionBarSpeakerToggle;

  @NonNull
  public final ImageView actionBarSpeakerToggleTrans;

  @NonNull
  public final ImageView actionBarWWGButton;

  @NonNull
  public final TextView activityVoiceMailsSendButton;

  @NonNull
  public final ImageView contacts;

  @NonNull
  public final View contactsBg;

  @NonNull
  public final TextView deleted;

  @NonNull
  public final TextView deletedCount;

  @NonNull
  public final TextView edit;

  @NonNull
  public final View fadeScreen;

  @NonNull
  public final TextView inbox;

  @NonNull
  public final TextView inboxCount;

  @NonNull
  public final ImageView interactionsButton;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchBg;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final FrameLayout layoutSelectionPanel;

  @NonNull
  public final ConstraintLayout llMultipleContactsForwarding;

  @NonNull
  public final ImageView mIvSortOrder;

  @NonNull
  public final ImageView myKates;

  @NonNull
  public final View myKatesBg;

  @NonNull
  public final TextView newInbox;

  @NonNull
  public final TextView newInboxCount;

  @NonNull
  public final ImageView newVm;

  @NonNull
  public final View newVmBg;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView profilePicText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView saved;

  @NonNull
  public final TextView savedCount;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView searchTextCancel;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final View settingsBg;

  @NonNull
  public final ConstraintLayout sortLayout;

  @NonNull
  public final TextView tvNoContacts;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final TextView tvSortOrder;

  @NonNull
  public final View viewBottomBackground;

  @NonNull
  public final View viewMyKatesIndicator;

  @NonNull
  public final ImageView viewTopBackground;

  @NonNull
  public final View viewTopPanelBackground;

  @NonNull
  public final View viewVoiceMailsIndicator;

  @NonNull
  public final TextView vmCounter;

  @NonNull
  public final TextView vmCounter2;

  @NonNull
  public final RecyclerView voiceMailActivityListView;

  @NonNull
  public final View voiceMailBg;

  @NonNull
  public final ProgressIndicatorView voiceMailDetailsActivityProgress;

  @NonNull
  public final ImageView voiceMails;

  @NonNull
  public final TextInputEditText voiceMailsSearchEdit;

  /**
   * Stores references only, with no null checks, since bind is the only caller and has already
   * rejected nulls. Parameters are positional and many share a type, such as ImageView, so a
   * swapped argument still compiles but wires the wrong view. Adding a view means editing the
   * field, this parameter list, the assignment and the call at the end of bind together.
   */
  private ActivityVoicemailR5Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView actionBarSpeakerToggle, @NonNull ImageView actionBarSpeakerToggleTrans,
      @NonNull ImageView actionBarWWGButton, @NonNull TextView activityVoiceMailsSendButton,
      @NonNull ImageView contacts, @NonNull View contactsBg, @NonNull TextView deleted,
      @NonNull TextView deletedCount, @NonNull TextView edit, @NonNull View fadeScreen,
      @NonNull TextView inbox, @NonNull TextView inboxCount, @NonNull ImageView interactionsButton,
      @NonNull ImageView ivClose, @NonNull ImageView ivCloseBg, @NonNull ImageView ivLogo,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSearchBg,
      @NonNull ConstraintLayout layoutRoot, @NonNull FrameLayout layoutSelectionPanel,
      @NonNull ConstraintLayout llMultipleContactsForwarding, @NonNull ImageView mIvSortOrder,
      @NonNull ImageView myKates, @NonNull View myKatesBg, @NonNull TextView newInbox,
      @NonNull TextView newInboxCount, @NonNull ImageView newVm, @NonNull View newVmBg,
      @NonNull ImageView profilePic, @NonNull TextView profilePicText,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvContacts,
      @NonNull TextView saved, @NonNull TextView savedCount, @NonNull ImageView searchButton,
      @NonNull TextView searchTextCancel, @NonNull TextInputLayout searchTextInputLayout,
      @NonNull ImageView settings, @NonNull View settingsBg, @NonNull ConstraintLayout sortLayout,
      @NonNull TextView tvNoContacts, @NonNull TextView tvSendTo, @NonNull TextView tvSortOrder,
      @NonNull View viewBottomBackground, @NonNull View viewMyKatesIndicator,
      @NonNull ImageView viewTopBackground, @NonNull View viewTopPanelBackground,
      @NonNull View viewVoiceMailsIndicator, @NonNull TextView vmCounter,
      @NonNull TextView vmCounter2, @NonNull RecyclerView voiceMailActivityListView,
      @NonNull View voiceMailBg,
      @NonNull ProgressIndicatorView voiceMailDetailsActivityProgress,
      @NonNull ImageView voiceMails, @NonNull TextInputEditText voiceMailsSearchEdit) {
    this.rootView = rootView;
    this.actionBarSpeakerToggle = actionBarSpeakerToggle;
    this.actionBarSpeakerToggleTrans = actionBarSpeakerToggleTrans;
    this.actionBarWWGButton = actionBarWWGButton;
    this.activityVoiceMailsSendButton = activityVoiceMailsSendButton;
    this.contacts = contacts;
    this.contactsBg = contactsBg;
    this.deleted = deleted;
    this.deletedCount = deletedCount;
    this.edit = edit;
    this.fadeScreen = fadeScreen;
    this.inbox = inbox;
    this.inboxCount = inboxCount;
    this.interactionsButton = interactionsButton;
    this.ivClose = ivClose;
    this.ivCloseBg = ivCloseBg;
    this.ivLogo = ivLogo;
    this.ivSearch = ivSearch;
    this.ivSearchBg = ivSearchBg;
    this.layoutRoot = layoutRoot;
    this.layoutSelectionPanel = layoutSelectionPanel;
    this.llMultipleContactsForwarding = llMultipleContactsForwarding;
    this.mIvSortOrder = mIvSortOrder;
    this.myKates = myKates;
    this.myKatesBg = myKatesBg;
    this.newInbox = newInbox;
    this.newInboxCount = newInboxCount;
    this.newVm = newVm;
    this.newVmBg = newVmBg;
    this.profilePic = profilePic;
    this.profilePicText = profilePicText;
    this.refreshLayout = refreshLayout;
    this.rvContacts = rvContacts;
    this.saved = saved;
    this.savedCount = savedCount;
    this.searchButton = searchButton;
    this.searchTextCancel = searchTextCancel;
    this.searchTextInputLayout = searchTextInputLayout;
    this.settings = settings;
    this.settingsBg = settingsBg;
    this.sortLayout = sortLayout;
    this.tvNoContacts = tvNoContacts;
    this.tvSendTo = tvSendTo;
    this.tvSortOrder = tvSortOrder;
    this.viewBottomBackground = viewBottomBackground;
    this.viewMyKatesIndicator = viewMyKatesIndicator;
    this.viewTopBackground = viewTopBackground;
    this.viewTopPanelBackground = viewTopPanelBackground;
    this.viewVoiceMailsIndicator = viewVoiceMailsIndicator;
    this.vmCounter = vmCounter;
    this.vmCounter2 = vmCounter2;
    this.voiceMailActivityListView = voiceMailActivityListView;
    this.voiceMailBg = voiceMailBg;
    this.voiceMailDetailsActivityProgress = voiceMailDetailsActivityProgress;
    this.voiceMails = voiceMails;
    this.voiceMailsSearchEdit = voiceMailsSearchEdit;
  }

  /**
   * Returns the same object bind received as rootView; every view held in the fields sits
   * somewhere inside it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attachment. With no parent,
   * LayoutInflater has nothing to build LayoutParams from, so the root's layout_ attributes are
   * not applied until the caller attaches it somewhere.
   */
  @NonNull
  public static ActivityVoicemailR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing a parent with attachToParent
   * false still lets LayoutInflater build the root's LayoutParams from it, while leaving
   * attachment to the caller.
   */
  @NonNull
  public static ActivityVoicemailR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false here even when attachToParent is true. With false,
    // LayoutInflater returns the inflated root itself. With true it would return parent, so bind
    // would search the wrong tree and the FrameLayout cast would apply to parent.
    View root = inflater.inflate(R.layout.activity_voicemail_r5, parent, false);
    // With a null parent this branch throws a NullPointerException at addView. addView with one
    // argument appends the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the root stays
    // attached to parent when the exception propagates.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a FrameLayout, whether it comes from inflate
   * or from elsewhere. ViewBindings.findChildViewById searches the children of rootView and their
   * descendants, not rootView itself. There are 55 lookups, each walking the tree, so the result
   * is best kept rather than rebuilt on every use.
   */
  @NonNull
  public static ActivityVoicemailR5Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the lookup
    // and its id is reported in the exception below.
    int id;
    // id is declared outside this labeled block so its value survives a break. The block cannot
    // finish normally because it ends in return, so only a break reaches the code after it.
    missingId: {
      // Each assignment to id comes directly before its own lookup. Reordering must keep that
      // pairing, or the exception would name a view other than the one that failed.
      id = R.id.action_bar_speaker_toggle;
      // findChildViewById is generic, so this assignment casts the result to ImageView. If the
      // layout gives this id a different widget class, the call fails with a ClassCastException
      // rather than the missing-view exception below.
      ImageView actionBarSpeakerToggle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpeakerToggle == null) {
        break missingId;
      }

      id = R.id.action_bar_speaker_toggle_trans;
      ImageView actionBarSpeakerToggleTrans = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpeakerToggleTrans == null) {
        break missingId;
      }

      id = R.id.actionBarWWGButton;
      ImageView actionBarWWGButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarWWGButton == null) {
        break missingId;
      }

      // Same pattern with a TextView target type; each lookup's declared type must match the
      // widget class the layout uses for that id.
      id = R.id.activityVoiceMailsSendButton;
      TextView activityVoiceMailsSendButton = ViewBindings.findChildViewById(rootView, id);
      if (activityVoiceMailsSendButton == null) {
        break missingId;
      }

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

      id = R.id.deleted;
      TextView deleted = ViewBindings.findChildViewById(rootView, id);
      if (deleted == null) {
        break missingId;
      }

      id = R.id.deleted_count;
      TextView deletedCount = ViewBindings.findChildViewById(rootView, id);
      if (deletedCount == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Example: with every earlier view present but fade_screen absent, the lookup returns null
      // here and id still equals R.id.fade_screen. The exception text then ends in id/fade_screen,
      // and later ids such as inbox are never searched even if present.
      id = R.id.fade_screen;
      View fadeScreen = ViewBindings.findChildViewById(rootView, id);
      if (fadeScreen == null) {
        break missingId;
      }

      id = R.id.inbox;
      TextView inbox = ViewBindings.findChildViewById(rootView, id);
      if (inbox == null) {
        break missingId;
      }

      id = R.id.inbox_count;
      TextView inboxCount = ViewBindings.findChildViewById(rootView, id);
      if (inboxCount == null) {
        break missingId;
      }

      id = R.id.interactionsButton;
      ImageView interactionsButton = ViewBindings.findChildViewById(rootView, id);
      if (interactionsButton == null) {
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

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      // This ConstraintLayout is a descendant of rootView found by id, not the FrameLayout that
      // getRoot returns.
      id = R.id.layoutRoot;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.layoutSelectionPanel;
      FrameLayout layoutSelectionPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectionPanel == null) {
        break missingId;
      }

      id = R.id.ll_multiple_contacts_forwarding;
      ConstraintLayout llMultipleContactsForwarding = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleContactsForwarding == null) {
        break missingId;
      }

      id = R.id.mIvSortOrder;
      ImageView mIvSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (mIvSortOrder == null) {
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

      id = R.id.new_inbox;
      TextView newInbox = ViewBindings.findChildViewById(rootView, id);
      if (newInbox == null) {
        break missingId;
      }

      id = R.id.new_inbox_count;
      TextView newInboxCount = ViewBindings.findChildViewById(rootView, id);
      if (newInboxCount == null) {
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

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profile_pic_text;
      TextView profilePicText = ViewBindings.findChildViewById(rootView, id);
      if (profilePicText == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.saved;
      TextView saved = ViewBindings.findChildViewById(rootView, id);
      if (saved == null) {
        break missingId;
      }

      id = R.id.saved_count;
      TextView savedCount = ViewBindings.findChildViewById(rootView, id);
      if (savedCount == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchTextCancel;
      TextView searchTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchTextCancel == null) {
        break missingId;
      }

      id = R.id.searchTextInputLayout;
      TextInputLayout searchTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTextInputLayout == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_bg;
      View settingsBg = ViewBindings.findChildViewById(rootView, id);
      if (settingsBg == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      ConstraintLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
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

      id = R.id.tvSortOrder;
      TextView tvSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvSortOrder == null) {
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

      id = R.id.viewTopPanelBackground;
      View viewTopPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopPanelBackground == null) {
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

      id = R.id.voiceMailActivityListView;
      RecyclerView voiceMailActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailActivityListView == null) {
        break missingId;
      }

      id = R.id.voice_mail_bg;
      View voiceMailBg = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailBg == null) {
        break missingId;
      }

      // The declared type here is the project's ProgressIndicatorView, so the layout must use that
      // class, or a subclass of it, for this id.
      id = R.id.voiceMailDetailsActivityProgress;
      ProgressIndicatorView voiceMailDetailsActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailsActivityProgress == null) {
        break missingId;
      }

      id = R.id.voice_mails;
      ImageView voiceMails = ViewBindings.findChildViewById(rootView, id);
      if (voiceMails == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 55 ids resolved to non-null views.
      id = R.id.voiceMailsSearchEdit;
      TextInputEditText voiceMailsSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailsSearchEdit == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after every lookup passes, so a missing view is
      // reported before a wrong root type. The arguments must follow the constructor's parameter
      // order exactly.
      return new ActivityVoicemailR5Binding((FrameLayout) rootView, actionBarSpeakerToggle,
          actionBarSpeakerToggleTrans, actionBarWWGButton, activityVoiceMailsSendButton, contacts,
          contactsBg, deleted, deletedCount, edit, fadeScreen, inbox, inboxCount,
          interactionsButton, ivClose, ivCloseBg, ivLogo, ivSearch, ivSearchBg, layoutRoot,
          layoutSelectionPanel, llMultipleContactsForwarding, mIvSortOrder, myKates, myKatesBg,
          newInbox, newInboxCount, newVm, newVmBg, profilePic, profilePicText, refreshLayout,
          rvContacts, saved, savedCount, searchButton, searchTextCancel, searchTextInputLayout,
          settings, settingsBg, sortLayout, tvNoContacts, tvSendTo, tvSortOrder,
          viewBottomBackground, viewMyKatesIndicator, viewTopBackground, viewTopPanelBackground,
          viewVoiceMailsIndicator, vmCounter, vmCounter2, voiceMailActivityListView, voiceMailBg,
          voiceMailDetailsActivityProgress, voiceMails, voiceMailsSearchEdit);
    }
    // Only reachable through a break, so id still holds the first id whose lookup returned null.
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.garmelix.katemobile:id/edit".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound object or an
    // exception, never a partial binding. Example message: Missing required view with ID:
    // com.garmelix.katemobile:id/fade_screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
