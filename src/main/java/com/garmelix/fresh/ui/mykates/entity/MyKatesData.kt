/*
 * Groups everything the my-kates screen shows into one value: tagged messages, favorites and inbox
 * message metadata.
 */
package com.garmelix.fresh.ui.mykates.entity

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages

data class MyKatesData(
        val messages: TaggedMessages,
        val favorites: Favorites,
        val messageMetadataList: List<MessageMetadata>
)
