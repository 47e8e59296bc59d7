/*
 * Binds the activity_simple_recording_r5 layout to thirteen typed final fields: TextViews,
 * ImageViews, a ProgressIndicatorView and one plain View. Both inflate overloads build the tree
 * and pass its root to bind. bind looks up the views in the order the fields are declared, stops
 * at the first absent id and throws with that id's resource name. Only when every lookup succeeds
 * does it cast the root to FrameLayout and call the private constructor, so a returned binding
 * never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class ActivitySimpleRecordingR5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelFeedback;

  @NonNull
  public final TextView greetingTimeLeft;

  @NonNull
  public final TextView greetingTlLabel;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView rec;

  @NonNull
  public final TextView sendFeedback;

  @NonNull
  public final ProgressIndicatorView simpleRecordingActivityProgress;

  @NonNull
  public final ImageView simpleRecordingPlayTemp;

  @NonNull
  public final TextView tvRecordNew;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so bind accepts any view class under this id; every other field needs a
   * matching subclass or its assignment throws ClassCastException.
   */
  @NonNull
  public final View viewBackgroundTapToRecord;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so instances come only from bind after all thirteen views were found.
   */
  private ActivitySimpleRecordingR5Binding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelFeedback, @NonNull TextView greetingTimeLeft,
      @NonNull TextView greetingTlLabel, @NonNull ImageView play, @NonNull ImageView rec,
      @NonNull TextView sendFeedback,
      @NonNull ProgressIndicatorView simpleRecordingActivityProgress,
      @NonNull ImageView simpleRecordingPlayTemp, @NonNull TextView tvRecordNew,
      @NonNull TextView tvState, @NonNull TextView tvTitle,
      @NonNull View viewBackgroundTapToRecord, @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.cancelFeedback = cancelFeedback;
    this.greetingTimeLeft = greetingTimeLeft;
    this.greetingTlLabel = greetingTlLabel;
    this.play = play;
    this.rec = rec;
    this.sendFeedback = sendFeedback;
    this.simpleRecordingActivityProgress = simpleRecordingActivityProgress;
    this.simpleRecordingPlayTemp = simpleRecordingPlayTemp;
    this.tvRecordNew = tvRecordNew;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.viewBackgroundTapToRecord = viewBackgroundTapToRecord;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleRecordingR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleRecordingR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value, and the attach is done by hand
    // below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_simple_recording_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleRecordingR5Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that was not found.
    int id;
    // For example, if tv_state and tv_title are both absent, the exit happens at tv_state, and
    // tv_title, viewBackgroundTapToRecord and viewTopBackground are never searched.
    missingId: {
      id = R.id.cancel_feedback;
      TextView cancelFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cancelFeedback == null) {
        break missingId;
      }

      id = R.id.greeting_time_left;
      TextView greetingTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (greetingTimeLeft == null) {
        break missingId;
      }

      id = R.id.greeting_tl_label;
      TextView greetingTlLabel = ViewBindings.findChildViewById(rootView, id);
      if (greetingTlLabel == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rec;
      ImageView rec = ViewBindings.findChildViewById(rootView, id);
      if (rec == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      TextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.simpleRecordingActivityProgress;
      // The return type is inferred from this declaration, so an id that belongs to a different
      // view class fails here with ClassCastException rather than with the missing-view message.
      ProgressIndicatorView simpleRecordingActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (simpleRecordingActivityProgress == null) {
        break missingId;
      }

      id = R.id.simpleRecordingPlayTemp;
      ImageView simpleRecordingPlayTemp = ViewBindings.findChildViewById(rootView, id);
      if (simpleRecordingPlayTemp == null) {
        break missingId;
      }

      id = R.id.tv_record_new;
      TextView tvRecordNew = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNew == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBackgroundTapToRecord;
      // This lookup cannot fail on type because the target is View; only absence breaks out of the
      // block.
      View viewBackgroundTapToRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundTapToRecord == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout; the arguments follow
      // the order in which the views were found.
      return new ActivitySimpleRecordingR5Binding((FrameLayout) rootView, cancelFeedback,
          greetingTimeLeft, greetingTlLabel, play, rec, sendFeedback,
          simpleRecordingActivityProgress, simpleRecordingPlayTemp, tvRecordNew, tvState, tvTitle,
          viewBackgroundTapToRecord, viewTopBackground);
    }
    // getResourceName gives package:type/entry text, so the error reads like "Missing required
    // view with ID: <package>:id/tv_state".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
