/*
 * Holds push settings and a uuid that defaults to "tbd" when omitted.
 */
package com.garmelix.fresh.domain.entities

data class SavePushNotificationData(
	var push: MobileSettingsPushRequest,
	var uuid: String = "tbd"
)
