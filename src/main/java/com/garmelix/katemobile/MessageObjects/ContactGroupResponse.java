/*
 * Describes a contact group by id and name, builds a short initials string from the name, and
 * treats two groups as the same when their ids match.
 */
package com.garmelix.katemobile.MessageObjects;

import java.io.Serializable;
import java.util.Locale;

public class ContactGroupResponse implements Serializable, ContactRelatedData
{
	public String id;
	public String name;

	public String getContactText()
	{
		String contact;
		if (name == null || name.isEmpty())
			contact = "";
		else
		{
			String[] names = name.split("\\s+");
			contact = "";
			// Only the first two split pieces count, and leading whitespace yields an empty first
			// piece, so " x y" gives just "X".
			for (int i = 0; i < (names.length > 2 ? 2 : names.length); ++i)
			{
				if (names[i].length() > 0)
				{
					Character firstChar = names[i].charAt(0);
					if (Character.isLetter(firstChar) || Character.isDigit(firstChar))
						contact += firstChar;
				}
			}
		}
		return contact.toUpperCase(Locale.getDefault());
	}

	@Override public boolean equals(Object o)
	{
		if (o instanceof ContactGroupResponse)
			if (((ContactGroupResponse) o).id.equals(id))
				return true;
		return false;
	}

	@Override public String getId()
	{
		return id;
	}
}
