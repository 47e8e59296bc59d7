/*
 * Gson model pairing an integer major version with an upgrade message for Android.
 */
package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName

data class EndOfLifeHorizonAndroid(

	@field:SerializedName("major_version")
	val majorVersion: Int,

	@field:SerializedName("upgrade_message")
	val upgradeMessage: String
)
