/*
 * Switches the note field of the create-voicemail screen between a collapsed one-line, non-typing
 * state and an expanded multi-line editable state as it loses or gains focus. As a lifecycle
 * observer, it collapses the field in onCreate and then installs the focus listener that drives
 * the switch. Each state first rebuilds the note's height constraint with a ConstraintSet cloned
 * from the scroll root, then adjusts the EditText's line, scrolling and input settings.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

/**
 * Reads a dimension in pixels from the application resources and truncates the float to Int, so
 * 48.7 becomes 48.
 */
fun getDimension(dimensionId: Int) =
    KateMobile.getInstance().resources.getDimension(dimensionId).toInt()

class ChangingCreateVoiceMailNoteOnFocus(
    private val binding: FragmentCreateVoiceMailBinding
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // Collapsing first means the field starts in its one-line state before any focus event
        // arrives.
        collapseCreateVoiceMailNoteEditText()

        binding.createVoiceMailNoteEditText.apply {
            // Sets the view's focus listener, replacing any earlier one: gaining focus expands the
            // field and losing focus collapses it.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    expandCreateVoiceMailNoteEditText()
                } else {
                    collapseCreateVoiceMailNoteEditText()
                }
            }
        }
    }

    private fun collapseCreateVoiceMailNoteEditText() {
        // collapses note edittext
        ConstraintSet().apply {
            // Cloning copies the root's current constraints, so applying the set changes only the
            // note height.
            clone(binding.createVoiceMailContentScrollRoot)
            // The collapsed height reuses the tag list item height.
            constrainHeight(R.id.createVoiceMailNoteEditText, getDimension(R.dimen.ListViewTagItemHeight))
            applyTo(binding.createVoiceMailContentScrollRoot)
        }
        binding.createVoiceMailNoteEditText.apply {
            maxLines = 1
            setSingleLine(true)
            // Putting the caret at the start keeps the beginning of the text visible, with the end
            // ellipsized.
            setSelection(0)
            // Without a key listener, typing is ignored while collapsed. Expanding puts a
            // TextKeyListener back.
            keyListener = null
            setHorizontallyScrolling(true)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    private fun expandCreateVoiceMailNoteEditText() {
        // expands note edittext and shows the keyboard
        ConstraintSet().apply {
            clone(binding.createVoiceMailContentScrollRoot)
            // WRAP_CONTENT lets the field grow with its text when expanded.
            constrainHeight(R.id.createVoiceMailNoteEditText, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            applyTo(binding.createVoiceMailContentScrollRoot)
        }
        binding.createVoiceMailNoteEditText.apply {
            maxLines = 100
            setSingleLine(false)
            keyListener = TextKeyListener.getInstance()
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setHorizontallyScrolling(false)

            // Replaces the limit of 100 set above, so the expanded field has no line limit.
            maxLines = Integer.MAX_VALUE
            // Moves the caret to the end of the existing text, then asks the input method service
            // to show the soft keyboard for this field.
            setSelection(length())
            (KateMobile.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.createVoiceMailNoteEditText, 0)
        }
    }
}
