/*
 * Binds the fragment_camera2 layout to typed fields, so callers reach its two bars, three image
 * buttons and texture view without looking them up by ID. Both inflate overloads inflate the
 * layout detached, attach it manually if asked, and then hand the root to bind. bind finds each
 * required view in a fixed order and throws as soon as one is missing, so a returned binding
 * always holds non-null views.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;

import com.garmelix.katemobile.R;
import com.garmelix.katemobile.view.AutoFitTextureView;

public final class FragmentCamera2Binding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBlackBar;

  @NonNull
  public final ImageButton flipCam;

  @NonNull
  public final ImageButton picture;

  @NonNull
  public final ImageButton selectImage;

  @NonNull
  public final AutoFitTextureView texture;

  @NonNull
  public final LinearLayout topBlackBar;

  private FragmentCamera2Binding(@NonNull PercentRelativeLayout rootView,
      @NonNull LinearLayout bottomBlackBar, @NonNull ImageButton flipCam,
      @NonNull ImageButton picture, @NonNull ImageButton selectImage,
      @NonNull AutoFitTextureView texture, @NonNull LinearLayout topBlackBar) {
    this.rootView = rootView;
    this.bottomBlackBar = bottomBlackBar;
    this.flipCam = flipCam;
    this.picture = picture;
    this.selectImage = selectImage;
    this.texture = texture;
    this.topBlackBar = topBlackBar;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then calls addView, so bind always receives the
    // layout's own root. Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_camera2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamera2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's
    // resource ID, which is then used to build the error message.
    missingId: {
      id = R.id.bottomBlackBar;
      LinearLayout bottomBlackBar = rootView.findViewById(R.id.bottomBlackBar);
      if (bottomBlackBar == null) {
        break missingId;
      }

      id = R.id.flip_cam;
      ImageButton flipCam = rootView.findViewById(R.id.flip_cam);
      if (flipCam == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageButton picture = rootView.findViewById(R.id.picture);
      if (picture == null) {
        break missingId;
      }

      id = R.id.select_image;
      ImageButton selectImage = rootView.findViewById(R.id.select_image);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.texture;
      AutoFitTextureView texture = rootView.findViewById(R.id.texture);
      if (texture == null) {
        break missingId;
      }

      id = R.id.topBlackBar;
      LinearLayout topBlackBar = rootView.findViewById(R.id.topBlackBar);
      if (topBlackBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a PercentRelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentCamera2Binding((PercentRelativeLayout) rootView, bottomBlackBar, flipCam,
          picture, selectImage, texture, topBlackBar);
    }
    // Turns the numeric ID into its resource name, for example the name of flip_cam, so the
    // exception names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
