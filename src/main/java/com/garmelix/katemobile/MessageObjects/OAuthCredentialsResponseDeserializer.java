/*
 * Turns a JSON object into an OAuthCredentialsResponse, copying the token, its secret and, when
 * present, the callback-confirmed flag. Each call that gets this far also updates the app's
 * "last_used_version" setting. Helper.saveSetting stores the JSON value when it is present and not
 * null, and otherwise Helper.removeSetting is called for that key.
 */
package com.garmelix.katemobile.MessageObjects;

import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;

import java.lang.reflect.Type;

public class OAuthCredentialsResponseDeserializer implements JsonDeserializer< OAuthCredentialsResponse >
{
	@Override
	public OAuthCredentialsResponse deserialize(final JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
	{
		if (null == json)
			return null;

		// Null or non-object input gives null and leaves the setting untouched.
		if (false == json.isJsonObject())
		{
			return null;
		}

		final OAuthCredentialsResponse credentialsResponse = new OAuthCredentialsResponse();
		final JsonObject jsonObject = json.getAsJsonObject();
		// Both token keys are required. If either is absent, get returns null and getAsString
		// throws a NullPointerException.
		credentialsResponse.token = jsonObject.get("oauth_token").getAsString();
		credentialsResponse.tokenSecret = jsonObject.get("oauth_token_secret").getAsString();

		if (jsonObject.has("oauth_callback_confirmed"))
			credentialsResponse.callbackConfirmed = jsonObject.get("oauth_callback_confirmed").getAsBoolean();

		if (jsonObject.has("last_used_version") && false == jsonObject.get("last_used_version").isJsonNull())
			Helper.saveSetting(KateMobile.getInstance(), "last_used_version", jsonObject.get("last_used_version").getAsString());
		else
			Helper.removeSetting(KateMobile.getInstance(), "last_used_version");

		return credentialsResponse;
	}
}
