/*
 * Builds up to two uppercase initials from the first character of each name, keeping each
 * character only if it is a letter or digit.
 */
package com.garmelix.fresh.ui.recipients.fragment.adapter

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import java.util.Locale

fun getTextIfNoImage(first_name: String?, last_name: String?): String {
    var result = ""

    if (first_name != null) {
        if (first_name.isNotEmpty()) {
            var ch = first_name[0]

            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                result += ch
            }
        }
    }

    if (last_name != null) {
        if (last_name.isNotEmpty()) {
            var ch = last_name[0]

            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                result += ch
            }
        }
    }

    // Falls back to the no_contact_hint string, for example for "-x" and null. Uppercasing uses
    // the default locale.
    if (result.isEmpty()) {
        result = KateMobile.getInstance().resources.getString(R.string.no_contact_hint)
    }

    return result.uppercase(Locale.getDefault())
}
