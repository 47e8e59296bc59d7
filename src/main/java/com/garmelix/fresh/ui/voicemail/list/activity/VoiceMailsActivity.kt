package com.garmelix.fresh.ui.voicemail.list.activity

/**
 * Changing this value orphans anything already stored or passed under the old key.
 */
const val LOGIN_TYPE_KEY = "LOGIN_TYPE_KEY"
