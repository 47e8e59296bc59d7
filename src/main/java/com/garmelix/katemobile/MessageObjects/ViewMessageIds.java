/*
 * Names a view, lists its message id strings and carries optional Categories, passing between
 * Android components as a Parcelable. The Parcel constructor reads the name, a presence byte and
 * the list, then the categories, in the order writeToParcel writes them.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ViewMessageIds implements Parcelable {
	public String name;
	public List<String> messages;
	@Nullable
	public Categories categories;
	public boolean isDeleted;

	public ViewMessageIds() {
	}

	protected ViewMessageIds( Parcel in )
	{
		name = in.readString();

		// 0x01 means a list follows. 0x00 restores null rather than an empty list.
		if( in.readByte() == 0x01 )
		{
			messages = new ArrayList<>();
			in.readList( messages, String.class.getClassLoader() );
		}
		else
		{
			messages = null;
		}

		categories = (Categories) in.readValue( Categories.class.getClassLoader() );
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( name );

		if( messages == null )
		{
			dest.writeByte( (byte)0x00 );
		}
		else
		{
			dest.writeByte( (byte)0x01 );
			dest.writeList( messages );
		}

		dest.writeValue( categories );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator< ViewMessageIds > CREATOR = new Creator< ViewMessageIds >()
	{
		@Override
		public ViewMessageIds createFromParcel( Parcel in )
		{
			return new ViewMessageIds( in );
		}

		@Override
		public ViewMessageIds[] newArray( int size )
		{
			return new ViewMessageIds[ size ];
		}
	};

	@Override
	@SuppressWarnings( "RedundantIfStatement" )
	public boolean equals( Object obj )
	{
		if( obj instanceof ViewMessageIds )
		{
			ViewMessageIds other = ( (ViewMessageIds) obj);

			// Two views match when their names are equal, their categories are both null or equal,
			// and their message lists are equal element by element, in order.
			if( other.name.equals(this.name) && ( ( other.categories == null && this.categories == null ) || ( other.categories != null && other.categories.equals( this.categories ) ) ) )
			{
				if( other.messages.equals( this.messages ) )
				{
					return true;
				}
			}
		}

		return false;
	}
}
