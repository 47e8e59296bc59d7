/*
 * Holds the views of the item_voice_mails_empty layout: a guideline, an icon, two text views, a
 * button and the root itself. inflate creates the hierarchy and passes it to bind. bind looks up
 * five children by id, stops at the first one that is absent and reports its resource name;
 * otherwise it builds the binding through the private constructor. The root is stored twice, as
 * the private rootView behind getRoot and as the public itemVoiceMailsEmptyRoot field, and both
 * refer to the same ConstraintLayout.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;

public final class ItemVoiceMailsEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by lookup like the visible children, so the layout must keep a Guideline under the id
   * guideline or binding fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView itemVoiceMailsEmptyIcon;

  @NonNull
  public final TextView itemVoiceMailsEmptyLetYourFriends;

  @NonNull
  public final Button itemVoiceMailsEmptyNewKate;

  /**
   * Not looked up. bind fills it with rootView itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout itemVoiceMailsEmptyRoot;

  @NonNull
  public final TextView itemVoiceMailsEmptyTitle;

  private ItemVoiceMailsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView itemVoiceMailsEmptyIcon,
      @NonNull TextView itemVoiceMailsEmptyLetYourFriends,
      @NonNull Button itemVoiceMailsEmptyNewKate,
      @NonNull ConstraintLayout itemVoiceMailsEmptyRoot,
      @NonNull TextView itemVoiceMailsEmptyTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.itemVoiceMailsEmptyIcon = itemVoiceMailsEmptyIcon;
    this.itemVoiceMailsEmptyLetYourFriends = itemVoiceMailsEmptyLetYourFriends;
    this.itemVoiceMailsEmptyNewKate = itemVoiceMailsEmptyNewKate;
    this.itemVoiceMailsEmptyRoot = itemVoiceMailsEmptyRoot;
    this.itemVoiceMailsEmptyTitle = itemVoiceMailsEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceMailsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceMailsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root that bind expects; parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.item_voice_mails_empty, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceMailsEmptyBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the code after the labeled block can name the exact
    // view that broke out of it.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.itemVoiceMailsEmptyIcon;
      ImageView itemVoiceMailsEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemVoiceMailsEmptyIcon == null) {
        break missingId;
      }

      id = R.id.itemVoiceMailsEmptyLetYourFriends;
      TextView itemVoiceMailsEmptyLetYourFriends = ViewBindings.findChildViewById(rootView, id);
      if (itemVoiceMailsEmptyLetYourFriends == null) {
        break missingId;
      }

      id = R.id.itemVoiceMailsEmptyNewKate;
      Button itemVoiceMailsEmptyNewKate = ViewBindings.findChildViewById(rootView, id);
      if (itemVoiceMailsEmptyNewKate == null) {
        break missingId;
      }

      // No lookup is needed because this is rootView itself. The cast runs between lookups, so a
      // root of another type fails with ClassCastException before the title is searched.
      ConstraintLayout itemVoiceMailsEmptyRoot = (ConstraintLayout) rootView;

      id = R.id.itemVoiceMailsEmptyTitle;
      TextView itemVoiceMailsEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemVoiceMailsEmptyTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, giving the constructor the same object
      // twice.
      return new ItemVoiceMailsEmptyBinding((ConstraintLayout) rootView, guideline,
          itemVoiceMailsEmptyIcon, itemVoiceMailsEmptyLetYourFriends, itemVoiceMailsEmptyNewKate,
          itemVoiceMailsEmptyRoot, itemVoiceMailsEmptyTitle);
    }
    // Reached only through a break. id then holds the last id assigned, which is the missing one,
    // for example itemVoiceMailsEmptyNewKate if the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
