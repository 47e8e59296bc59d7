/*
 * Passes the sender's image URL string to onShowSenderContactImage without checking its contents.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class ShowSenderContactImageHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("url") String, Unit> {
    override fun invoke(url: String) {
        delegate.onShowSenderContactImage(url)
    }
}
