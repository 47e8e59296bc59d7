package com.garmelix.fresh.ui.voicemail.details.fragments

import android.widget.ImageView

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.squareup.picasso.Picasso

fun loadVoiceMailPhoto(fragment: VoiceMailDetailsFragment, vmPhoto: ImageView, messageMetadata: MessageMetadata) {
    // Scale the photo to a square matching the size the fragment computes for the view
    val size: Int = fragment.getPhotoSize(vmPhoto)

    // centerInside scales the photo to fit within the size-by-size box without cropping, keeping
    // its aspect ratio.
    Picasso
            .with(fragment.activity)
            .load(messageMetadata.photo_url)
            .resize(size, size)
            .centerInside()
            .into(vmPhoto)
}
