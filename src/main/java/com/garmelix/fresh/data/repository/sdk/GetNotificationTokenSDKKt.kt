/*
 * Sender ID shared by token fetching and token deletion.
 */
package com.garmelix.fresh.data.repository.sdk

const val GCM_APP_ID = "YOUR_GCM_SENDER_ID"
