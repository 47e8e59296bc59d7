/*
 * Exposes one shared top-level Mutex; all callers lock the same instance.
 */
@file:JvmName("MessagesInProgressKt")

package com.garmelix.fresh.data.repository.local.messages

import kotlinx.coroutines.sync.Mutex

val messagesInProgress = Mutex()
