/*
 * Keeps the in-memory tagged-message cache on the KateMobile application in step with per-message
 * note, folder and flag changes. Each update edits the message list and then the id lists held by
 * views and tags, picking lists by substrings of their names or by their categories. All three
 * public updates return early when the cache or its message list is null or empty, and none of
 * them synchronises access, so callers share the application's mutable lists directly.
 */
package com.garmelix.fresh.data.local.messages

import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.message.TaggedMessagesCacheRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ViewMessageIds

class TaggedMessagesMemoryRepository(private val application: KateMobile) :
    TaggedMessagesCacheRepository {
    /**
     * Sets the note on the first message with a matching uniqueId, then adds or removes the id in
     * every view whose name contains "With Notes"; the view update runs even when no message
     * matched.
     */
    override suspend fun updateNote(id: String, note: String) {
        if (application.taggedMessages == null || application.taggedMessages.messages == null || application.taggedMessages.messages.isEmpty()) {
            return
        }
        for (i in 0 until application.taggedMessages.messages.size) {
            if (application.taggedMessages.messages[i].uniqueId == id) {
                application.taggedMessages.messages[i].note = note
                break
            }
        }
        for (ids in application.taggedMessages.views) {
            if (ids.name.contains("With Notes")) {
                // An empty note counts as no note, so the id leaves the notes views; a non-empty
                // note adds it once, avoiding duplicates.
                if (note.isEmpty()) {
                    ids.messages.remove(id)
                } else if (!ids.messages.contains(id)) {
                    ids.messages.add(id)
                }
            }
        }
    }

    override suspend fun updateFolder(id: String, toFolder: VoiceMailFolder) {
        if (application.taggedMessages == null || application.taggedMessages.messages == null || application.taggedMessages.messages.isEmpty()) {
            return
        }
        val views = application.taggedMessages.views
        val tags = application.taggedMessages.tags
        val messages = application.taggedMessages.messages

        // DELETED strips the id from every view and tag list and removes the message itself; SAVED
        // only files messages that some sent view already lists. Other folders change nothing.
        if (toFolder == VoiceMailFolder.DELETED) {
            for (ids in views) {
                ids.messages.remove(id)
            }
            for (ids in tags) {
                ids.messages.remove(id)
            }
            messages.find { it.uniqueId == id }?.let { messages.remove(it) }
        } else if (toFolder == VoiceMailFolder.SAVED) {
            if (!wasMessageSent(id)) {
                return
            }
            for (ids in views) {
                addIdToSavedSent(id, ids)
            }
        }
    }

    /**
     * True when any view whose categories mark it as sent lists the id; null categories count as
     * not sent.
     */
    private fun wasMessageSent(id: String): Boolean {
        val views = application.taggedMessages.views
        return views.any { ids ->
            ids.categories?.sent == true && ids.messages.contains(id)
        }
    }

    /**
     * Adds the id only to views whose name contains the SavedSent tag, skipping ids already
     * present.
     */
    private fun addIdToSavedSent(id: String, ids: ViewMessageIds) {
        if (ids.messages.contains(id) || !ids.name.contains(
                SAVED_SENT_HASH_TAG
            )
        ) {
            return
        }
        ids.messages.add(id)
    }

    /**
     * Example: URGENT sets urgent true and isnew false and adds the id to unread views and
     * ImportantToMe tags; UNPLAYED sets isnew true, urgent false, and adds it to unread views
     * only; PLAYED clears both fields and removes it from both kinds of list.
     */
    override suspend fun updateFlag(id: String, flag: VoiceMailFlag) {
        if (application.taggedMessages == null || application.taggedMessages.messages == null || application.taggedMessages.messages.isEmpty()) {
            return
        }
        for (localMessage in application.taggedMessages.messages) {
            if (localMessage.uniqueId == id) {
                localMessage.urgent = flag == VoiceMailFlag.URGENT
                localMessage.isnew = flag == VoiceMailFlag.UNPLAYED
                break
            }
        }
        for (ids in application.taggedMessages.views) {
            if (ids?.categories?.unread == true) {
                if (flag == VoiceMailFlag.PLAYED) {
                    ids.messages.remove(id)
                }
                if ((flag == VoiceMailFlag.UNPLAYED || flag == VoiceMailFlag.URGENT) && !ids.messages.contains(id)) {
                    ids.messages.add(id)
                }
            }
        }
        for (ids in application.taggedMessages.tags) {
            if (ids.name.contains(IMPORTANT_TO_ME_HASH_TAG)) {
                if (flag == VoiceMailFlag.URGENT && !ids.messages.contains(id)) {
                    ids.messages.add(id)
                }
                if (flag == VoiceMailFlag.PLAYED) {
                    ids.messages.remove(id)
                }
            }
        }
    }
}
