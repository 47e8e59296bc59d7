/*
 * Switches the voicemail note field between a collapsed one-line view and an expanded multi-line
 * editor as it gains and loses focus. On create it collapses the field, then a focus listener
 * calls expand on focus and collapse on blur. Both paths clone the scroll root's current
 * constraints, change only the note's height, reapply them, and then reset the field's line,
 * scrolling and key settings.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note

import android.content.Context
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class ResizeCreateVoiceMailNoteOnFocus(private val binding: FragmentCreateVoiceMailBinding) :
  DefaultLifecycleObserver {

  override fun onCreate(owner: LifecycleOwner) {
    collapseCreateVoiceMailNoteEditText()
    binding.createVoiceMailNoteEditText.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus)
        expandCreateVoiceMailNoteEditText()
      else
        collapseCreateVoiceMailNoteEditText()
    }
  }

  private fun collapseCreateVoiceMailNoteEditText() {
    val constraintSet =
      ConstraintSet().apply { clone(binding.createVoiceMailContentScrollRoot) }

    // Height comes from a dimension resource in pixels, truncated to a whole number by
    // getDimension.
    constraintSet.constrainHeight(R.id.createVoiceMailNoteEditText, getDimension(R.dimen.ListViewTagItemHeight))
    constraintSet.applyTo(binding.createVoiceMailContentScrollRoot)
    with(binding.createVoiceMailNoteEditText) {
      maxLines = 1
      isSingleLine = true
      setSelection(0)
      // Without a key listener the field accepts no typed input; expand restores one, so editing
      // works only while the field is focused.
      keyListener = null
      setHorizontallyScrolling(true)
      ellipsize = TextUtils.TruncateAt.END
    }
  }

  private fun expandCreateVoiceMailNoteEditText() {
    val constraintSet =
      ConstraintSet().apply { clone(binding.createVoiceMailContentScrollRoot) }

    constraintSet.constrainHeight(R.id.createVoiceMailNoteEditText, ConstraintSet.WRAP_CONTENT)
    constraintSet.applyTo(binding.createVoiceMailContentScrollRoot)
    with(binding.createVoiceMailNoteEditText) {
      maxLines = 100
      isSingleLine = false
      keyListener = TextKeyListener.getInstance()
      imeOptions = EditorInfo.IME_ACTION_DONE
      setHorizontallyScrolling(false)
      maxLines = Integer.MAX_VALUE
      setSelection(length())
    }

    val imm =
      KateMobile.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Asks the input method to show the keyboard for the field, which is now editable.
    imm.showSoftInput(binding.createVoiceMailNoteEditText, 0)
  }

}
