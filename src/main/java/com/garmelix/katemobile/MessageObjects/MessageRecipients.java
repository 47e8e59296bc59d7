/*
 * Describes one recipient of a message: name parts, a kate_number, a photo URL, a read_receipt
 * integer and a group flag. It passes between Android components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them. It also builds a short
 * initials label for display.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;

import java.util.Locale;

public class MessageRecipients implements Parcelable
{
	public String first_name;
	public String last_name;
	public String kate_number;
	public String photo_url;
	public int read_receipt;
	public boolean group;

	protected MessageRecipients(Parcel in)
	{
		first_name = in.readString();
		last_name = in.readString();
		kate_number = in.readString();
		photo_url = in.readString();
		read_receipt = in.readInt();
		group = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(first_name);
		dest.writeString(last_name);
		dest.writeString(kate_number);
		dest.writeString(photo_url);
		dest.writeInt(read_receipt);
		dest.writeByte((byte) (group ? 1 : 0));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<MessageRecipients> CREATOR = new Creator<MessageRecipients>()
	{
		@Override
		public MessageRecipients createFromParcel(Parcel in)
		{
			return new MessageRecipients(in);
		}

		@Override
		public MessageRecipients[] newArray(int size)
		{
			return new MessageRecipients[size];
		}
	};

	public MessageRecipients()
	{
	}

	/**
	 * Takes the first character of first_name and of last_name, keeping each only if it is a
	 * letter or digit. For example, "ann" and "lee" give "AL", and "ann" and "-x" give "A". If
	 * neither qualifies, the no_contact_hint string is used instead, and the result is uppercased
	 * in the default locale.
	 */
	public String getContactText()
	{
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
}
