/*
 * Inflates the fragment_select_sample_rate layout and binds eight views in one pass: an action bar
 * back label and title, a ProgressIndicatorView, a RadioGroup with two RadioButtons, an inner
 * ConstraintLayout and a top background image. inflate always finishes in bind, which returns a
 * complete binding or throws on the first missing view. The outer FrameLayout from getRoot is what
 * the host attaches or returns.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class FragmentSelectSampleRateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  /**
   * This custom widget comes from another package and is looked up like the framework views, so
   * its id must exist in this layout.
   */
  @NonNull
  public final ProgressIndicatorView progressIndicator;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * This is the inner ConstraintLayout with id R.id.root. It is separate from rootView, the
   * FrameLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RadioButton selectSampleRate2005Khz;

  @NonNull
  public final RadioButton selectSampleRate441Khz;

  @NonNull
  public final ImageView viewTopBackground;

  /**
   * The constructor is private and only stores its arguments. bind is the sole caller and passes
   * only views it has already found.
   */
  private FragmentSelectSampleRateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionBarBack, @NonNull TextView actionBarTitle,
      @NonNull ProgressIndicatorView progressIndicator, @NonNull RadioGroup radioGroup,
      @NonNull ConstraintLayout root, @NonNull RadioButton selectSampleRate2005Khz,
      @NonNull RadioButton selectSampleRate441Khz, @NonNull ImageView viewTopBackground) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.progressIndicator = progressIndicator;
    this.radioGroup = radioGroup;
    this.root = root;
    this.selectSampleRate2005Khz = selectSampleRate2005Khz;
    this.selectSampleRate441Khz = selectSampleRate441Khz;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSampleRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectSampleRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params without adding the view.
    // The manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_sample_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectSampleRateBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in a fixed order inside a labelled block. A null result breaks out
    // with id still set to that lookup, so only the first missing view is reported. For example, a
    // layout lacking both radioGroup and viewTopBackground reports radioGroup.
    missingId: {
      id = R.id.actionBarBack;
      TextView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The two RadioButtons are looked up by separate ids. Both must be present, even though they
      // sit in the RadioGroup found above.
      id = R.id.selectSampleRate2005Khz;
      RadioButton selectSampleRate2005Khz = ViewBindings.findChildViewById(rootView, id);
      if (selectSampleRate2005Khz == null) {
        break missingId;
      }

      id = R.id.selectSampleRate441Khz;
      RadioButton selectSampleRate441Khz = ViewBindings.findChildViewById(rootView, id);
      if (selectSampleRate441Khz == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast requires the layout's top
      // view to be a FrameLayout, or ClassCastException is thrown.
      return new FragmentSelectSampleRateBinding((FrameLayout) rootView, actionBarBack,
          actionBarTitle, progressIndicator, radioGroup, root, selectSampleRate2005Khz,
          selectSampleRate441Khz, viewTopBackground);
    }
    // getResourceName converts the failing int id into a package:type/entry name, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
