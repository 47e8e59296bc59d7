/*
 * Models a contact record with names, phones, emails, addresses and group memberships, plus a
 * display name and a contact type marked GSON_EXCLUDE. The type selects which single piece of info
 * getInfo reports: the kate number, the preferred phone or the preferred email. The phone and
 * email getters take the first non-empty field in a fixed order and fall back to "". writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.garmelix.katemobile.MessageObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmelix.fresh.ui.recipients.fragment.adapter.TextIfNoImageContactKt;
import com.garmelix.katemobile.GSON_EXCLUDE;

import java.io.Serializable;

public class ContactResponse implements Serializable, Cloneable, Parcelable, ContactRelatedData
{
	/**
	 * Type codes for the type field; the constructor's switch uses the same values 1 to 4 as
	 * literals.
	 */
	@GSON_EXCLUDE
	public static final int kate = 1;
	@GSON_EXCLUDE
	public static final int phone = 2;
	@GSON_EXCLUDE
	public static final int mail = 3;
	@GSON_EXCLUDE
	public static final int bad = 4;

	public String id;
	public String first_name;
	public String last_name;
	public String kate_number;
	public int link_account_type;
	public String email;
	public String email2;
	public String home_fax;
	public String work_fax;
	public String home_phone;
	public String mobile_phone;
	public String work_phone;
	public String work_mobile_phone;
	public String home_street_address;
	public String home_city;
	public String home_state;
	public String home_zip;
	public String home_country;
	public String company;
	public String job_title;
	public String department;
	public String office;
	public String work_street_address;
	public String work_city;
	public String work_state;
	public String work_country;
	public String title;
	public String gender;
	public String date_of_birth;
	public String url;
	public String extra_info;
	public String photo_url;
	@GSON_EXCLUDE
	private String contact_name;

	public InGroup[] groups;

	/**
	 * Stores info in the field matching type: 1 sets kate_number, 2 sets work_phone, 3 sets email,
	 * and 4 stores nothing. Any other type leaves type at its initializer -1, which runs before
	 * this body even though it is declared below.
	 */
	public ContactResponse(String name, String info, int type)
	{
		contact_name = name;
		switch (type)
		{
			case 1:
				kate_number = info;
				this.type = type;
				break;
			case 2:
				work_phone = info;
				this.type = type;
				break;
			case 3:
				email = info;
				this.type = type;
				break;
			case 4:
				this.type = type;
		}
	}

	@Override public String getId()
	{
		return id;
	}

	@GSON_EXCLUDE
	private int type = -1;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; groups is not in the
	 * parcel, so it stays null here.
	 */
	protected ContactResponse(Parcel in)
	{
		id = in.readString();
		first_name = in.readString();
		last_name = in.readString();
		kate_number = in.readString();
		link_account_type = in.readInt();
		email = in.readString();
		email2 = in.readString();
		home_fax = in.readString();
		work_fax = in.readString();
		home_phone = in.readString();
		mobile_phone = in.readString();
		work_phone = in.readString();
		work_mobile_phone = in.readString();
		home_street_address = in.readString();
		home_city = in.readString();
		home_state = in.readString();
		home_zip = in.readString();
		home_country = in.readString();
		company = in.readString();
		job_title = in.readString();
		department = in.readString();
		office = in.readString();
		work_street_address = in.readString();
		work_city = in.readString();
		work_state = in.readString();
		work_country = in.readString();
		title = in.readString();
		gender = in.readString();
		date_of_birth = in.readString();
		url = in.readString();
		extra_info = in.readString();
		photo_url = in.readString();
		contact_name = in.readString();
		type = in.readInt();
	}

	public static final Creator<ContactResponse> CREATOR = new Creator<ContactResponse>()
	{
		@Override
		public ContactResponse createFromParcel(Parcel in)
		{
			return new ContactResponse(in);
		}

		@Override
		public ContactResponse[] newArray(int size)
		{
			return new ContactResponse[size];
		}
	};

	public void setType(int type)
	{
		this.type = type;
	}

	public boolean hasKateNumber()
	{
		return kate_number != null && !kate_number.isEmpty();
	}

	public boolean hasPhoneNumber()
	{
		return ((home_phone != null && !home_phone.isEmpty()) ||
				(mobile_phone != null && !mobile_phone.isEmpty()) ||
				(work_phone != null && !work_phone.isEmpty()) ||
				(work_mobile_phone != null && !work_mobile_phone.isEmpty()));
	}

	/**
	 * Returns the first non-empty phone in the order mobile, work mobile, home, work; for example
	 * mobile null, work mobile "" and home "555" gives "555", and none set gives "".
	 */
	public String getPhone()
	{
		if (mobile_phone != null && !mobile_phone.isEmpty())
			return mobile_phone;
		if (work_mobile_phone != null && !work_mobile_phone.isEmpty())
			return work_mobile_phone;
		if (home_phone != null && !home_phone.isEmpty())
			return home_phone;
		if (work_phone != null && !work_phone.isEmpty())
			return work_phone;
		return "";
	}

	public String getKateNumber()
	{
		return kate_number;
	}

	public boolean hasEmail()
	{
		return ((email != null && !email.isEmpty()) ||
				(email2 != null && !email2.isEmpty()));
	}

	/**
	 * Prefers email over email2 and returns "" when neither is set.
	 */
	public String getEmail()
	{
		if (email != null && !email.isEmpty())
			return email;
		if (email2 != null && !email2.isEmpty())
			return email2;
		return "";
	}

	/**
	 * A non-empty contact_name wins; otherwise first and last names are joined with one space and
	 * a null part is skipped, so first null and last "Lee" gives "Lee".
	 */
	public String getContactName()
	{
		if (contact_name != null && !contact_name.isEmpty())
			return contact_name;
		String contact = "";
		if ((first_name != null && !first_name.isEmpty()) || (last_name != null && !last_name.isEmpty()))
		{
			if (first_name != null)
				contact += first_name;
			if (last_name != null)
				contact += (contact.isEmpty() ? "" : " ") + last_name;
		}
		return contact;
	}

	public int getType()
	{
		return type;
	}

	public String getContactText()
	{
		return TextIfNoImageContactKt.getTextIfNoImage(first_name, last_name);
	}

	/**
	 * Contacts match on equal id and equal type; when the other contact's id is null, it matches
	 * only if it is this same object.
	 */
	@Override public boolean equals(Object o)
	{
		if (o instanceof ContactResponse)
		{
			ContactResponse other = (ContactResponse) o;
			if (other.id == null ? other == this : other.id.equals(id))
				if (other.getType() == getType())
					return true;
		}
		return false;
	}

	/**
	 * A contact with no kate number, email or phone counts as bad, whatever its type field holds.
	 */
	public boolean isBad()
	{
		return !(hasKateNumber() || hasEmail() || hasPhoneNumber());
	}

	/**
	 * Type bad, the default -1 or any other value falls through the switch and yields ""; a null
	 * kate_number also becomes "".
	 */
	public String getInfo()
	{
		String info = "";
		switch (type)
		{
			case kate:
				info = kate_number;
				break;
			case phone:
				info = getPhone();
				break;
			case mail:
				info = getEmail();
				break;
		}
		return (info == null ? "" : info);
	}

	/**
	 * Object.clone makes a shallow copy, so arrays such as groups are shared with the copy; null
	 * is returned if cloning throws.
	 */
	public Object getCopy()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * No file descriptors are written, so the flags are 0.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here defines the layout that the Parcel constructor reads back; a new field
	 * must go at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(first_name);
		dest.writeString(last_name);
		dest.writeString(kate_number);
		dest.writeInt(link_account_type);
		dest.writeString(email);
		dest.writeString(email2);
		dest.writeString(home_fax);
		dest.writeString(work_fax);
		dest.writeString(home_phone);
		dest.writeString(mobile_phone);
		dest.writeString(work_phone);
		dest.writeString(work_mobile_phone);
		dest.writeString(home_street_address);
		dest.writeString(home_city);
		dest.writeString(home_state);
		dest.writeString(home_zip);
		dest.writeString(home_country);
		dest.writeString(company);
		dest.writeString(job_title);
		dest.writeString(department);
		dest.writeString(office);
		dest.writeString(work_street_address);
		dest.writeString(work_city);
		dest.writeString(work_state);
		dest.writeString(work_country);
		dest.writeString(title);
		dest.writeString(gender);
		dest.writeString(date_of_birth);
		dest.writeString(url);
		dest.writeString(extra_info);
		dest.writeString(photo_url);
		dest.writeString(contact_name);
		dest.writeInt(type);
	}

	/**
	 * As a non-static inner class, each instance holds a reference to an enclosing
	 * ContactResponse.
	 */
	public class InGroup implements Serializable
	{
		public String id;
		public String name;
		public String[] phone_numbers;
		public String[] emails;
	}
}
