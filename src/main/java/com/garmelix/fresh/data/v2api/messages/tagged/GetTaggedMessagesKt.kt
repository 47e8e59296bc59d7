/*
 * Treats tagged messages as empty when their message collection is null or has size zero.
 */
@file:JvmName("GetTaggedMessagesKt")

package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.katemobile.MessageObjects.TaggedMessages

fun TaggedMessages.isEmpty(): Boolean {
  return messages == null || messages.size == 0
}
