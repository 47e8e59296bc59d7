/*
 * One-off screen messages: an error carrying an exception, or informational text.
 */
package com.garmelix.fresh.ui.core

sealed class ViewEvent {
    data class Error(val exception: Exception) : ViewEvent()
    data class Info(val message: String) : ViewEvent()
}
