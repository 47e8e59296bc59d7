/*
 * Bound callable reference that turns the activity's onCachedMessageMetadataList into a
 * one-argument function taking a list of MessageMetadata; calling it forwards the list to the
 * activity stored as receiver.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CachedMessageMetadataListReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onCachedMessageMetadataList", "onCachedMessageMetadataList(Ljava/util/List;)V", 0),
    Function1<List<MessageMetadata>, Unit> {
    /**
     * The descriptor names a plain java.util.List because the element type is erased.
     */
    override fun invoke(p1: List<MessageMetadata>) {
        (receiver as VoiceMailDetailsActivity?)!!.onCachedMessageMetadataList(p1)
    }
}
