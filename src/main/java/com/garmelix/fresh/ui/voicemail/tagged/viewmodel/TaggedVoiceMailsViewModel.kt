package com.garmelix.fresh.ui.voicemail.tagged.viewmodel

/**
 * Shared key string for the title entry; writer and reader must agree on it.
 */
const val HASH_TAG_TITLE_KEY = "title"
