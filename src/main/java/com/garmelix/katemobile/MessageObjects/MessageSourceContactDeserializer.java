/*
 * Cleans a sender JSON object before turning it into a MessageSourceContact. A photo_url that is
 * an array, or the primitive "false", is removed so that neither reaches the string field. The
 * edited object is then converted by the application's shared Gson instance, not by the supplied
 * context.
 */
package com.garmelix.katemobile.MessageObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garmelix.katemobile.KateMobile;

import java.lang.reflect.Type;

/**
 * Drops unusable "photo_url" values (arrays or "false") before deserializing a contact
 */
public class MessageSourceContactDeserializer implements JsonDeserializer< MessageSourceContact >
{

	public MessageSourceContactDeserializer()
	{
	}

	@Override
	public MessageSourceContact deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		MessageSourceContact contact;
		// A null element gives a null contact. Input that is not a JSON object makes
		// getAsJsonObject throw.
		if( json == null )
			return null;
		JsonObject o = json.getAsJsonObject();
		if( o.has( "photo_url" ) && o.get( "photo_url" ).isJsonArray() )
		{
			o.remove( "photo_url" );
		}
		else if( o.has( "photo_url" ) && o.get( "photo_url" ).isJsonPrimitive() && o.get( "photo_url" ).getAsString().equals( "false" ) )
		{
			o.remove( "photo_url" );
		}

		contact = KateMobile.getInstance().gson.fromJson( json, MessageSourceContact.class );
		return contact;
	}
}
