/*
 * Delivers a triple of contact groups, contacts and TaggedMessages to onTaggedMessages, giving
 * that fragment method the shape of a one-argument callback.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.TaggedMessages

internal class TaggedMessagesHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<Triple<@ParameterName("first") List<ContactGroupResponse>, @ParameterName("second") List<ContactResponse>, @ParameterName("third") TaggedMessages>, Unit> {
    override fun invoke(
        groupsContactsAndTaggedMessages: Triple<@ParameterName("first") List<ContactGroupResponse>, @ParameterName("second") List<ContactResponse>, @ParameterName("third") TaggedMessages>
    ) {
        // The triple travels whole, ordered as groups first, contacts second and tagged messages
        // third, so the fragment does the unpacking.
        delegate.onTaggedMessages(groupsContactsAndTaggedMessages)
    }
}
