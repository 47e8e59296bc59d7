package com.garmelix.katemobile.MessageObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garmelix.katemobile.KateMobile;

import java.lang.reflect.Type;

/**
 * Drops unusable values (false, arrays, objects, non-numeric link_account_type) before
 * deserializing a KATE source account. Anything that is not a JSON object, such as false, gives null.
 */
public class MessageSourceKateDeserializer implements JsonDeserializer< MessageSourceKate >
{

	public MessageSourceKateDeserializer()
	{
	}

	@Override
	public MessageSourceKate deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		if( json == null || !json.isJsonObject() )
			return null;

		JsonObject o = json.getAsJsonObject();

		removeIfNotString( o, "first_name" );
		removeIfNotString( o, "last_name" );

		// link_account_type binds to a long: false, "" or any other non-number leaves it 0.
		if( o.has( "link_account_type" ) )
		{
			JsonElement type = o.get( "link_account_type" );
			boolean isNumber = false;
			if( type.isJsonPrimitive() )
			{
				try
				{
					type.getAsLong();
					isNumber = true;
				}
				catch( NumberFormatException | UnsupportedOperationException e )
				{
					isNumber = false;
				}
			}
			if( !isNumber )
				o.remove( "link_account_type" );
		}

		// The plain app-wide gson has no adapter for MessageSourceKate, so this does not recurse.
		return KateMobile.getInstance().gson.fromJson( o, MessageSourceKate.class );
	}

	/**
	 * A name that is not a string, or is the string "false", is removed and stays null.
	 */
	private static void removeIfNotString( JsonObject o, String key )
	{
		if( !o.has( key ) || o.get( key ).isJsonNull() )
			return;

		JsonElement value = o.get( key );
		if( !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString() || value.getAsString().equals( "false" ) )
			o.remove( key );
	}
}
