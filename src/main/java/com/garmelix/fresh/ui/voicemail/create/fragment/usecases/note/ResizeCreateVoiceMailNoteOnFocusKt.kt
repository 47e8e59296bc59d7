/*
 * Converts a dimension resource to whole pixels, dropping the fraction: 47.6 becomes 47.
 */
@file:JvmName("ResizeCreateVoiceMailNoteOnFocusKt")

package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note

import com.garmelix.katemobile.KateMobile

fun getDimension(dimensionId: Int): Int {
  return KateMobile.getInstance().resources.getDimension(dimensionId).toInt()
}
