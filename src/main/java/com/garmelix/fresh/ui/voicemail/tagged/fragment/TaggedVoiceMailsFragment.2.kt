package com.garmelix.fresh.ui.voicemail.tagged.fragment

/**
 * Shared key string; whoever writes and reads this entry must use the same value.
 */
const val VIEW_OR_TAG_KEY ="view_or_tag"
