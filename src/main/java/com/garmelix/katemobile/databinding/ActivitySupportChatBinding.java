/*
 * Binds the activity_support_chat layout, whose root is a CoordinatorLayout, to a ChatView, a
 * LinearLayoutCompat and a ProgressIndicatorView looked up by id. inflate builds the tree and
 * hands the root to bind. bind casts the root first, then checks the three children in order,
 * throwing on the first one that is absent. backgroundView gets no lookup of its own: it is the
 * root cast again, so it and getRoot return the same object.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sdk.ChatView;
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

public final class ActivitySupportChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final CoordinatorLayout backgroundView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final LinearLayoutCompat contentContainer;

  @NonNull
  public final ProgressIndicatorView supportChatProgressIndicator;

  private ActivitySupportChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout backgroundView, @NonNull ChatView chatView,
      @NonNull LinearLayoutCompat contentContainer,
      @NonNull ProgressIndicatorView supportChatProgressIndicator) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.chatView = chatView;
    this.contentContainer = contentContainer;
    this.supportChatProgressIndicator = supportChatProgressIndicator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the CoordinatorLayout root as the return value; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_support_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportChatBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before any missing-view check. No break comes before id is first
      // assigned, which the compiler requires for the use of id after the block.
      CoordinatorLayout backgroundView = (CoordinatorLayout) rootView;

      id = R.id.chatView;
      // If this id belongs to a view class other than ChatView, the inferred cast throws
      // ClassCastException instead of the missing-view error.
      ChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayoutCompat contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.supportChatProgressIndicator;
      ProgressIndicatorView supportChatProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (supportChatProgressIndicator == null) {
        break missingId;
      }

      return new ActivitySupportChatBinding((CoordinatorLayout) rootView, backgroundView, chatView,
          contentContainer, supportChatProgressIndicator);
    }
    // The message names the first absent child, for example <package>:id/contentContainer when
    // chatView was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
