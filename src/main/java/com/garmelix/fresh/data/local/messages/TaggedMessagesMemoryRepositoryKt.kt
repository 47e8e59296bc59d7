/*
 * Shared hash-tag strings that message code matches, by substring, against tag and view names in
 * the tagged-message cache.
 */
package com.garmelix.fresh.data.local.messages

const val IMPORTANT_TO_ME_HASH_TAG = "ImportantToMe"

const val SAVED_SENT_HASH_TAG = "SavedSent"
