/*
 * Rewrites a message JSON object in place so its values fit the field types of MessageMetadata,
 * then parses it with the application's shared Gson instance. Each step targets a field that may
 * arrive as false, or in another shape, instead of the expected value.
 */
package com.garmelix.katemobile.MessageObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.garmelix.katemobile.KateMobile;

import java.lang.reflect.Type;

public class MessageListDeserializer implements JsonDeserializer<MessageMetadata>
{
	@Override
	public MessageMetadata deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException
	{
		if (json == null)
			return null;

		JsonObject jsonObject = json.getAsJsonObject();

		// Renames "new" to "isnew", the field's alternate name; "new" is a Java keyword and cannot be
		// a field name.
		if(jsonObject.has("new"))
		{
			jsonObject.add("isnew", jsonObject.get("new"));
			jsonObject.remove("new");
		}

		// A false value, whether boolean or the string "false", becomes -1 so a numeric field can
		// hold it.
		if(jsonObject.has("expiration_timestamp"))
		{
			if(jsonObject.get("expiration_timestamp").isJsonPrimitive() && jsonObject.get("expiration_timestamp").getAsString().equals("false"))
			{
				jsonObject.addProperty("expiration_timestamp", -1);
			}
		}

		// A false account value becomes JSON null, which leaves the field null after parsing.
		if(jsonObject.has("source_kate_account"))
		{
			if(jsonObject.get("source_kate_account").isJsonPrimitive() && jsonObject.get("source_kate_account").getAsString().equals("false"))
			{
				jsonObject.add("source_kate_account", JsonNull.INSTANCE);
			}
		}

		// photo_url is reduced toward a plain string: an array or a false value is removed, and an
		// object is replaced by its first entry's value when that value is a string.
		if(jsonObject.has("contact") && !jsonObject.get("contact").isJsonNull())
		{
			JsonObject contact = jsonObject.getAsJsonObject("contact");

			if(contact.has("photo_url") && !contact.get("photo_url").isJsonNull())
			{
				if(contact.get("photo_url").isJsonArray())
				{
					contact.remove("photo_url");
				}
				else if(contact.get("photo_url").isJsonObject())
				{
					JsonObject photoUrl = contact.getAsJsonObject("photo_url");

					// For example {"small":"a.png"} becomes "a.png", while {"small":5} is removed.
					if(photoUrl != null && photoUrl.entrySet() != null && !photoUrl.entrySet().isEmpty())
					{
						JsonElement jsonElement = photoUrl.entrySet().iterator().next().getValue();

						if(jsonElement instanceof JsonPrimitive && ((JsonPrimitive) jsonElement).isString())
						{
							contact.addProperty("photo_url", jsonElement.getAsString());
						}
						else
						{
							contact.remove("photo_url");
						}
					}
				}
				else if(contact.get("photo_url").isJsonPrimitive() && contact.get("photo_url").getAsString().equals("false"))
				{
					contact.remove("photo_url");
				}
			}
		}

		return KateMobile.getInstance().gson.fromJson(json, MessageMetadata.class);
	}
}
