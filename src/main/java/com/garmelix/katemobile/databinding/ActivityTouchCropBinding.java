/*
 * Inflates or wraps the layout activity_touch_crop and exposes its nine required child views as
 * typed final fields under a RelativeLayout root. Two of those views are SquareImageView
 * instances. Both inflate overloads delegate to bind, which checks each id in a fixed order and
 * either builds the binding through the private constructor or throws naming the first absent id.
 * Instances come only from inflate or bind, so every public field is non-null.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;
import com.garmelix.katemobile.SquareImageView;

/**
 * Holds only view references. The two SquareImageView fields are separate children with their own
 * ids, image_preview and overlayGrid.
 */
public final class ActivityTouchCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button cropPic;

  @NonNull
  public final SquareImageView imagePreview;

  @NonNull
  public final SquareImageView overlayGrid;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final ImageView rotateImageLeft;

  @NonNull
  public final ImageView rotateImageRight;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView transHackImageView;

  /**
   * Private, so only bind calls it, and only after each argument has been checked for null.
   */
  private ActivityTouchCropBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull Button cropPic, @NonNull SquareImageView imagePreview,
      @NonNull SquareImageView overlayGrid, @NonNull RelativeLayout relativeLayout3,
      @NonNull ImageView rotateImageLeft, @NonNull ImageView rotateImageRight,
      @NonNull TextView textView1, @NonNull ImageView transHackImageView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cropPic = cropPic;
    this.imagePreview = imagePreview;
    this.overlayGrid = overlayGrid;
    this.relativeLayout3 = relativeLayout3;
    this.rotateImageLeft = rotateImageLeft;
    this.rotateImageRight = rotateImageRight;
    this.textView1 = textView1;
    this.transHackImageView = transHackImageView;
  }

  /**
   * Returns the RelativeLayout given to bind, which is the view to attach elsewhere when the
   * binding was inflated without a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTouchCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTouchCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, not parent. A given parent
    // still provides the root's LayoutParams. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_touch_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTouchCropBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // The order here decides which id is reported. With both cancel and crop_pic absent, the
      // break happens at cancel, so only cancel is named.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.crop_pic;
      Button cropPic = ViewBindings.findChildViewById(rootView, id);
      if (cropPic == null) {
        break missingId;
      }

      id = R.id.image_preview;
      SquareImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.overlayGrid;
      SquareImageView overlayGrid = ViewBindings.findChildViewById(rootView, id);
      if (overlayGrid == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rotateImageLeft;
      ImageView rotateImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (rotateImageLeft == null) {
        break missingId;
      }

      id = R.id.rotateImageRight;
      ImageView rotateImageRight = ViewBindings.findChildViewById(rootView, id);
      if (rotateImageRight == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.transHackImageView;
      ImageView transHackImageView = ViewBindings.findChildViewById(rootView, id);
      if (transHackImageView == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout, and it runs only after all nine lookups
      // have succeeded.
      return new ActivityTouchCropBinding((RelativeLayout) rootView, cancel, cropPic, imagePreview,
          overlayGrid, relativeLayout3, rotateImageLeft, rotateImageRight, textView1,
          transHackImageView);
    }
    // Turns the id saved at the break into its package:id/entry name, for example ending in
    // id/crop_pic, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
