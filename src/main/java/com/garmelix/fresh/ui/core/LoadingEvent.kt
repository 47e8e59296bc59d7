/*
 * Commands for the loading indicator: show it plain, with a string resource id or with literal
 * text, or hide it.
 */
package com.garmelix.fresh.ui.core

sealed class LoadingEvent {
    object ShowLoading : LoadingEvent()
    data class ShowLoadingWithTextId(val messageId: Int) : LoadingEvent()
    data class ShowLoadingWithTextIdCloseAfterCheck(val messageId: Int) : LoadingEvent()
    data class ShowLoadingWithText(val message: String = "") : LoadingEvent()
    object HideLoading : LoadingEvent()
}
