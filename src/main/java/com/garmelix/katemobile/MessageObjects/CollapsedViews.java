/*
 * Bundles a name, a title and a list of message id entries, and keeps the list reference it was
 * given.
 */
package com.garmelix.katemobile.MessageObjects;

import java.util.ArrayList;

public class CollapsedViews
{
	public String name;
	public String title;
	public ArrayList<Object> viewMessageIdses;

	public CollapsedViews(String name, String title, ArrayList<Object> viewMessageIdses)
	{
		this.name = name;
		this.title = title;
		this.viewMessageIdses = viewMessageIdses;
	}
}
