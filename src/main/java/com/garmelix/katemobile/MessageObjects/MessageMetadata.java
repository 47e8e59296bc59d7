/*
 * Models a message record that Gson fills from JSON by field names and annotations, and that
 * passes between Android components as a Parcelable. Timestamps are in seconds and become display
 * strings relative to the current day: formatDateTime labels yesterday and today, and getExpTime
 * labels tomorrow. The audio file is looked for first at the createAudioFilePath location, then as
 * a .3ga file in the app's external Downloads folder, and fileExists and deleteFile check them in
 * that order. Equality and hashing use uniqueId alone, and getContact falls back to a contact
 * built from the older account fields.
 */
package com.garmelix.katemobile.MessageObjects;

import android.app.Application;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelix.fresh.data.repository.local.messages.GetAudioFileLocalKt;
import com.garmelix.katemobile.GSON_EXCLUDE;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MessageMetadata implements Parcelable
{
	public String uniqueId;
	public String source;
	public String filename;
	public long timestamp;
	public long length;
	public String note;
	/**
	 * The JSON key "new" maps here, and "isnew" is also accepted when reading.
	 */
	@SerializedName( value = "new", alternate = { "isnew" } )
	public boolean isnew;
	@SerializedName( "recently_read" )
	public boolean recentlyRead;
	@GSON_EXCLUDE
	public boolean showIsNew;
	public boolean deleted;
	public boolean urgent;
	@GSON_EXCLUDE
	public boolean showUrgent;
	public String photo_url;
	public long expiration_timestamp;
	public MessageSourceContact contact;
	public MessageSourceKate source_kate_account;
	public List< MessageRecipients > recipients;
	public boolean confidential;
	public boolean recalled;
	@SerializedName( "reply_all" )
	public boolean replyAll;
	public boolean saved;

	/**
	 * Return the nicely formatted time
	 */
	public String getTime()
	{
		// The number goes to formatDateTime as a string, which parses it back, so the Yesterday,
		// Today and date rules there apply.
		return formatDateTime( Long.toString( this.timestamp ) );
	}

	/**
	 * Returns the nicely formatted expiration time
	 */
	public String getExpTime()
	{
		// Only the day counts: tomorrow and the expiry are both rendered as dd/MM/yyyy strings and
		// compared as text, so the time of day is ignored.
		SimpleDateFormat sdf  = new SimpleDateFormat( "dd/MM/yyyy", Locale.getDefault() );
		Calendar         cal1 = Calendar.getInstance();                                                  //today
		String strDate = sdf.format( cal1.getTime() );
		cal1.add( Calendar.DATE, 1 );    //tomorrow
		String dbDate2 = sdf.format( cal1.getTime() );

		// Seconds are multiplied by 1000 to get milliseconds, so 172800 becomes 172800000. The
		// calendar is then moved to the expiry instant, after tomorrow's string has already been
		// taken.
		Timestamp dbTimeStamp2 = new Timestamp( Long.parseLong( Long.toString( this.expiration_timestamp ) ) * 1000 );
		Date      gmtTime2     = new java.util.Date( dbTimeStamp2.getTime() );

		cal1.setTime( new Date( dbTimeStamp2.getTime() ) );

		// Only tomorrow gets a word. Today, past days and later days all use the date_format_exp
		// pattern.
		if( sdf.format( cal1.getTime() ).equals( dbDate2 ) )
			return "Tomorrow";

		SimpleDateFormat expFormat = new SimpleDateFormat( KateMobile.getInstance().getResources().getString( R.string.date_format_exp ),
				                                           Locale.getDefault() );
		return expFormat.format( gmtTime2 );
	}

	/**
	 * Takes unix timestamp (in seconds) and return a formatted date
	 */
	public static String formatDateTime( final String timestamp )
	{
		final Application  mApp     = KateMobile.getInstance();
		// The string must hold whole seconds, or Long.parseLong throws NumberFormatException; for
		// example, "86400" gives 86400000 ms.
		Timestamp          tStamp   = new Timestamp( Long.parseLong( timestamp ) * 1000 );
		java.util.Date     gmtTime  = new java.util.Date( tStamp.getTime() );
		Calendar           cal2     = Calendar.getInstance();
		SimpleDateFormat   sdf      = new SimpleDateFormat( "dd/MM/yyyy", Locale.getDefault() );
		// Today's key is taken before the calendar moves back one day. Swapping these steps would
		// make both keys yesterday.
		String             dbDate1  = sdf.format( cal2.getTime() );
		cal2.add( Calendar.DATE, -1 );    //yesterday
		String             dbDate2  = sdf.format( cal2.getTime() );
		String             ts;

		cal2.setTime( new java.util.Date( tStamp.getTime() ) );    //...that date we're looking for

		// Yesterday is checked before today. Any other day, past or future, uses the date_format
		// pattern with no prefix.
		if( sdf.format( cal2.getTime() ).equals( dbDate2 ) )
		{
			ts = "Yesterday | " + new SimpleDateFormat( mApp.getResources().getString( R.string.time_format ), Locale.getDefault() ).format( gmtTime );
		}
		else if( sdf.format( cal2.getTime() ).equals( dbDate1 ) )
		{
			ts = "Today | " + new SimpleDateFormat( mApp.getString( R.string.time_format ), Locale.getDefault() ).format( gmtTime );
		}
		else
		{
			sdf = new SimpleDateFormat( mApp.getResources().getString( R.string.date_format ), Locale.getDefault() );
			ts = sdf.format( gmtTime );
		}

		return ts;
	}

	/**
	 * Gets the full path of the audio file
	 */
	public String getFilePath()
	{
		// The path is built from filename alone and is not checked for existence.
		return GetAudioFileLocalKt.createAudioFilePath( filename );
	}

	/**
	 * Customized method to check if the file exists
	 */
	public boolean hasAudio()
	{
		String audio = GetAudioFileLocalKt.createAudioFilePath( filename );
		return ( new File(audio) ).exists();
	}

	/**
	 * Returns the contact (for newer app versions) or the contact information from either contact or source account info
	 */
	public MessageSourceContact getContact()
	{
		// When contact is null, each call builds a new MessageSourceContact from
		// source_kate_account and source and does not store it in contact.
		return contact == null ? new MessageSourceContact(source_kate_account, source) : contact;
	}

	protected MessageMetadata(Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them. A field added to one
		// must be added at the same position in the other, or every later value is read out of
		// place.
		uniqueId = in.readString();
		source = in.readString();
		filename = in.readString();
		timestamp = in.readLong();
		length = in.readLong();
		note = in.readString();
		isnew = in.readByte() != 0;
		showIsNew = in.readByte() != 0;
		urgent = in.readByte() != 0;
		showUrgent = in.readByte() != 0;
		photo_url = in.readString();
		expiration_timestamp = in.readLong();
		contact = (MessageSourceContact)in.readValue( MessageSourceContact.class.getClassLoader() );
		source_kate_account = (MessageSourceKate) in.readValue(MessageSourceKate.class.getClassLoader());

		// A presence byte tells a null recipients list (0x00) apart from a list that follows
		// (0x01), so null survives the round trip.
		if( in.readByte() == 0x01 )
		{
			recipients = new ArrayList<>();
			in.readList( recipients, MessageRecipients.class.getClassLoader() );
		}
		else
		{
			recipients = null;
		}

		confidential = in.readByte() != 0;
		recalled = in.readByte() != 0;
		replyAll = in.readByte() != 0;
		saved = in.readByte() != 0;
		recentlyRead = in.readByte() != 0;
		deleted = in.readByte() != 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// The field order here defines the parcel layout. Each boolean is written as one byte, 1
		// or 0.
		dest.writeString( uniqueId );
		dest.writeString( source );
		dest.writeString( filename );
		dest.writeLong( timestamp );
		dest.writeLong(length);
		dest.writeString( note );
		dest.writeByte( (byte)( isnew ? 1 : 0 ) );
		dest.writeByte( (byte)( showIsNew ? 1 : 0 ) );
		dest.writeByte( (byte)( urgent ? 1 : 0 ) );
		dest.writeByte( (byte)( showUrgent ? 1 : 0 ) );
		dest.writeString( photo_url );
		dest.writeLong( expiration_timestamp );
		dest.writeValue( contact );
		dest.writeValue( source_kate_account );

		if( recipients == null )
		{
			dest.writeByte( (byte)0x00 );
		}
		else
		{
			dest.writeByte( (byte)0x01 );
			dest.writeList( recipients );
		}

		dest.writeByte( (byte)( confidential ? 1 : 0 ) );
		dest.writeByte( (byte)( recalled ? 1 : 0 ) );
		dest.writeByte( (byte)( replyAll ? 1 : 0 ) );
		dest.writeByte( (byte)( saved ? 1 : 0 ) );
		dest.writeByte( (byte)( recentlyRead ? 1 : 0 ) );
		dest.writeByte( (byte)( deleted ? 1 : 0 ) );
	}

	public static final Creator< MessageMetadata > CREATOR = new Creator< MessageMetadata >()
	{
		@Override
		public MessageMetadata createFromParcel( Parcel in )
		{
			return new MessageMetadata( in );
		}

		@Override
		public MessageMetadata[] newArray( int size )
		{
			return new MessageMetadata[ size ];
		}
	};

	public MessageMetadata()
	{
	}

	@SuppressWarnings( "SimplifiableIfStatement" )
	@Override
	public boolean equals( Object obj )
	{
		if( obj instanceof MessageMetadata )
		{
			// Two instances with the same uniqueId are equal even if their flags or notes differ.
			// hashCode hashes that same field to stay consistent.
			return ( (MessageMetadata) obj ).uniqueId.equals( this.uniqueId );
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( uniqueId );
	}

	public boolean fileExists()
	{
		// first, we check if the current payload will already hold the audio file
		if( hasAudio() )
		{
			// hasAudio has just confirmed this path, so this branch returns true unless the file
			// disappears between the two checks.
			File msgFile = new File(getFilePath());
			if (!msgFile.exists()){
				return false;}
			return true;
		}
		else if ((filename != null) && !filename.isEmpty())
		{// second, we check the filepath based on the filename only
			// The fallback is the app's external Downloads folder. Android returns null for it
			// when that storage is unavailable, and the method then reports that no file exists.
			File obbFile = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (obbFile == null){
				return false;}

			// A fixed .3ga extension is added: filename "abc" is looked for as
			// "<downloads>/abc.3ga".
			File msgFile = new File(obbFile.getAbsolutePath() + "/" + filename + ".3ga");
			if (!msgFile.exists()){
				return false;}
			return true;
		}

		return false;
	}

	//file might not exist still (removed before deleted, for example)
	public boolean deleteFile()
	{
		// Starts as true, so a file that is already gone counts as deleted.
		boolean delResult = true;
		if (fileExists()) {
			// The path is chosen in the same order fileExists checked: the createAudioFilePath
			// location first, then the Downloads .3ga file.
			File msgFile = hasAudio() ? new File(getFilePath())
					: new File(KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + filename + ".3ga");
			delResult = msgFile.delete();
		}
		return delResult;
	}
}
