/*
 * Decodes an image file and crops it to a circle. If decoding fails and yields null, the crop is
 * skipped and null is returned.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

import jp.wasabeef.picasso.transformations.CropCircleTransformation

internal suspend fun decodeRoundedProfileBitmap(file: File): Bitmap? {
    val bmp = BitmapFactory.decodeFile(file.absolutePath, )
    return bmp?.let { CropCircleTransformation().transform(bmp, )
    }}
