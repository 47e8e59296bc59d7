/*
 * Inflates voicemail_listview_photobackground, a RelativeLayout root holding one ImageView, and
 * binds both. bind needs only the vmPhoto lookup, because the root itself becomes
 * vmPhotoBackground.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class VoicemailListviewPhotobackgroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView vmPhoto;

  @NonNull
  public final RelativeLayout vmPhotoBackground;

  private VoicemailListviewPhotobackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView vmPhoto, @NonNull RelativeLayout vmPhotoBackground) {
    this.rootView = rootView;
    this.vmPhoto = vmPhoto;
    this.vmPhotoBackground = vmPhotoBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicemailListviewPhotobackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicemailListviewPhotobackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached by hand after inflating, so the return value is the new view; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.voicemail_listview_photobackground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicemailListviewPhotobackgroundBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the exception below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.vmPhoto;
      ImageView vmPhoto = ViewBindings.findChildViewById(rootView, id);
      if (vmPhoto == null) {
        break missingId;
      }

      // Same object as rootView; a root of another type throws ClassCastException here rather than
      // the missing-view exception.
      RelativeLayout vmPhotoBackground = (RelativeLayout) rootView;

      return new VoicemailListviewPhotobackgroundBinding((RelativeLayout) rootView, vmPhoto,
          vmPhotoBackground);
    }
    // Reached only when vmPhoto is not found; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
