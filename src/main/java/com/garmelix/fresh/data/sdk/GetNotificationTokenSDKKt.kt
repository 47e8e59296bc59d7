/*
 * Holds the sender ID shared by the notification token fetch and clear calls.
 */
@file:JvmName("GetNotificationTokenSDKKt")

package com.garmelix.fresh.data.sdk

const val GCM_APP_ID = "YOUR_GCM_SENDER_ID"
