/*
 * A frame layout that swallows taps. Each constructor registers an empty click listener, which
 * marks the view clickable, so touches stop here instead of reaching views beneath it.
 */
package com.garmelix.fresh.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class NonClicableFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }


    /**
     * Without this listener, clicks would pass through to whatever lies behind the layout.
     */
    private fun initView() {
        setOnClickListener {
            // nothing to do since this method is needed to disable click events
        }
    }
}
