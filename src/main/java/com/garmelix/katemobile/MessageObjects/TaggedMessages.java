/*
 * Groups views, tags and full message records, together with a partial flag.
 */
package com.garmelix.katemobile.MessageObjects;

import java.util.List;

public class TaggedMessages {
	public boolean partial;
	public List<ViewMessageIds> views;
	public List<TagMessageIds>  tags;
	public List<MessageMetadata> messages;
}
