/*
 * Preferences key for the cached notification token in the application preferences.
 */
@file:JvmName("GetNotificationTokenPreferencesKt")

package com.garmelix.fresh.data.preferences.notification

const val NOTIFICATION_SCOPE = "GCM"
