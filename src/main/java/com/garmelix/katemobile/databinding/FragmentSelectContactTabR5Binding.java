/*
 * Inflates the fragment_select_contact_tab_r5 layout and binds a RadioGroup, three RadioButtons
 * and a ViewPager from it in one pass. Callers go through one of the inflate overloads or call
 * bind directly on a view they already hold. bind either returns a fully populated instance or
 * throws, so no field is ever left null.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garmelix.katemobile.R;

public final class FragmentSelectContactTabR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup layoutTabs;

  @NonNull
  public final RadioButton rbEmail;

  @NonNull
  public final RadioButton rbGroups;

  @NonNull
  public final RadioButton rbKate;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The constructor is private, so instances come only from bind, after every view has been
   * checked as non-null.
   */
  private FragmentSelectContactTabR5Binding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup layoutTabs, @NonNull RadioButton rbEmail, @NonNull RadioButton rbGroups,
      @NonNull RadioButton rbKate, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.layoutTabs = layoutTabs;
    this.rbEmail = rbEmail;
    this.rbGroups = rbGroups;
    this.rbKate = rbKate;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectContactTabR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectContactTabR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. The view is added to the parent below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_contact_tab_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectContactTabR5Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and a break leaves id set to the one that failed. If
    // layoutTabs and rbEmail are found but rbGroups is not, the error names rbGroups even if later
    // views are missing too.
    missingId: {
      id = R.id.layoutTabs;
      RadioGroup layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.rbEmail;
      RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
      if (rbEmail == null) {
        break missingId;
      }

      id = R.id.rbGroups;
      RadioButton rbGroups = ViewBindings.findChildViewById(rootView, id);
      if (rbGroups == null) {
        break missingId;
      }

      id = R.id.rbKate;
      RadioButton rbKate = ViewBindings.findChildViewById(rootView, id);
      if (rbKate == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top view must be that type or this
      // throws ClassCastException.
      return new FragmentSelectContactTabR5Binding((ConstraintLayout) rootView, layoutTabs, rbEmail,
          rbGroups, rbKate, viewpager);
    }
    // The numeric id is resolved to its resource name so the NullPointerException message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
