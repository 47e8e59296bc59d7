/*
 * Binds the activity_main_r5 layout: a ConstraintLayout holding buttons, text fields, a checkbox,
 * guidelines, a RelativeLayout and a ProgressIndicatorView. bind checks fourteen child ids one
 * after another and gives up at the first one it cannot find, throwing with that id's resource
 * name. A returned binding therefore has every field filled. mainActivityRootView is not looked
 * up; it is the root itself, so it and getRoot() return the same ConstraintLayout. The inflate
 * overloads create the view tree and then delegate all checking to bind.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

@SuppressWarnings("AndroidJdkLibsChecker")
public final class ActivityMainR5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final EditText editTextPin;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final Guideline guideInput;

  @NonNull
  public final Guideline guideLogo;

  /**
   * Typed as plain View, so the view behind this id may be of any class without breaking bind.
   */
  @NonNull
  public final View ivLogoText;

  /**
   * A custom widget from another package; its type is checked only by the assignment in bind.
   */
  @NonNull
  public final ProgressIndicatorView mainActivityProgress;

  /**
   * Same object as rootView; bind assigns the root here without a lookup.
   */
  @NonNull
  public final ConstraintLayout mainActivityRootView;

  @NonNull
  public final TextView passwordResetLink;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final CheckBox showPassword;

  @NonNull
  public final TextView tvShowPassword;

  /**
   * Private, and reached only from bind. The argument order must match the call at the end of bind
   * exactly, since several parameters share a type (three TextViews, three EditTexts, two
   * Guidelines, two Buttons) and a swap would still compile.
   */
  private ActivityMainR5Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnLogin, @NonNull TextView copyright, @NonNull EditText editTextPin,
      @NonNull EditText etLogin, @NonNull EditText etPassword, @NonNull Guideline guideInput,
      @NonNull Guideline guideLogo, @NonNull View ivLogoText,
      @NonNull ProgressIndicatorView mainActivityProgress,
      @NonNull ConstraintLayout mainActivityRootView, @NonNull TextView passwordResetLink,
      @NonNull RelativeLayout relativeLayout1, @NonNull CheckBox showPassword,
      @NonNull TextView tvShowPassword) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnLogin = btnLogin;
    this.copyright = copyright;
    this.editTextPin = editTextPin;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.guideInput = guideInput;
    this.guideLogo = guideLogo;
    this.ivLogoText = ivLogoText;
    this.mainActivityProgress = mainActivityProgress;
    this.mainActivityRootView = mainActivityRootView;
    this.passwordResetLink = passwordResetLink;
    this.relativeLayout1 = relativeLayout1;
    this.showPassword = showPassword;
    this.tvShowPassword = tvShowPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainR5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainR5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout parameters; the
    // addView below needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainR5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first failure decides the message. For example,
      // if both btn_login and et_password are missing, btn_clear is found, btn_login breaks out,
      // and only btn_login is reported.
      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.editTextPin;
      EditText editTextPin = ViewBindings.findChildViewById(rootView, id);
      if (editTextPin == null) {
        break missingId;
      }

      id = R.id.et_login;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.guideInput;
      // Guidelines are looked up like any other child, so a layout without either guideline fails
      // bind as well.
      Guideline guideInput = ViewBindings.findChildViewById(rootView, id);
      if (guideInput == null) {
        break missingId;
      }

      id = R.id.guideLogo;
      Guideline guideLogo = ViewBindings.findChildViewById(rootView, id);
      if (guideLogo == null) {
        break missingId;
      }

      id = R.id.ivLogoText;
      // Because the variable is a plain View, only absence of this id, not its view class, can
      // fail here.
      View ivLogoText = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoText == null) {
        break missingId;
      }

      id = R.id.mainActivityProgress;
      ProgressIndicatorView mainActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityProgress == null) {
        break missingId;
      }

      // The root is reused rather than searched for, and id is left unchanged here. No break
      // follows before the next id is assigned, so the stale id is never reported.
      ConstraintLayout mainActivityRootView = (ConstraintLayout) rootView;

      id = R.id.password_reset_link;
      TextView passwordResetLink = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetLink == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      // relativeLayout1 must be a RelativeLayout; a view of another type with this id fails on the
      // assignment, not through the null check.
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.show_password;
      CheckBox showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.tv_show_password;
      TextView tvShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPassword == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the root cast to ConstraintLayout is the last
      // check and throws ClassCastException for any other root type.
      return new ActivityMainR5Binding((ConstraintLayout) rootView, btnClear, btnLogin, copyright,
          editTextPin, etLogin, etPassword, guideInput, guideLogo, ivLogoText, mainActivityProgress,
          mainActivityRootView, passwordResetLink, relativeLayout1, showPassword, tvShowPassword);
    }
    // Reached only by a break; it converts the last assigned id, the one that failed, into its
    // resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
