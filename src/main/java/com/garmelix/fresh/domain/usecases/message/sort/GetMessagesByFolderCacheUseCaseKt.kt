/*
 * Holds the settings key that the message filter is read under.
 */
@file:JvmName("GetMessagesByFolderCacheUseCaseKt")

package com.garmelix.fresh.domain.usecases.message.sort

const val FILTER_KEY = "FILTER_KEY"
