@file:JvmName("MessagesInProgressKt")

package com.garmelix.fresh.data.local.messages

import kotlinx.coroutines.sync.Mutex

/**
 * Mutex for operations with Messages.
 */
val messagesInProgress: Mutex = Mutex()
