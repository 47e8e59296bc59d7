/*
 * Binds the views of the voice-mail detail layout to typed final fields, so callers reach each
 * view without looking it up again. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated view straight to bind.
 * bind looks up each required child by ID in a fixed order and builds the binding only when every
 * lookup succeeds. The first absent view stops the search and raises an exception naming its ID.
 * The layout's outermost view must be a FrameLayout, because bind casts it to that type.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

/**
 * A view binding class for the layout file activity_voice_mail_detail.xml.
 *
 * <p>This class provides direct access to the views in the layout file by using view IDs as field
 * names.
 */
public final class ActivityVoiceMailDetailBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot. It is a separate view from the
   * root field below, which is a ConstraintLayout found by ID beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * ID: RelativeLayout4.
   */
  @NonNull
  public final ConstraintLayout RelativeLayout4;

  /**
   * ID: action_bar_back.
   */
  @NonNull
  public final TextView actionBarBack;

  /**
   * ID: action_bar_save.
   */
  @NonNull
  public final Button actionBarSave;

  /**
   * ID: action_bar_speaker_toggle.
   */
  @NonNull
  public final ImageView actionBarSpeakerToggle;

  /**
   * ID: action_bar_title.
   */
  @NonNull
  public final TextView actionBarTitle;

  /**
   * ID: btn_car.
   */
  @NonNull
  public final ImageView btnCar;

  /**
   * ID: delete.
   */
  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView forward5Sec;

  /**
   * ID: frame_audio_speed.
   */
  @NonNull
  public final LinearLayout frameAudioSpeed;

  @NonNull
  public final ImageView fwd;

  /**
   * A Guideline is a positioning helper for ConstraintLayout children rather than visible content,
   * yet bind still requires it to be present.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final ImageView largeVmPlay;

  @NonNull
  public final TextView mediaPlayerLength;

  @NonNull
  public final TextView mediaPlayerPosition;

  @NonNull
  public final ImageView more;

  /**
   * The ViewPager's pages come from whatever adapter the owning screen sets; the binding only
   * holds the reference.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView rep;

  @NonNull
  public final ImageView rew5sec;

  /**
   * Found by the ID root beneath rootView. Do not confuse it with rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView save;

  @NonNull
  public final TextView tvAudioSpeed;

  /**
   * ID: viewTopBackground.
   */
  @NonNull
  public final ImageView viewTopBackground;

  /**
   * ID: voiceMailDetailActivitySeekBar.
   */
  @NonNull
  public final AppCompatSeekBar voiceMailDetailActivitySeekBar;

  /**
   * ID: voiceMailDetailsActivityProgress.
   */
  @NonNull
  public final ProgressIndicatorView voiceMailDetailsActivityProgress;

  /**
   * Private so that instances come only from bind, after all twenty-four lookups have returned
   * non-null. That is why every field can be marked NonNull.
   */
  private ActivityVoiceMailDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout RelativeLayout4, @NonNull TextView actionBarBack,
      @NonNull Button actionBarSave, @NonNull ImageView actionBarSpeakerToggle,
      @NonNull TextView actionBarTitle, @NonNull ImageView btnCar, @NonNull ImageView delete,
      @NonNull ImageView forward5Sec, @NonNull LinearLayout frameAudioSpeed,
      @NonNull ImageView fwd, @NonNull Guideline guideBottom, @NonNull ImageView largeVmPlay,
      @NonNull TextView mediaPlayerLength, @NonNull TextView mediaPlayerPosition,
      @NonNull ImageView more, @NonNull ViewPager pager, @NonNull ImageView rep,
      @NonNull ImageView rew5sec, @NonNull ConstraintLayout root, @NonNull ImageView save,
      @NonNull TextView tvAudioSpeed, @NonNull ImageView viewTopBackground,
      @NonNull AppCompatSeekBar voiceMailDetailActivitySeekBar,
      @NonNull ProgressIndicatorView voiceMailDetailsActivityProgress) {
    this.rootView = rootView;
    this.RelativeLayout4 = RelativeLayout4;
    this.actionBarBack = actionBarBack;
    this.actionBarSave = actionBarSave;
    this.actionBarSpeakerToggle = actionBarSpeakerToggle;
    this.actionBarTitle = actionBarTitle;
    this.btnCar = btnCar;
    this.delete = delete;
    this.forward5Sec = forward5Sec;
    this.frameAudioSpeed = frameAudioSpeed;
    this.fwd = fwd;
    this.guideBottom = guideBottom;
    this.largeVmPlay = largeVmPlay;
    this.mediaPlayerLength = mediaPlayerLength;
    this.mediaPlayerPosition = mediaPlayerPosition;
    this.more = more;
    this.pager = pager;
    this.rep = rep;
    this.rew5sec = rew5sec;
    this.root = root;
    this.save = save;
    this.tvAudioSpeed = tvAudioSpeed;
    this.viewTopBackground = viewTopBackground;
    this.voiceMailDetailActivitySeekBar = voiceMailDetailActivitySeekBar;
    this.voiceMailDetailsActivityProgress = voiceMailDetailsActivityProgress;
  }

  /**
   * ViewBinding contract: returns the same view that was handed to bind, cast to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate with a null parent. Without a parent, the root element's
   * layout parameters are not resolved against any container, and the caller must attach the view
   * itself.
   */
  @NonNull
  public static ActivityVoiceMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. With true,
    // LayoutInflater would return the parent instead of the layout's own root, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.activity_voice_mail_detail, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceMailDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently being tried. After a break, it still names the view
    // that was missing, which the error message then reports.
    int id;
    // A labeled block acts as a single exit. Any failed lookup breaks out past the return
    // statement and lands on the exception code at the end.
    missingId: {
      id = R.id.RelativeLayout4;
      // findChildViewById searches the views beneath rootView for this ID and yields null when
      // none matches; a null result triggers the break.
      ConstraintLayout RelativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout4 == null) {
        break missingId;
      }

      id = R.id.action_bar_back;
      TextView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_save;
      Button actionBarSave = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSave == null) {
        break missingId;
      }

      id = R.id.action_bar_speaker_toggle;
      ImageView actionBarSpeakerToggle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpeakerToggle == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.btn_car;
      ImageView btnCar = ViewBindings.findChildViewById(rootView, id);
      if (btnCar == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Example: if forward5Sec were absent from the layout, the eight checks before it pass. The
      // block then exits with id equal to R.id.forward5Sec, and the exception text ends with its
      // full resource name, of the form package:id/forward5Sec.
      id = R.id.forward5Sec;
      ImageView forward5Sec = ViewBindings.findChildViewById(rootView, id);
      if (forward5Sec == null) {
        break missingId;
      }

      id = R.id.frame_audio_speed;
      LinearLayout frameAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (frameAudioSpeed == null) {
        break missingId;
      }

      id = R.id.fwd;
      ImageView fwd = ViewBindings.findChildViewById(rootView, id);
      if (fwd == null) {
        break missingId;
      }

      id = R.id.guideBottom;
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.large_vm_play;
      ImageView largeVmPlay = ViewBindings.findChildViewById(rootView, id);
      if (largeVmPlay == null) {
        break missingId;
      }

      id = R.id.mediaPlayerLength;
      TextView mediaPlayerLength = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerLength == null) {
        break missingId;
      }

      id = R.id.mediaPlayerPosition;
      TextView mediaPlayerPosition = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPosition == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rep;
      ImageView rep = ViewBindings.findChildViewById(rootView, id);
      if (rep == null) {
        break missingId;
      }

      id = R.id.rew_5sec;
      ImageView rew5sec = ViewBindings.findChildViewById(rootView, id);
      if (rew5sec == null) {
        break missingId;
      }

      // This lookup only succeeds if a ConstraintLayout with the ID root sits beneath the outer
      // FrameLayout.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tv_audio_speed;
      TextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      id = R.id.voiceMailDetailActivitySeekBar;
      AppCompatSeekBar voiceMailDetailActivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailActivitySeekBar == null) {
        break missingId;
      }

      // Last check in the chain. Reaching the return below means every required view was found.
      id = R.id.voiceMailDetailsActivityProgress;
      ProgressIndicatorView voiceMailDetailsActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDetailsActivityProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout. That
      // happens after all lookups have already succeeded.
      return new ActivityVoiceMailDetailBinding((FrameLayout) rootView, RelativeLayout4,
          actionBarBack, actionBarSave, actionBarSpeakerToggle, actionBarTitle, btnCar, delete,
          forward5Sec, frameAudioSpeed, fwd, guideBottom, largeVmPlay, mediaPlayerLength,
          mediaPlayerPosition, more, pager, rep, rew5sec, root, save, tvAudioSpeed,
          viewTopBackground, voiceMailDetailActivitySeekBar, voiceMailDetailsActivityProgress);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form, so the
    // message identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers receive either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
