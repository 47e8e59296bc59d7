/*
 * Inflates or wraps the layout activity_vm_greetings and exposes its sixteen required child views
 * as typed final fields under a RelativeLayout root. These include buttons, image buttons, six
 * text views, two Space views and three RelativeLayout children. The inflate overloads delegate to
 * bind, which looks the ids up in a fixed order and either passes all views to the private
 * constructor or throws a NullPointerException naming the first id not found. Because instances
 * come only from bind, every public field is non-null once a binding exists.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ActivityVmGreetingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelFeedback;

  /**
   * Space views are required too: bind fails if center or center1 is absent, even though a Space
   * draws nothing.
   */
  @NonNull
  public final Space center;

  @NonNull
  public final Space center1;

  @NonNull
  public final TextView greetingTimeLeft;

  @NonNull
  public final TextView greetingTlLabel;

  /**
   * hasGreetingText and noGreetingText are both required, so the layout must contain both. The
   * binding itself sets no visibility on either.
   */
  @NonNull
  public final TextView hasGreetingText;

  @NonNull
  public final TextView noGreetingText;

  @NonNull
  public final ImageButton play;

  /**
   * playCurrent and recordNew are RelativeLayout children, separate from the play and rec
   * ImageButton fields and from the recordNewButton TextView. Each has its own id and lookup.
   */
  @NonNull
  public final RelativeLayout playCurrent;

  @NonNull
  public final ImageButton rec;

  @NonNull
  public final RelativeLayout recordNew;

  @NonNull
  public final TextView recordNewButton;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final Button sendFeedback;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final ImageView transHackImageView;

  /**
   * Private. bind is the only caller and passes views it has already checked for null.
   */
  private ActivityVmGreetingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelFeedback, @NonNull Space center, @NonNull Space center1,
      @NonNull TextView greetingTimeLeft, @NonNull TextView greetingTlLabel,
      @NonNull TextView hasGreetingText, @NonNull TextView noGreetingText,
      @NonNull ImageButton play, @NonNull RelativeLayout playCurrent, @NonNull ImageButton rec,
      @NonNull RelativeLayout recordNew, @NonNull TextView recordNewButton,
      @NonNull RelativeLayout relativeLayout1, @NonNull Button sendFeedback,
      @NonNull TextView textViewFrom, @NonNull ImageView transHackImageView) {
    this.rootView = rootView;
    this.cancelFeedback = cancelFeedback;
    this.center = center;
    this.center1 = center1;
    this.greetingTimeLeft = greetingTimeLeft;
    this.greetingTlLabel = greetingTlLabel;
    this.hasGreetingText = hasGreetingText;
    this.noGreetingText = noGreetingText;
    this.play = play;
    this.playCurrent = playCurrent;
    this.rec = rec;
    this.recordNew = recordNew;
    this.recordNewButton = recordNewButton;
    this.relativeLayout1 = relativeLayout1;
    this.sendFeedback = sendFeedback;
    this.textViewFrom = textViewFrom;
    this.transHackImageView = transHackImageView;
  }

  /**
   * Returns the RelativeLayout passed to bind, not the child relativeLayout1.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVmGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVmGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, so bind receives the
    // right view. A given parent still supplies LayoutParams. Setting attachToParent to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_vm_greetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVmGreetingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // Lookups start with cancel_feedback and end with transHackImageView, and id is overwritten
      // before each one, so after a break it holds the failing id. For example, if only
      // record_new_button is absent, the first eleven lookups succeed and id is
      // R.id.record_new_button.
      id = R.id.cancel_feedback;
      Button cancelFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cancelFeedback == null) {
        break missingId;
      }

      id = R.id.center;
      Space center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.center1;
      Space center1 = ViewBindings.findChildViewById(rootView, id);
      if (center1 == null) {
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
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.playCurrent;
      RelativeLayout playCurrent = ViewBindings.findChildViewById(rootView, id);
      if (playCurrent == null) {
        break missingId;
      }

      id = R.id.rec;
      ImageButton rec = ViewBindings.findChildViewById(rootView, id);
      if (rec == null) {
        break missingId;
      }

      id = R.id.recordNew;
      RelativeLayout recordNew = ViewBindings.findChildViewById(rootView, id);
      if (recordNew == null) {
        break missingId;
      }

      id = R.id.record_new_button;
      TextView recordNewButton = ViewBindings.findChildViewById(rootView, id);
      if (recordNewButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.transHackImageView;
      ImageView transHackImageView = ViewBindings.findChildViewById(rootView, id);
      if (transHackImageView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. rootView must be a RelativeLayout, or the
      // cast throws a ClassCastException.
      return new ActivityVmGreetingsBinding((RelativeLayout) rootView, cancelFeedback, center,
          center1, greetingTimeLeft, greetingTlLabel, hasGreetingText, noGreetingText, play,
          playCurrent, rec, recordNew, recordNewButton, relativeLayout1, sendFeedback,
          textViewFrom, transHackImageView);
    }
    // Converts the saved id to its package:id/entry name so the exception message names the
    // missing layout entry, for example ending in id/record_new_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
