/*
 * Wraps one inflated settings layout, whose root must be a FrameLayout, and hands out typed
 * references to 48 of its child views so callers need no repeated id lookups. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up every required child in a
 * fixed order and stops at the first one that is absent. It then either builds the binding through
 * the private constructor or throws naming that absent id. The binding only stores references; it
 * never reads or changes the views, and the root it exposes is the same object bind received.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Each public field is final and non-null once bind returns, so callers read them directly without
 * null checks. A binding is only ever produced by bind, because the constructor is private.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as FrameLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final SwitchCompat autoPlayInboxSwitch;

  @NonNull
  public final TextView back;

  /**
   * Typed as a ConstraintLayout Group rather than a plain view, so the lookup in bind fails with a
   * ClassCastException if the view with this id is any other class.
   */
  @NonNull
  public final Group block22;

  @NonNull
  public final Group block23;

  @NonNull
  public final TextView callRounting;

  @NonNull
  public final ImageButton contacts;

  @NonNull
  public final ImageView contactsBg;

  @NonNull
  public final TextView copyrightStatement;

  @NonNull
  public final SwitchCompat disableScreenSaverSwitch;

  /**
   * Declared as plain View, so bind accepts any view class under this id but callers get only View
   * methods.
   */
  @NonNull
  public final View dividerPlaySound;

  @NonNull
  public final View dividerVibrate;

  @NonNull
  public final TextView installAlexaSkill;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView loggedInAs;

  @NonNull
  public final TextView loggedInNumber;

  @NonNull
  public final TextView manageSubscription;

  @NonNull
  public final TextView nameRecord;

  @NonNull
  public final ImageButton newVm;

  @NonNull
  public final ImageView newVmBg;

  @NonNull
  public final SwitchCompat notifyPlaySoundSwitch;

  @NonNull
  public final SwitchCompat notifyReceiveSwitch;

  @NonNull
  public final SwitchCompat notifyVibrateSwitch;

  @NonNull
  public final SwitchCompat openToNewMessages;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView profilePicText;

  /**
   * Uses a widget class from another package; the view with this id in the layout must be that
   * exact type or a subclass, or bind throws a ClassCastException instead of returning.
   */
  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final TextView rlNotificationSettings;

  @NonNull
  public final TextView selectSampleRate;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final ImageView settingsBg;

  @NonNull
  public final TextView settingsLogOut;

  @NonNull
  public final ImageView settingsProfilePic;

  @NonNull
  public final TextView settingsSupportChat;

  @NonNull
  public final TextView showLogs;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final TextView tvLoggedNumber;

  @NonNull
  public final TextView tvMyAccount;

  @NonNull
  public final TextView tvProfilePhoto;

  @NonNull
  public final TextView tvVmCount;

  @NonNull
  public final TextView tvVoiceSettings;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ImageView viewTopBackground;

  @NonNull
  public final TextView vmCount;

  @NonNull
  public final TextView vmCounter;

  @NonNull
  public final TextView vmGreeting;

  @NonNull
  public final ImageView voiceMailBg;

  @NonNull
  public final ImageButton voiceMails;

  /**
   * Receives views that bind has already checked to be non-null. Many parameters share the type
   * TextView, so an argument passed in the wrong position would still compile but would put a view
   * in the wrong field.
   */
  private FragmentSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView appVersion,
      @NonNull SwitchCompat autoPlayInboxSwitch, @NonNull TextView back, @NonNull Group block22,
      @NonNull Group block23, @NonNull TextView callRounting, @NonNull ImageButton contacts,
      @NonNull ImageView contactsBg, @NonNull TextView copyrightStatement,
      @NonNull SwitchCompat disableScreenSaverSwitch, @NonNull View dividerPlaySound,
      @NonNull View dividerVibrate, @NonNull TextView installAlexaSkill,
      @NonNull LinearLayout linearLayout1, @NonNull TextView loggedInAs,
      @NonNull TextView loggedInNumber, @NonNull TextView manageSubscription,
      @NonNull TextView nameRecord, @NonNull ImageButton newVm, @NonNull ImageView newVmBg,
      @NonNull SwitchCompat notifyPlaySoundSwitch, @NonNull SwitchCompat notifyReceiveSwitch,
      @NonNull SwitchCompat notifyVibrateSwitch, @NonNull SwitchCompat openToNewMessages,
      @NonNull TextView privacyPolicy, @NonNull TextView profilePicText,
      @NonNull ProgressIndicatorView progressIndicator, @NonNull TextView rlNotificationSettings,
      @NonNull TextView selectSampleRate, @NonNull ImageButton settings,
      @NonNull ImageView settingsBg, @NonNull TextView settingsLogOut,
      @NonNull ImageView settingsProfilePic, @NonNull TextView settingsSupportChat,
      @NonNull TextView showLogs, @NonNull TextView textViewFrom, @NonNull TextView tvLoggedNumber,
      @NonNull TextView tvMyAccount, @NonNull TextView tvProfilePhoto, @NonNull TextView tvVmCount,
      @NonNull TextView tvVoiceSettings, @NonNull TextView versionText,
      @NonNull ImageView viewTopBackground, @NonNull TextView vmCount, @NonNull TextView vmCounter,
      @NonNull TextView vmGreeting, @NonNull ImageView voiceMailBg,
      @NonNull ImageButton voiceMails) {
    // Assignments only; the views are not touched, so their order here has no effect.
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.autoPlayInboxSwitch = autoPlayInboxSwitch;
    this.back = back;
    this.block22 = block22;
    this.block23 = block23;
    this.callRounting = callRounting;
    this.contacts = contacts;
    this.contactsBg = contactsBg;
    this.copyrightStatement = copyrightStatement;
    this.disableScreenSaverSwitch = disableScreenSaverSwitch;
    this.dividerPlaySound = dividerPlaySound;
    this.dividerVibrate = dividerVibrate;
    this.installAlexaSkill = installAlexaSkill;
    this.linearLayout1 = linearLayout1;
    this.loggedInAs = loggedInAs;
    this.loggedInNumber = loggedInNumber;
    this.manageSubscription = manageSubscription;
    this.nameRecord = nameRecord;
    this.newVm = newVm;
    this.newVmBg = newVmBg;
    this.notifyPlaySoundSwitch = notifyPlaySoundSwitch;
    this.notifyReceiveSwitch = notifyReceiveSwitch;
    this.notifyVibrateSwitch = notifyVibrateSwitch;
    this.openToNewMessages = openToNewMessages;
    this.privacyPolicy = privacyPolicy;
    this.profilePicText = profilePicText;
    this.progressIndicator = progressIndicator;
    this.rlNotificationSettings = rlNotificationSettings;
    this.selectSampleRate = selectSampleRate;
    this.settings = settings;
    this.settingsBg = settingsBg;
    this.settingsLogOut = settingsLogOut;
    this.settingsProfilePic = settingsProfilePic;
    this.settingsSupportChat = settingsSupportChat;
    this.showLogs = showLogs;
    this.textViewFrom = textViewFrom;
    this.tvLoggedNumber = tvLoggedNumber;
    this.tvMyAccount = tvMyAccount;
    this.tvProfilePhoto = tvProfilePhoto;
    this.tvVmCount = tvVmCount;
    this.tvVoiceSettings = tvVoiceSettings;
    this.versionText = versionText;
    this.viewTopBackground = viewTopBackground;
    this.vmCount = vmCount;
    this.vmCounter = vmCounter;
    this.vmGreeting = vmGreeting;
    this.voiceMailBg = voiceMailBg;
    this.voiceMails = voiceMails;
  }

  /**
   * Returns the outermost view of the layout, the same object that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached;
   * the caller must add it to a view tree.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching with false lets the inflater build the root's layout params
    // from that parent, while leaving the actual attach to the step below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws for a missing child, the root stays
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, not only ones made by inflate. It
   * returns a complete binding or throws; it never returns a partial one.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // A break leaves this block, skips the return and falls through to the throw below. id still
    // holds the last id tried, which is the one that was missing.
    missingId: {
      // id is set before each lookup, so that a break reports the right view; without this the
      // message would name an earlier id.
      id = R.id.app_version;
      // The lookup is generic, so a view that exists but has a different class fails here with a
      // ClassCastException rather than a missing-view error.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.auto_play_inbox_switch;
      // Example: if app_version is found but this switch is absent, the break happens with id
      // equal to R.id.auto_play_inbox_switch, and only that one is reported even if later views
      // are also absent.
      SwitchCompat autoPlayInboxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayInboxSwitch == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.block2_2;
      // The Group is looked up like any other child; it must carry this id in the layout.
      Group block22 = ViewBindings.findChildViewById(rootView, id);
      if (block22 == null) {
        break missingId;
      }

      id = R.id.block2_3;
      Group block23 = ViewBindings.findChildViewById(rootView, id);
      if (block23 == null) {
        break missingId;
      }

      id = R.id.call_rounting;
      TextView callRounting = ViewBindings.findChildViewById(rootView, id);
      if (callRounting == null) {
        break missingId;
      }

      id = R.id.contacts;
      ImageButton contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.contacts_bg;
      ImageView contactsBg = ViewBindings.findChildViewById(rootView, id);
      if (contactsBg == null) {
        break missingId;
      }

      id = R.id.copyright_statement;
      TextView copyrightStatement = ViewBindings.findChildViewById(rootView, id);
      if (copyrightStatement == null) {
        break missingId;
      }

      id = R.id.disable_screen_saver_switch;
      SwitchCompat disableScreenSaverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (disableScreenSaverSwitch == null) {
        break missingId;
      }

      id = R.id.dividerPlaySound;
      // Declared as View, so any view class with this id passes the check.
      View dividerPlaySound = ViewBindings.findChildViewById(rootView, id);
      if (dividerPlaySound == null) {
        break missingId;
      }

      id = R.id.dividerVibrate;
      View dividerVibrate = ViewBindings.findChildViewById(rootView, id);
      if (dividerVibrate == null) {
        break missingId;
      }

      id = R.id.installAlexaSkill;
      TextView installAlexaSkill = ViewBindings.findChildViewById(rootView, id);
      if (installAlexaSkill == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.logged_in_as;
      TextView loggedInAs = ViewBindings.findChildViewById(rootView, id);
      if (loggedInAs == null) {
        break missingId;
      }

      id = R.id.logged_in_number;
      TextView loggedInNumber = ViewBindings.findChildViewById(rootView, id);
      if (loggedInNumber == null) {
        break missingId;
      }

      id = R.id.manageSubscription;
      TextView manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.name_record;
      TextView nameRecord = ViewBindings.findChildViewById(rootView, id);
      if (nameRecord == null) {
        break missingId;
      }

      id = R.id.new_vm;
      ImageButton newVm = ViewBindings.findChildViewById(rootView, id);
      if (newVm == null) {
        break missingId;
      }

      id = R.id.new_vm_bg;
      ImageView newVmBg = ViewBindings.findChildViewById(rootView, id);
      if (newVmBg == null) {
        break missingId;
      }

      id = R.id.notify_play_sound_switch;
      SwitchCompat notifyPlaySoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifyPlaySoundSwitch == null) {
        break missingId;
      }

      id = R.id.notify_receive_switch;
      SwitchCompat notifyReceiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifyReceiveSwitch == null) {
        break missingId;
      }

      id = R.id.notify_vibrate_switch;
      SwitchCompat notifyVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifyVibrateSwitch == null) {
        break missingId;
      }

      id = R.id.open_to_new_messages;
      SwitchCompat openToNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (openToNewMessages == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.profile_pic_text;
      TextView profilePicText = ViewBindings.findChildViewById(rootView, id);
      if (profilePicText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // Must resolve to the custom progress widget type; any other class with this id throws a
      // ClassCastException here.
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rl_notification_settings;
      TextView rlNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlNotificationSettings == null) {
        break missingId;
      }

      id = R.id.select_sample_rate;
      TextView selectSampleRate = ViewBindings.findChildViewById(rootView, id);
      if (selectSampleRate == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_bg;
      ImageView settingsBg = ViewBindings.findChildViewById(rootView, id);
      if (settingsBg == null) {
        break missingId;
      }

      id = R.id.settings_log_out;
      TextView settingsLogOut = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogOut == null) {
        break missingId;
      }

      id = R.id.settings_profile_pic;
      ImageView settingsProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (settingsProfilePic == null) {
        break missingId;
      }

      id = R.id.settings_support_chat;
      TextView settingsSupportChat = ViewBindings.findChildViewById(rootView, id);
      if (settingsSupportChat == null) {
        break missingId;
      }

      id = R.id.show_logs;
      TextView showLogs = ViewBindings.findChildViewById(rootView, id);
      if (showLogs == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.tvLoggedNumber;
      TextView tvLoggedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLoggedNumber == null) {
        break missingId;
      }

      id = R.id.tvMyAccount;
      TextView tvMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAccount == null) {
        break missingId;
      }

      id = R.id.tvProfilePhoto;
      TextView tvProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePhoto == null) {
        break missingId;
      }

      id = R.id.tvVmCount;
      TextView tvVmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVmCount == null) {
        break missingId;
      }

      id = R.id.tvVoiceSettings;
      TextView tvVoiceSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSettings == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      id = R.id.vm_count;
      TextView vmCount = ViewBindings.findChildViewById(rootView, id);
      if (vmCount == null) {
        break missingId;
      }

      id = R.id.vm_counter;
      TextView vmCounter = ViewBindings.findChildViewById(rootView, id);
      if (vmCounter == null) {
        break missingId;
      }

      id = R.id.vm_greeting;
      TextView vmGreeting = ViewBindings.findChildViewById(rootView, id);
      if (vmGreeting == null) {
        break missingId;
      }

      id = R.id.voice_mail_bg;
      ImageView voiceMailBg = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailBg == null) {
        break missingId;
      }

      id = R.id.voice_mails;
      // Last of the 48 lookups; reaching the return below means every required child was found.
      ImageButton voiceMails = ViewBindings.findChildViewById(rootView, id);
      if (voiceMails == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws a ClassCastException if the layout's root is
      // another class. The arguments must follow the constructor's parameter order exactly.
      return new FragmentSettingsBinding((FrameLayout) rootView, appVersion, autoPlayInboxSwitch,
          back, block22, block23, callRounting, contacts, contactsBg, copyrightStatement,
          disableScreenSaverSwitch, dividerPlaySound, dividerVibrate, installAlexaSkill,
          linearLayout1, loggedInAs, loggedInNumber, manageSubscription, nameRecord, newVm, newVmBg,
          notifyPlaySoundSwitch, notifyReceiveSwitch, notifyVibrateSwitch, openToNewMessages,
          privacyPolicy, profilePicText, progressIndicator, rlNotificationSettings,
          selectSampleRate, settings, settingsBg, settingsLogOut, settingsProfilePic,
          settingsSupportChat, showLogs, textViewFrom, tvLoggedNumber, tvMyAccount,
          tvProfilePhoto, tvVmCount, tvVoiceSettings, versionText, viewTopBackground, vmCount,
          vmCounter, vmGreeting, voiceMailBg, voiceMails);
    }
    // getResourceName gives the full name in the form package:id/entry, so the message says which
    // view is missing instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so no caller ever receives a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
