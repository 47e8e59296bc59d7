/*
 * Shows one attached image with a close button and hides itself when no image is set. Setting
 * imageUri drives the view: the setter stores the value and calls updateView, which loads the
 * image with rounded corners and toggles visibility. The close button clears imageUri, which hides
 * the view, and then notifies callback. createVoiceMailMode only decides whether the close button
 * is shown, and it is read only when updateView runs.
 */
package com.garmelix.fresh.ui.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

open class AttachedImageView : LinearLayout {
    var callback: Callback? = null

    /**
     * Assigning null hides the whole view, and any other value shows it. Set createVoiceMailMode
     * first, because changing it later does not refresh the close button until the next assignment
     * here.
     */
    var imageUri: Uri? = null
        set(value) {
            field = value
            updateView(value)
        }
    var createVoiceMailMode: CreateVoiceMailMode = CreateVoiceMailMode.NEW

    interface Callback {
        fun onClose()
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initView()
    }

    /**
     * Runs from every constructor, so provideLayout is called during construction. An override
     * must not rely on subclass fields, and its layout must contain clear_image and
     * attached_image, or the !! lookups throw. This first updateView hides the view, because
     * imageUri is still null.
     */
    private fun initView() {
        inflate(context, provideLayout(), this)
        updateView(imageUri)
        findViewById<ImageView>(R.id.clear_image)!!.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // Clearing through the property runs updateView, so the view is already hidden
                // when onClose fires.
                imageUri = null
                callback?.onClose()
            }
        })
    }

    /**
     * Only ever makes the view visible. With a null uri it leaves visibility as it is.
     */
    fun showIfImageWasSet() {
        imageUri?.also { visibility = VISIBLE }
    }


    private fun updateView(imageUri: Uri?) {
        loadImage(imageUri)
        if (null == imageUri) {
            visibility = GONE
        } else visibility = VISIBLE
        // The close button is hidden only in FORWARD mode; every other mode shows it.
        if (createVoiceMailMode != CreateVoiceMailMode.FORWARD) {
            findViewById<ImageView>(R.id.clear_image)!!.visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.clear_image)!!.visibility = GONE
        }
    }

    private fun loadImage(imageUri: Uri?) {
        // The corner radius is the r5_spacing_x4 dimension in pixels, with a margin of 0.
        val radius = resources.getDimensionPixelSize(R.dimen.r5_spacing_x4)
        val transformation = RoundedCornersTransformation(radius, 0)
        Picasso.with(context).load(imageUri)
            .transform(transformation)
            .into(findViewById<ImageView>(R.id.attached_image))
    }

    protected open fun provideLayout() = R.layout.view_expandable_image
}
