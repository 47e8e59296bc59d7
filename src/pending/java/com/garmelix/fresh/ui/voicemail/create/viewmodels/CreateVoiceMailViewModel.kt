package com.garmelix.fresh.ui.voicemail.create.viewmodels

import android.os.Bundle
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.findCreateVoiceMailMode

fun isForwardingOrReplying(bundle: Bundle?): Boolean =
    isForwarding(bundle) || isReplying(bundle)

fun isForwarding(bundle: Bundle?): Boolean =
    bundle.getCreateVoiceMailMode() == CreateVoiceMailMode.FORWARD

fun isReplying(bundle: Bundle?): Boolean =
    bundle.getCreateVoiceMailMode() == CreateVoiceMailMode.REPLY

/**
 * A null bundle or a missing key gives null, so isForwarding and isReplying both return false.
 */
fun Bundle?.getCreateVoiceMailMode(): CreateVoiceMailMode? = this?.getString(
    CREATE_VOICE_MAIL_MODE_KEY
)
    ?.findCreateVoiceMailMode()

const val CONTACT_DATA_KEY = "contact"
/**
 * Bundles are read by these key strings, so changing a value stops matching bundles written with
 * the old one.
 */
const val CREATE_VOICE_MAIL_MODE_KEY = "task"
const val FORWARDING_IMAGE_URI_KEY = "photo_url"
