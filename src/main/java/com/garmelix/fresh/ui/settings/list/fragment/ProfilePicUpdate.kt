/*
 * Crops the referenced bitmap to a circle, then shows it as the settings profile picture on the
 * main thread and clears the placeholder text.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.graphics.Bitmap

import androidx.lifecycle.withResumed

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateProfilePic(fragment: SettingsFragment, profileBitmap: Ref.ObjectRef<Bitmap?>): Unit {
    // The crop runs on the caller's dispatcher, before the switch to Main.
    val croppedBitmap = CropCircleTransformation().transform(profileBitmap.element, )
    withContext(Dispatchers.Main, )  {
        // The block waits until the fragment is at least resumed before it touches views.
        fragment.withResumed  {
            fragment.settings_profile_pic.setImageBitmap(croppedBitmap, )
            fragment.profile_pic_text.text = ""
        }}}
