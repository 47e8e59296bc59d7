/*
 * Binds the splash_screen_add_tags layout to typed fields for its title and body text, button, two
 * rounded images and dot container. inflate inflates the layout without attaching it, optionally
 * adds it to the parent, and then delegates to bind. bind checks the required IDs one by one in
 * declaration order and throws on the first view it cannot find, so every field of a returned
 * binding is non-null.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;
import com.garmelix.katemobile.customUIelements.roundedcorner.RoundedImageView;

public final class SplashScreenAddTagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final Button button;

  @NonNull
  public final RoundedImageView dot01;

  @NonNull
  public final LinearLayout dotsSpace;

  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private SplashScreenAddTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bodyTextView, @NonNull Button button, @NonNull RoundedImageView dot01,
      @NonNull LinearLayout dotsSpace, @NonNull RoundedImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.button = button;
    this.dot01 = dot01;
    this.dotsSpace = dotsSpace;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenAddTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view hierarchy; the caller places getRoot into a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenAddTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by addView rather than by the inflater. With attachToParent true,
    // parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.splash_screen_add_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenAddTagsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it names the first
    // missing view, such as dots_space when only that view is absent.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = rootView.findViewById(R.id.bodyTextView);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.dot01;
      RoundedImageView dot01 = rootView.findViewById(R.id.dot01);
      if (dot01 == null) {
        break missingId;
      }

      id = R.id.dots_space;
      LinearLayout dotsSpace = rootView.findViewById(R.id.dots_space);
      if (dotsSpace == null) {
        break missingId;
      }

      id = R.id.imageView;
      RoundedImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      TextView titleTextView = rootView.findViewById(R.id.title_TextView);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SplashScreenAddTagsBinding((RelativeLayout) rootView, bodyTextView, button, dot01,
          dotsSpace, imageView, titleTextView);
    }
    // The resource name of the missing ID becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
