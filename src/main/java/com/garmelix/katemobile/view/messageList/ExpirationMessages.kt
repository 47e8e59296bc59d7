/*
 * Holds the plain and plural resource ids that the expiration formatter chooses between.
 */
package com.garmelix.katemobile.view.messageList

data class ExpirationMessages(
    val lessThanMinuteResId: Int,
    val pluralDayResId: Int,
    val pluralHourResId: Int,
    val pluralMinuteResId: Int
)
