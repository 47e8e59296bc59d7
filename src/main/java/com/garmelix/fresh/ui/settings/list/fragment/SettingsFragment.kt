package com.garmelix.fresh.ui.settings.list.fragment

/**
 * Top-level, so other files can use it without a fragment instance.
 */
const val AUTO_PLAY_SETTING = "Auto Play Inbox"
