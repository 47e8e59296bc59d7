/*
 * Holds a page count and a location string for paged message results.
 */
package com.garmelix.katemobile.MessageObjects;

public class PaginatedMessages
{
	public int pages;
	public String location;
}
