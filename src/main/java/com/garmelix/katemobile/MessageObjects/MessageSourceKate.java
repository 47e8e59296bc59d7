/*
 * Holds the first name, last name and link_account_type of a sending account.
 * MessageSourceContact's two-argument constructor uses it to fill a contact. It formats a display
 * name and an initials label, and as a Parcelable it writes and reads its three fields in the same
 * order.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;

import java.util.Locale;

public class MessageSourceKate implements Parcelable
{
	public String first_name;
	public String last_name;
	public long link_account_type;

	public MessageSourceKate()
	{
	}

	public MessageSourceKate(String fName, String lName, long access)
	{
		first_name = fName;
		last_name = lName;
		link_account_type = access;
	}

	public String getContactName()
	{
		// first_name must not be null here, because isEmpty is called on it. An empty first name
		// gives just last_name, with no leading space.
		return first_name + (first_name.isEmpty() ? last_name : (" " + last_name));
	}

	public String getContactText()
	{
		// Same initials rule as the other contact types: the first letter or digit of each name,
		// the no_contact_hint string if there is none, then uppercased.
		String initials = "";

		if( first_name != null && first_name.length() > 0 )
		{
			Character fChar = first_name.charAt( 0 );
			if( Character.isLetter( fChar ) || Character.isDigit( fChar ) )
				initials = "" + fChar;
		}

		if( last_name != null && last_name.length() > 0 )
		{
			Character lChar = last_name.charAt( 0 );

			if( Character.isLetter( lChar ) || Character.isDigit( lChar ) )
				initials += lChar;
		}

		if( initials.length() == 0 )
			initials = KateMobile.getInstance().getResources().getString( R.string.no_contact_hint );

		return initials.toUpperCase( Locale.getDefault() );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(first_name);
		dest.writeString(last_name);
		dest.writeLong(link_account_type);
	}

	protected MessageSourceKate( Parcel in )
	{
		first_name = in.readString();
		last_name = in.readString();
		link_account_type = in.readLong();
	}

	public static final Creator< MessageSourceKate > CREATOR = new Creator< MessageSourceKate >()
	{
		@Override
		public MessageSourceKate createFromParcel( Parcel in )
		{
			return new MessageSourceKate( in );
		}

		@Override
		public MessageSourceKate[] newArray( int size )
		{
			return new MessageSourceKate[ size ];
		}
	};
}
