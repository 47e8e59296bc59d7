/*
 * Represents the sender of a message. It is either read as its own object or assembled from an
 * older-style account object plus a number string. It exposes an id through ContactRelatedData, a
 * display name, an initials label, and a check that kate_number is set. It passes between Android
 * components as a Parcelable, with the Parcel constructor reading its six fields in the order
 * writeToParcel writes them.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;

import java.util.Locale;

public class MessageSourceContact implements Parcelable, ContactRelatedData
{
	public String id;
	public String first_name;
	public String last_name;
	public String kate_number;
	public long link_account_type;
	public String photo_url;

	public MessageSourceContact()
	{
	}

	/**
	 * Copies source into kate_number. When an account object is given, its names and
	 * link_account_type are copied too, while id and photo_url stay null.
	 */
	public MessageSourceContact(MessageSourceKate source_kate_account, final String source)
	{
		// fill with kate 1 values
		this.kate_number = source;
		if( source_kate_account != null )
		{
			first_name = source_kate_account.first_name;
			last_name = source_kate_account.last_name;
			link_account_type = source_kate_account.link_account_type;
		}
	}

	@Override
	public String getId()
	{
		return id;
	}

	public String getContactName()
	{
		String name = "";

		if( first_name != null )
			name = first_name;

		// A space is added only when something comes before last_name. "Ann" and "Lee" give "Ann
		// Lee", and a null first_name gives just last_name.
		name += ( name.isEmpty() ? last_name : ( " " + last_name ) );

		return name;
	}

	/**
	 * Returns a string representing the initials of the contact (eg JS for John Smith)
	 */
	public String getContactText()
	{
		// First letter or digit of each name part, the no_contact_hint string if neither has one,
		// then uppercased; "john" and "smith" give "JS".
		String initials = "";

		if(first_name != null && first_name.length() > 0 )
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

	/**
	 * Returns if the messages is from a KATE 1.0 account
	 */
	public boolean isKate1()
	{
		// True for any non-empty kate_number, including one set by the two-argument constructor.
		return ( kate_number != null ) && ( !kate_number.isEmpty() );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( id );
		dest.writeString( first_name );
		dest.writeString( last_name );
		dest.writeString( kate_number );
		dest.writeLong( link_account_type );
		dest.writeString( photo_url );
	}

	protected MessageSourceContact( Parcel in )
	{
		id = in.readString();
		first_name = in.readString();
		last_name = in.readString();
		kate_number = in.readString();
		link_account_type = in.readLong();
		photo_url = in.readString();
	}

	public static final Creator< MessageSourceContact > CREATOR = new Creator< MessageSourceContact >()
	{
		@Override
		public MessageSourceContact createFromParcel( Parcel in )
		{
			return new MessageSourceContact( in );
		}

		@Override
		public MessageSourceContact[] newArray( int size )
		{
			return new MessageSourceContact[ size ];
		}
	};
}
