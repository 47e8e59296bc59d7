/*
 * Maps a recipient to its first name and gives an empty string when the first name is null.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem

object FirstNameTransform : (RecipientsForMessageItem) -> CharSequence {
    override fun invoke(it: RecipientsForMessageItem): CharSequence {
        return it.firstName ?: ""
    }

}
