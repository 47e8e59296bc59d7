/*
 * Gson model wrapping the Android entry read from the "android" key.
 */
package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName

data class EndOfLifeHorizon(

	@field:SerializedName("android")
	val endOfLifeHorizonAndroid: EndOfLifeHorizonAndroid
)
