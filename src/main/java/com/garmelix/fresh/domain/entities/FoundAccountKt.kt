/*
 * Serialises a FoundAccount with the Gson from KateMobile.getInstance(), then parses that string
 * into a JSONObject.
 */
@file:JvmName("FoundAccountKt")

package com.garmelix.fresh.domain.entities

import com.garmelix.katemobile.KateMobile

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun FoundAccount.toJson(): JSONObject = JSONObject(KateMobile.getInstance().gson.toJson(this))
