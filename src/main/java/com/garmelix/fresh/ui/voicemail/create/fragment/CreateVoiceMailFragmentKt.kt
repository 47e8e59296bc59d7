/*
 * Declares string keys, named as extras, that the voicemail creation code shares; JvmName fixes
 * the class name Java callers see.
 */
@file:JvmName("CreateVoiceMailFragmentKt")

package com.garmelix.fresh.ui.voicemail.create.fragment

const val MESSAGE_ID_EXTRA_KEY = "vm_id"
const val APP_CONTEXT_EXTRA_KEY = "APP_CONTEXT_EXTRA_KEY"
const val TRACK_CLICK_TIMESTAMP_EXTRA_KEY = "TRACK_CLICK_TIMESTAMP_EXTRA_KEY"
