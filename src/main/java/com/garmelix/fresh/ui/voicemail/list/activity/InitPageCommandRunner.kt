/*
 * Runs the view model's getVoiceMessagesInitPageCommand each time it is invoked, taking no
 * arguments.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel

class InitPageCommandRunner(private val viewModel: VoiceMailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.getVoiceMessagesInitPageCommand()
    }

}
