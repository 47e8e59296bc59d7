/*
 * Maps a LoadingEvent onto ProgressIndicatorView visibility and message text. JvmName fixes the
 * Java class name as ProgressIndicatorViewKt.
 */
@file:JvmName("ProgressIndicatorViewKt")

package com.garmelix.fresh.ui.widgets

import android.view.View

import com.garmelix.fresh.ui.core.LoadingEvent

fun ProgressIndicatorView.handleLoadingEvent(loadingEvent: LoadingEvent){
    // Show events make the view visible and, when they carry text, replace the message; plain
    // ShowLoading keeps the previous text. Any other subtype matches no branch and changes
    // nothing.
    when(loadingEvent){
        is LoadingEvent.ShowLoading -> {
            visibility = View.VISIBLE
        }
        is LoadingEvent.ShowLoadingWithText -> {
            visibility = View.VISIBLE
            setMessage(loadingEvent.message)
        }
        is LoadingEvent.ShowLoadingWithTextId -> {
            visibility = View.VISIBLE
            setMessage(loadingEvent.messageId)
        }

        is LoadingEvent.ShowLoadingWithTextIdCloseAfterCheck -> {
            visibility = View.VISIBLE
            setMessage(loadingEvent.messageId)
        }
        is LoadingEvent.HideLoading -> {
            visibility = View.GONE
        }
    }
}
