/*
 * Opens the voicemail details screen when the activity was started with a
 * "CURRENTLY_PLAYING_VOICE_MESSAGE_ID" string extra. It runs as a lifecycle observer on each
 * onStart. When the extra is present, it records the message's list position and the adapter size
 * as exception details, navigates with startDetails, and then removes the extra.
 */
package com.garmelix.fresh.ui.voicemail.list.usecase

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.list.navigation.startDetails
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter

class StartingDetailsIfFromMediaNotification(
    private val voiceMailsActivity: VoiceMailsActivity,
    private val mKateMessageListAdapter: KateMessageRecyclerViewAdapter?
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        if (
            isLaunchedFromMediaNotification()
        ) {
            val currentVoiceMessageId = getCurrentVoiceMessageId()
            // indexOfFirst gives -1 when no item's uniqueId matches; a null adapter or a null
            // currentList also falls back to -1.
            val selectedPosition =
                mKateMessageListAdapter?.currentList?.indexOfFirst { it.uniqueId == currentVoiceMessageId } ?: -1
            addDetailsForPossibleException("selected position from voice mails: $selectedPosition")
            addDetailsForPossibleException("voice mails adapter count: ${mKateMessageListAdapter?.itemCount}")
            // The same message id is passed as both arguments.
            voiceMailsActivity.startDetails(currentVoiceMessageId, currentVoiceMessageId)
            // Once the extra is removed, the check above fails on later onStart calls, so details
            // open only once per launching intent.
            voiceMailsActivity.intent.removeExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")
        }
    }

    private fun isLaunchedFromMediaNotification(): Boolean {
        return voiceMailsActivity.intent.getStringExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID") != null
    }

    private fun getCurrentVoiceMessageId(): String {
        val stringExtra =
            voiceMailsActivity.intent.getStringExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")
        // The !! holds only because onStart calls this after isLaunchedFromMediaNotification has
        // confirmed that the extra is non-null.
        return stringExtra!!
    }

}
