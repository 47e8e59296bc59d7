package com.garmelix.fresh.ui.voicemail.create.fragment.view

import java.util.Locale

/**
 * For "Anna Lee", mask "le" matches through "Lee". A null string never matches, and an empty mask
 * matches any non-empty word.
 */
fun matchContactString(
    stringForMatching: String?,
    mask: String
): Boolean {
    if (stringForMatching == null) return false
    // a match is any space-separated word starting with the mask, ignoring case
    return (stringForMatching.split(" ")).any {
        ((it.isNotEmpty() && mask.length <= it.length) &&
            (
                it.lowercase(Locale.getDefault())
                    .startsWith(
                        mask.lowercase(Locale.getDefault())
                    )
                ))
    }
}
