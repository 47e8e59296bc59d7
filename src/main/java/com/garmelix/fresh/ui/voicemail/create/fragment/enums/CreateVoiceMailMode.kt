/*
 * Ways to create a voicemail, each carrying the short code that findCreateVoiceMailMode matches.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.enums

enum class CreateVoiceMailMode(val value: String) {

    REPLY("REP"), FORWARD("FWD"), NEW("NEW");
}
