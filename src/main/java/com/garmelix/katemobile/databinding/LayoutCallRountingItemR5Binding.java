/*
 * Binds the layout_call_rounting_item_r5 layout to three typed fields: a number field, a type
 * label and an enable switch. Each inflate call produces a hierarchy for bind, which finds the
 * children by id in order and hands them to the private constructor. The first absent id ends
 * binding with a NullPointerException naming that resource.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.katemobile.R;
import com.garmelix.katemobile.customUIelements.EditTextExtended;

public final class LayoutCallRountingItemR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's EditTextExtended. The generic lookup result is cast to this type on
   * assignment, so a view of another class under call_routing_number fails with
   * ClassCastException.
   */
  @NonNull
  public final EditTextExtended callRoutingNumber;

  @NonNull
  public final TextView callRoutingType;

  /**
   * Holds the AppCompat SwitchCompat found under switch_enable_item_call_routing; a plain platform
   * Switch under that id would not satisfy this type.
   */
  @NonNull
  public final SwitchCompat switchEnableItemCallRouting;

  private LayoutCallRountingItemR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextExtended callRoutingNumber, @NonNull TextView callRoutingType,
      @NonNull SwitchCompat switchEnableItemCallRouting) {
    this.rootView = rootView;
    this.callRoutingNumber = callRoutingNumber;
    this.callRoutingType = callRoutingType;
    this.switchEnableItemCallRouting = switchEnableItemCallRouting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallRountingItemR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallRountingItemR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToRoot false keeps the returned view
    // the item's own root.
    View root = inflater.inflate(R.layout.layout_call_rounting_item_r5, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallRountingItemR5Binding bind(@NonNull View rootView) {
    // Updated before each of the three lookups so the message after the block names whichever view
    // was absent first.
    int id;
    missingId: {
      id = R.id.call_routing_number;
      EditTextExtended callRoutingNumber = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingNumber == null) {
        break missingId;
      }

      id = R.id.call_routing_type;
      TextView callRoutingType = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingType == null) {
        break missingId;
      }

      id = R.id.switch_enable_item_call_routing;
      SwitchCompat switchEnableItemCallRouting = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableItemCallRouting == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new LayoutCallRountingItemR5Binding((ConstraintLayout) rootView, callRoutingNumber,
          callRoutingType, switchEnableItemCallRouting);
    }
    // The resource name, for example package:id/call_routing_type, is appended to the message so a
    // missing view is identified by name rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
