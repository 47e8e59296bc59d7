/*
 * Setting key recording that the hide-recipients tour has already been shown.
 */
@file:JvmName("DiscoveryRecipientsCanSeeOthersKt")

package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.discovery

const val HIDE_RECIPIENTS_FEATURE_DISCOVERY_KEY = "HIDE_RECIPIENTS_FEATURE_DISCOVERY_KEY"
