/*
 * Setting key whose value gates the show-recipients switch and its tour.
 */
@file:JvmName("VisibilityShowRecipientsKt")

package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.visibility

const val EXTRA_FEATURES_KEY = "EXTRA_FEATURES_KEY"
