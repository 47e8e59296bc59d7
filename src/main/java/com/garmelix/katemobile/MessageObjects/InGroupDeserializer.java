/*
 * Normalizes a group-membership JSON object so that phone_numbers is either an array or absent,
 * then parses it with the application's shared Gson instance.
 */
package com.garmelix.katemobile.MessageObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garmelix.katemobile.KateMobile;

import java.lang.reflect.Type;

public class InGroupDeserializer implements JsonDeserializer<ContactResponse.InGroup>
{
	@Override
	public ContactResponse.InGroup deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
		throws JsonParseException
	{
		if (json == null)
			return null;

		JsonObject jsonObject = json.getAsJsonObject();

		if(jsonObject.has("phone_numbers"))
		{
			// A non-array phone_numbers that is an object whose key "1" holds "kate_number"
			// becomes the one-element array ["kate_number"]; any other non-array value is dropped,
			// so the field stays null.
			if(!jsonObject.get("phone_numbers").isJsonArray()) {
				if (jsonObject.get("phone_numbers").isJsonObject() && jsonObject.getAsJsonObject("phone_numbers").has("1") && jsonObject.getAsJsonObject("phone_numbers").get("1").getAsString().equals("kate_number")) {
					jsonObject.remove("phone_numbers");

					JsonElement je = KateMobile.getInstance().jsonParser.parse("[\"kate_number\"]");

					jsonObject.add("phone_numbers", je.getAsJsonArray());
				} else {
					jsonObject.remove("phone_numbers");
				}
			}
		}
		// jsonObject is the same object as json, so the edits above are what Gson reads.
		return KateMobile.getInstance().gson.fromJson(json, ContactResponse.InGroup.class);
	}
}
