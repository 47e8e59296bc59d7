/*
 * A progress overlay that inflates include_progress_view as its only child and offers two setters
 * for the message text. onLoadingEvent forwards to handleLoadingEvent, which shows or hides the
 * view and picks the matching setMessage overload.
 */
package com.garmelix.fresh.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.R

class ProgressIndicatorView : FrameLayout {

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

    private fun initView() {
        // Match-parent params let the overlay fill its parent when it is added without other
        // params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(inflate(context, R.layout.include_progress_view, null))
    }

    fun setMessage(messageStr: String){
        // The message id comes from com.chat.sdk.R, so the included layout must hold a TextView
        // with that id, or the !! lookup throws.
        findViewById<TextView>(com.chat.sdk.R.id.message)!!.text = messageStr
    }

    fun onLoadingEvent(loadingEvent: LoadingEvent) = handleLoadingEvent(loadingEvent)

    /**
     * messageId must be a string resource; it is resolved through the view's context.
     */
    fun setMessage(messageId: Int) {
        findViewById<TextView>(com.chat.sdk.R.id.message)!!.text = context.getString(messageId)
    }
}
