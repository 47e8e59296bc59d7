/*
 * Connects the views of the fragment_create_voice_mail layout to typed, final fields so callers
 * can reach each one without calling findViewById. Both inflate overloads lead to bind, which
 * looks up every required id under the root view and, if all are found, passes them to the private
 * constructor. That constructor only stores them, so a binding object exists only when every field
 * has a non-null view. If any id is absent, bind throws instead of returning a partial binding,
 * and getRoot hands back the top FrameLayout for use as the fragment's content view.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newventuresoftware.waveform.WaveformView;
import com.garmelix.audio.view.visualizer.VisualizerView;
import com.garmelix.fresh.ui.widgets.AttachedImageView;
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.view.ReversedSeekBar;
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView;

/**
 * Holds one reference per required view in the voice mail screen, plus the top-level view. All
 * fields are final and set once in the constructor, so a binding instance never changes which
 * views it points to after bind returns.
 */
public final class FragmentCreateVoiceMailBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept separately from the child views. It is returned by
   * getRoot and is the view that bind searched.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttachedImageView attachedExpandableImage;

  @NonNull
  public final ImageView btnAddPhoto;

  @NonNull
  public final AppCompatTextView cancelNewVm;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final ImageView createVoiceMailBendArrow;

  @NonNull
  public final AppCompatTextView createVoiceMailBluetooth;

  /**
   * Declared as a plain View, so bind accepts any view class carrying this id, and callers can use
   * only methods that View itself offers.
   */
  @NonNull
  public final View createVoiceMailBluetoothConnected;

  @NonNull
  public final CheckBox createVoiceMailConfidentialButton;

  @NonNull
  public final ConstraintLayout createVoiceMailContentRoot;

  @NonNull
  public final ScrollView createVoiceMailContentScroll;

  @NonNull
  public final ConstraintLayout createVoiceMailContentScrollRoot;

  @NonNull
  public final ImageView createVoiceMailDeleteButton;

  @NonNull
  public final EditText createVoiceMailNoteEditText;

  @NonNull
  public final ImageView createVoiceMailPlayPauseButton;

  @NonNull
  public final ConstraintLayout createVoiceMailRecordingRoot;

  @NonNull
  public final CheckBox createVoiceMailShowRecipients;

  @NonNull
  public final CheckBox createVoiceMailUrgentButton;

  @NonNull
  public final View divider1;

  /**
   * Guideline from ConstraintLayout; it holds a position for other views to be constrained
   * against, and code can move it at runtime through its own API.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final View hideable1;

  @NonNull
  public final View hideable3;

  @NonNull
  public final View hideable4;

  @NonNull
  public final ConstraintLayout inputImages;

  @NonNull
  public final View maskedView;

  @NonNull
  public final ImageView newVmAddContact;

  @NonNull
  public final ImageView newVmRec;

  @NonNull
  public final CustomTokenCompleteTextView newVmTo;

  @NonNull
  public final TextView newVmToLabel;

  @NonNull
  public final LinearLayout newVmUrgentChk;

  @NonNull
  public final ProgressIndicatorView progressIndicator;

  /**
   * Separate from rootView: this is a ConstraintLayout found by the id "root" among the
   * descendants, while rootView is the top FrameLayout. Changing one does not affect the other
   * field.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the app's ReversedSeekBar, while sbScrubTimeline below is a platform SeekBar. Code
   * that reads either one must use the type declared here.
   */
  @NonNull
  public final ReversedSeekBar sbScrubEditing;

  @NonNull
  public final SeekBar sbScrubTimeline;

  @NonNull
  public final ImageView sendNewVm;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final ImageView viewTopBackground;

  @NonNull
  public final VisualizerView visualizer;

  @NonNull
  public final WaveformView waveformView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument order in bind's final call, because many
   * parameters share a type and a swap would still compile.
   */
  private FragmentCreateVoiceMailBinding(@NonNull FrameLayout rootView,
      @NonNull AttachedImageView attachedExpandableImage, @NonNull ImageView btnAddPhoto,
      @NonNull AppCompatTextView cancelNewVm, @NonNull ImageView contactImage,
      @NonNull TextView contactText, @NonNull ImageView createVoiceMailBendArrow,
      @NonNull AppCompatTextView createVoiceMailBluetooth,
      @NonNull View createVoiceMailBluetoothConnected,
      @NonNull CheckBox createVoiceMailConfidentialButton,
      @NonNull ConstraintLayout createVoiceMailContentRoot,
      @NonNull ScrollView createVoiceMailContentScroll,
      @NonNull ConstraintLayout createVoiceMailContentScrollRoot,
      @NonNull ImageView createVoiceMailDeleteButton,
      @NonNull EditText createVoiceMailNoteEditText,
      @NonNull ImageView createVoiceMailPlayPauseButton,
      @NonNull ConstraintLayout createVoiceMailRecordingRoot,
      @NonNull CheckBox createVoiceMailShowRecipients, @NonNull CheckBox createVoiceMailUrgentButton,
      @NonNull View divider1, @NonNull Guideline guideBottom, @NonNull View hideable1,
      @NonNull View hideable3, @NonNull View hideable4, @NonNull ConstraintLayout inputImages,
      @NonNull View maskedView, @NonNull ImageView newVmAddContact, @NonNull ImageView newVmRec,
      @NonNull CustomTokenCompleteTextView newVmTo, @NonNull TextView newVmToLabel,
      @NonNull LinearLayout newVmUrgentChk, @NonNull ProgressIndicatorView progressIndicator,
      @NonNull ConstraintLayout root, @NonNull ReversedSeekBar sbScrubEditing,
      @NonNull SeekBar sbScrubTimeline, @NonNull ImageView sendNewVm,
      @NonNull TextView titleTextView, @NonNull TextView tvDelete, @NonNull TextView tvDone,
      @NonNull TextView tvDuration, @NonNull TextView tvEdit, @NonNull TextView tvTimeLeft,
      @NonNull ImageView viewTopBackground, @NonNull VisualizerView visualizer,
      @NonNull WaveformView waveformView) {
    // Plain field stores with no checks or side effects. Each field keeps the exact view instance
    // that bind found.
    this.rootView = rootView;
    this.attachedExpandableImage = attachedExpandableImage;
    this.btnAddPhoto = btnAddPhoto;
    this.cancelNewVm = cancelNewVm;
    this.contactImage = contactImage;
    this.contactText = contactText;
    this.createVoiceMailBendArrow = createVoiceMailBendArrow;
    this.createVoiceMailBluetooth = createVoiceMailBluetooth;
    this.createVoiceMailBluetoothConnected = createVoiceMailBluetoothConnected;
    this.createVoiceMailConfidentialButton = createVoiceMailConfidentialButton;
    this.createVoiceMailContentRoot = createVoiceMailContentRoot;
    this.createVoiceMailContentScroll = createVoiceMailContentScroll;
    this.createVoiceMailContentScrollRoot = createVoiceMailContentScrollRoot;
    this.createVoiceMailDeleteButton = createVoiceMailDeleteButton;
    this.createVoiceMailNoteEditText = createVoiceMailNoteEditText;
    this.createVoiceMailPlayPauseButton = createVoiceMailPlayPauseButton;
    this.createVoiceMailRecordingRoot = createVoiceMailRecordingRoot;
    this.createVoiceMailShowRecipients = createVoiceMailShowRecipients;
    this.createVoiceMailUrgentButton = createVoiceMailUrgentButton;
    this.divider1 = divider1;
    this.guideBottom = guideBottom;
    this.hideable1 = hideable1;
    this.hideable3 = hideable3;
    this.hideable4 = hideable4;
    this.inputImages = inputImages;
    this.maskedView = maskedView;
    this.newVmAddContact = newVmAddContact;
    this.newVmRec = newVmRec;
    this.newVmTo = newVmTo;
    this.newVmToLabel = newVmToLabel;
    this.newVmUrgentChk = newVmUrgentChk;
    this.progressIndicator = progressIndicator;
    this.root = root;
    this.sbScrubEditing = sbScrubEditing;
    this.sbScrubTimeline = sbScrubTimeline;
    this.sendNewVm = sendNewVm;
    this.titleTextView = titleTextView;
    this.tvDelete = tvDelete;
    this.tvDone = tvDone;
    this.tvDuration = tvDuration;
    this.tvEdit = tvEdit;
    this.tvTimeLeft = tvTimeLeft;
    this.viewTopBackground = viewTopBackground;
    this.visualizer = visualizer;
    this.waveformView = waveformView;
  }

  /**
   * Returns the FrameLayout the binding was built from, narrowed from the View in the ViewBinding
   * interface, so callers get FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Layout parameters in the layout's root element
   * are then not resolved against any container.
   */
  @NonNull
  public static FragmentCreateVoiceMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the view is added to it
   * directly. When it is false, parent is used only to build layout parameters for the root.
   */
  @NonNull
  public static FragmentCreateVoiceMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. This keeps root as the
    // inflated layout's own top view, which bind needs, instead of the parent that inflate returns
    // when it attaches.
    View root = inflater.inflate(R.layout.fragment_create_voice_mail, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so a missing-id failure in bind leaves it already
      // added to the parent.
      parent.addView(root);
    }
    // Any inflated layout that lacks a required id makes this call throw, so inflate never returns
    // a partial binding.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout by any route. The order of lookups decides which id
   * gets reported: if both tv_delete and tv_done are missing, tv_delete comes first and is the one
   * named in the exception.
   */
  @NonNull
  public static FragmentCreateVoiceMailBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds that lookup's id for the
    // error message after the block.
    int id;
    // Labeled block: each failed lookup uses break missingId to jump past the return, straight to
    // the error code. Success leaves only through the return at the end of the block.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. The generic result is cast to the declared type on assignment, so a
      // view of another class under this id throws ClassCastException here rather than returning
      // null.
      id = R.id.attachedExpandableImage;
      AttachedImageView attachedExpandableImage = ViewBindings.findChildViewById(rootView, id);
      if (attachedExpandableImage == null) {
        break missingId;
      }

      id = R.id.btn_add_photo;
      ImageView btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.cancel_new_vm;
      AppCompatTextView cancelNewVm = ViewBindings.findChildViewById(rootView, id);
      if (cancelNewVm == null) {
        break missingId;
      }

      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_text;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.createVoiceMailBendArrow;
      ImageView createVoiceMailBendArrow = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailBendArrow == null) {
        break missingId;
      }

      id = R.id.createVoiceMailBluetooth;
      AppCompatTextView createVoiceMailBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailBluetooth == null) {
        break missingId;
      }

      // Any view class is accepted for this id, because the local is a plain View.
      id = R.id.createVoiceMailBluetoothConnected;
      View createVoiceMailBluetoothConnected = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailBluetoothConnected == null) {
        break missingId;
      }

      id = R.id.createVoiceMailConfidentialButton;
      CheckBox createVoiceMailConfidentialButton = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailConfidentialButton == null) {
        break missingId;
      }

      id = R.id.createVoiceMailContentRoot;
      ConstraintLayout createVoiceMailContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailContentRoot == null) {
        break missingId;
      }

      id = R.id.createVoiceMailContentScroll;
      ScrollView createVoiceMailContentScroll = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailContentScroll == null) {
        break missingId;
      }

      // This layout sits inside the scroll view found above, but the search starts from rootView
      // each time, so nesting depth does not change how it is found.
      id = R.id.createVoiceMailContentScrollRoot;
      ConstraintLayout createVoiceMailContentScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailContentScrollRoot == null) {
        break missingId;
      }

      id = R.id.createVoiceMailDeleteButton;
      ImageView createVoiceMailDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailDeleteButton == null) {
        break missingId;
      }

      id = R.id.createVoiceMailNoteEditText;
      EditText createVoiceMailNoteEditText = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailNoteEditText == null) {
        break missingId;
      }

      id = R.id.createVoiceMailPlayPauseButton;
      ImageView createVoiceMailPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.createVoiceMailRecordingRoot;
      ConstraintLayout createVoiceMailRecordingRoot = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailRecordingRoot == null) {
        break missingId;
      }

      id = R.id.createVoiceMailShowRecipients;
      CheckBox createVoiceMailShowRecipients = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailShowRecipients == null) {
        break missingId;
      }

      id = R.id.createVoiceMailUrgentButton;
      CheckBox createVoiceMailUrgentButton = ViewBindings.findChildViewById(rootView, id);
      if (createVoiceMailUrgentButton == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.guideBottom;
      // A Guideline is a View too, so a missing guideline fails binding just like a missing
      // visible widget.
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      // hideable_1, hideable_3 and hideable_4 are each required. Each has its own check and gets
      // its own field.
      id = R.id.hideable_1;
      View hideable1 = ViewBindings.findChildViewById(rootView, id);
      if (hideable1 == null) {
        break missingId;
      }

      id = R.id.hideable_3;
      View hideable3 = ViewBindings.findChildViewById(rootView, id);
      if (hideable3 == null) {
        break missingId;
      }

      id = R.id.hideable_4;
      View hideable4 = ViewBindings.findChildViewById(rootView, id);
      if (hideable4 == null) {
        break missingId;
      }

      id = R.id.input_images;
      ConstraintLayout inputImages = ViewBindings.findChildViewById(rootView, id);
      if (inputImages == null) {
        break missingId;
      }

      id = R.id.masked_view;
      View maskedView = ViewBindings.findChildViewById(rootView, id);
      if (maskedView == null) {
        break missingId;
      }

      id = R.id.new_vm_add_contact;
      ImageView newVmAddContact = ViewBindings.findChildViewById(rootView, id);
      if (newVmAddContact == null) {
        break missingId;
      }

      id = R.id.new_vm_rec;
      ImageView newVmRec = ViewBindings.findChildViewById(rootView, id);
      if (newVmRec == null) {
        break missingId;
      }

      id = R.id.new_vm_to;
      CustomTokenCompleteTextView newVmTo = ViewBindings.findChildViewById(rootView, id);
      if (newVmTo == null) {
        break missingId;
      }

      id = R.id.new_vm_to_label;
      TextView newVmToLabel = ViewBindings.findChildViewById(rootView, id);
      if (newVmToLabel == null) {
        break missingId;
      }

      id = R.id.new_vm_urgent_chk;
      LinearLayout newVmUrgentChk = ViewBindings.findChildViewById(rootView, id);
      if (newVmUrgentChk == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Looks up the id named "root" among the descendants. The result is a different view from
      // rootView, and if the two were the same view, the child search would not find it.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The view under this id must be a ReversedSeekBar or a subclass. A plain SeekBar here fails
      // the cast on assignment.
      id = R.id.sb_scrub_editing;
      ReversedSeekBar sbScrubEditing = ViewBindings.findChildViewById(rootView, id);
      if (sbScrubEditing == null) {
        break missingId;
      }

      id = R.id.sb_scrub_timeline;
      SeekBar sbScrubTimeline = ViewBindings.findChildViewById(rootView, id);
      if (sbScrubTimeline == null) {
        break missingId;
      }

      id = R.id.send_new_vm;
      ImageView sendNewVm = ViewBindings.findChildViewById(rootView, id);
      if (sendNewVm == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      id = R.id.visualizer;
      VisualizerView visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      // Last check. Reaching the return below means every lookup produced a non-null view of the
      // expected type.
      id = R.id.waveformView;
      WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }

      // Casts the top view to FrameLayout. A layout whose top element is some other class throws
      // ClassCastException here, even though every child id was found.
      return new FragmentCreateVoiceMailBinding((FrameLayout) rootView, attachedExpandableImage,
          btnAddPhoto, cancelNewVm, contactImage, contactText, createVoiceMailBendArrow,
          createVoiceMailBluetooth, createVoiceMailBluetoothConnected,
          createVoiceMailConfidentialButton, createVoiceMailContentRoot, createVoiceMailContentScroll,
          createVoiceMailContentScrollRoot, createVoiceMailDeleteButton, createVoiceMailNoteEditText,
          createVoiceMailPlayPauseButton, createVoiceMailRecordingRoot, createVoiceMailShowRecipients,
          createVoiceMailUrgentButton, divider1, guideBottom, hideable1, hideable3, hideable4,
          inputImages, maskedView, newVmAddContact, newVmRec, newVmTo, newVmToLabel, newVmUrgentChk,
          progressIndicator, root, sbScrubEditing, sbScrubTimeline, sendNewVm, titleTextView,
          tvDelete, tvDone, tvDuration, tvEdit, tvTimeLeft, viewTopBackground, visualizer,
          waveformView);
    }
    // Reached only through a break, so id holds the first lookup that failed. getResourceName
    // gives the package:type/entry form, for example "com.garmelix.katemobile:id/tv_done"
    // when the tv_done lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Wraps the resource name in a NullPointerException, so callers see a runtime failure rather
    // than a checked exception, and the message names the id to look for in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
