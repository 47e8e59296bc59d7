/*
 * A message tag that Gson fills from JSON, where the key "system" sets system_tag, and that can
 * also be passed between components in a Parcel.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tag attached to one message, as listed in the message's "tags" array.
 */
public class MessageTag implements Parcelable
{
	public String name;
	public boolean curated;
	@SerializedName( "system" )
	public boolean system_tag;

	public MessageTag()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// The Parcel constructor reads these three values in this same order, so any added field
		// must be written and read at the same position.
		dest.writeString( name );
		dest.writeByte( (byte) ( curated ? 1 : 0 ) );
		dest.writeByte( (byte) ( system_tag ? 1 : 0 ) );
	}

	protected MessageTag( Parcel in )
	{
		name = in.readString();
		// Each flag is one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
		curated = in.readByte() != 0;
		system_tag = in.readByte() != 0;
	}

	public static final Creator< MessageTag > CREATOR = new Creator< MessageTag >()
	{
		@Override
		public MessageTag createFromParcel( Parcel in )
		{
			return new MessageTag( in );
		}

		@Override
		public MessageTag[] newArray( int size )
		{
			return new MessageTag[ size ];
		}
	};
}
