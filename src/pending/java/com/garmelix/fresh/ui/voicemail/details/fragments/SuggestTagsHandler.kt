/*
 * Passes a list of suggested tags to the details fragment's onSuggestTags callback.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.domain.entities.Tag

class SuggestTagsHandler(private val fragment: VoiceMailDetailsFragment): (List<Tag>) -> Unit {

    override fun invoke(tags: List<Tag>) {
        fragment.onSuggestTags(tags)
    }
}
