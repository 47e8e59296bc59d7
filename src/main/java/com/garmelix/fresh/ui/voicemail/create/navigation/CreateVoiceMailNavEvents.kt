/*
 * Navigation events for voicemail creation; Home is the only one.
 */
package com.garmelix.fresh.ui.voicemail.create.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class CreateVoiceMailNavEvents : NavigationEvents {
    object Home : CreateVoiceMailNavEvents()
}
