/*
 * Turns an expiration time into a short remaining-time label for confidential messages. format
 * works out the milliseconds left and picks the largest unit the gap exceeds. Each unit helper
 * truncates the gap to a whole count. It then looks up that unit's plural resource from
 * ExpirationMessages, passing the count both to choose the plural form and as the format argument.
 */
package com.garmelix.katemobile.view.messageList

import android.content.Context
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R

class FormatExpirationDateForConfidentialMessages(
    private val context: Context,
    private val expirationMessages: ExpirationMessages
) {

    fun format(expirationDateMilliseconds: Long): String {
        // The argument is multiplied by 1,000 before being compared with currentTimeMillis, so it
        // is read as seconds. For example, a value of now in seconds plus 90 gives 90,000 ms here.
        val difference = expirationDateMilliseconds * 1_000 - System.currentTimeMillis()

        // The bounds are strict. A gap of exactly 60,000 ms, or a gap of 0, falls to the
        // less-than-a-minute text, and only a negative gap counts as expired. A 90,000 ms gap
        // lands in the minute branch.
        return when {
            difference < 0 -> getString(R.string.expired)
            difference > DAY -> getDayPluralString(difference)
            difference > HOUR -> getHourPluralString(difference)
            difference > MINUTE -> getMinutePluralString(difference)
            else -> getString(expirationMessages.lessThanMinuteResId)
        }
    }

    private fun getMinutePluralString(difference: Long): String {
        // Integer division truncates, so 119,999 ms gives 1 minute.
        val value = (difference / MINUTE).toInt()

        return context.resources
            .getQuantityString(
                expirationMessages.pluralMinuteResId,
                value,
                value
            )
    }

    private fun getHourPluralString(difference: Long): String {
        val value = (difference / HOUR).toInt()

        return context.resources
            .getQuantityString(
                expirationMessages.pluralHourResId,
                value,
                value
            )
    }

    private fun getDayPluralString(difference: Long): String {
        val value = (difference / DAY).toInt()

        return context.resources
            .getQuantityString(
                expirationMessages.pluralDayResId,
                value,
                value
            )
    }

    companion object {
        private const val MINUTE = 60_000L
        private const val HOUR = 3_600_000L
        private const val DAY = 86_400_000L
    }
}
