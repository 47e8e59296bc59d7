/*
 * Turns voicemail details navigation events into activity actions. Home closes the activity, while
 * ReplyAll and ForwardAll open the compose intent from Helper.doReplyForward in reply or forward
 * mode and start it.
 */
package com.garmelix.fresh.ui.voicemail.details.navigation

import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.katemobile.Helper

/**
 * Intent extra key that both compose intents carry, set to true.
 */
const val ALL_RECIPIENTS_ARGUMENT_KEY = "ALL_RECIPIENTS_ARGUMENT_KEY"

fun VoiceMailDetailsActivity.navigationFun() : (VoiceMailDetailsNavEvents) -> Unit {
    return {
        when {
            // Home is an object, so an equality check matches its single instance; the data-class
            // events need is-checks instead.
            it == VoiceMailDetailsNavEvents.Home -> {
                finish()
            }
            it is VoiceMailDetailsNavEvents.ReplyAll -> {
                val intent = Helper.doReplyForward(this, it.messageMetadata, CreateVoiceMailMode.REPLY, TrackClickAppContext.VoiceMailFull)
                intent.putExtra(ALL_RECIPIENTS_ARGUMENT_KEY, true)
                startActivity(intent)
            }
            it is VoiceMailDetailsNavEvents.ForwardAll -> {
                val intent = Helper.doReplyForward(this, it.messageMetadata, CreateVoiceMailMode.FORWARD, TrackClickAppContext.VoiceMailFull)
                intent.putExtra(ALL_RECIPIENTS_ARGUMENT_KEY, true)
                startActivity(intent)
            }
        }
    }
}
