package com.garmelix.fresh.domain.usecases.message.list

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext

/**
 * We use a single thread context to serialize execution.
 * */
@ExperimentalCoroutinesApi
internal val counterContext = newSingleThreadContext("GetMessagesNextPageContext")
