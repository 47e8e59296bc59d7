/*
 * Names a tag and lists the message id strings under it. The JSON key "system" fills system_tag.
 */
package com.garmelix.katemobile.MessageObjects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagMessageIds {
	public String name;
	public List<String> messages;
	public boolean curated;
	@SerializedName( "system" )
	public boolean system_tag;

	public TagMessageIds(){}
	public TagMessageIds( String name ) { this.name = name; }
}
