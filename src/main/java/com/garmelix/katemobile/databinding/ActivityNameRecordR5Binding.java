/*
 * Binds the activity_name_record_r5 layout to eleven typed, final fields so callers can reach its
 * child views directly. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and builds the instance only when all of them are
 * present; otherwise it throws, naming the first id it could not find. The root must be a
 * FrameLayout because bind casts it, and every field is set once in the private constructor.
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

import com.garmelix.katemobile.R;

public final class ActivityNameRecordR5Binding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; bind searched its descendants for the
   * child fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelFeedback;

  @NonNull
  public final TextView greetingTimeLeft;

  @NonNull
  public final TextView hasGreetingText;

  @NonNull
  public final TextView noGreetingText;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView rec;

  @NonNull
  public final TextView recordNewButton;

  @NonNull
  public final TextView sendFeedback;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final TextView tvTapToRecord;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * Private, so instances come only from bind, after every view has been checked as non-null.
   */
  private ActivityNameRecordR5Binding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelFeedback, @NonNull TextView greetingTimeLeft,
      @NonNull TextView hasGreetingText, @NonNull TextView noGreetingText, @NonNull ImageView play,
      @NonNull ImageView rec, @NonNull TextView recordNewButton, @NonNull TextView sendFeedback,
      @NonNull TextView textViewFrom, @NonNull TextView tvTapToRecord,
      @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.cancelFeedback = cancelFeedback;
    this.greetingTimeLeft = greetingTimeLeft;
    this.hasGreetingText = hasGreetingText;
    this.noGreetingText = noGreetingText;
    this.play = play;
    this.rec = rec;
    this.recordNewButton = recordNewButton;
    this.sendFeedback = sendFeedback;
    this.textViewFrom = textViewFrom;
    this.tvTapToRecord = tvTapToRecord;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameRecordR5Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameRecordR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, whereas true would make
    // LayoutInflater return parent; parent still supplies layout params, and the attach is done by
    // hand below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_name_record_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameRecordR5Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that was not found.
    int id;
    // Each step sets id before its search, so a break leaves id on the view that failed. For
    // example, if play and rec are both absent the block exits at play, and rec is never looked
    // up.
    missingId: {
      id = R.id.cancel_feedback;
      // findChildViewById searches the views below rootView rather than rootView itself, and
      // returns null when no match exists.
      TextView cancelFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cancelFeedback == null) {
        break missingId;
      }

      id = R.id.greeting_time_left;
      TextView greetingTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (greetingTimeLeft == null) {
        break missingId;
      }

      id = R.id.hasGreetingText;
      TextView hasGreetingText = ViewBindings.findChildViewById(rootView, id);
      if (hasGreetingText == null) {
        break missingId;
      }

      id = R.id.noGreetingText;
      TextView noGreetingText = ViewBindings.findChildViewById(rootView, id);
      if (noGreetingText == null) {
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

      id = R.id.record_new_button;
      TextView recordNewButton = ViewBindings.findChildViewById(rootView, id);
      if (recordNewButton == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      TextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.tvTapToRecord;
      TextView tvTapToRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTapToRecord == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeeded; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ActivityNameRecordR5Binding((FrameLayout) rootView, cancelFeedback,
          greetingTimeLeft, hasGreetingText, noGreetingText, play, rec, recordNewButton,
          sendFeedback, textViewFrom, tvTapToRecord, viewTopBackground);
    }
    // getResourceName turns the int id into package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/play".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
