/*
 * Inflates the voicemail_listview_msg_opts_r5 layout, or takes a view that is already inflated,
 * and exposes its four text buttons and its root as final fields. inflate hands the new view to
 * bind. bind looks up the buttons in order and either builds the binding or throws an exception
 * naming the first missing id. msgOpts and rootView are the same ConstraintLayout object.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class VoicemailListviewMsgOptsR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnForward;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ConstraintLayout msgOpts;

  private VoicemailListviewMsgOptsR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnForward, @NonNull TextView btnMore,
      @NonNull TextView btnSave, @NonNull ConstraintLayout msgOpts) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnForward = btnForward;
    this.btnMore = btnMore;
    this.btnSave = btnSave;
    this.msgOpts = msgOpts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicemailListviewMsgOptsR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicemailListviewMsgOptsR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand so the returned root is the inflated view;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.voicemail_listview_msg_opts_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicemailListviewMsgOptsR5Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out; for example, a missing btn_forward is reported by name,
    // and btn_more and btn_save are never looked up.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      TextView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // This cast sits outside the missing-id check, so a root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout msgOpts = (ConstraintLayout) rootView;

      return new VoicemailListviewMsgOptsR5Binding((ConstraintLayout) rootView, btnDelete,
          btnForward, btnMore, btnSave, msgOpts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
