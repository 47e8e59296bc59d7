/*
 * Models one contact or contact group built from JSON, or built directly from a name, one info
 * value and a type code. fillInfo3 keeps the JSON text, and the validation and lookup helpers
 * parse that text again on each call to read keys. From it, fillInfo3 decides the type (group,
 * kate, phone, mail or bad), builds the display name and initials, picks the preferred phone
 * number and email, and reads the note, photo and group data. equals treats two contacts as the
 * same when they share an id, or when they have the same type, the same name and the same
 * type-specific value.
 */
package com.garmelix.katemobile.contacts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.MessageObjects.ContactRelatedData;
import com.garmelix.katemobile.MessageObjects.MessageSourceContact;
import com.garmelix.katemobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements Serializable,ContactRelatedData{

	private static final long serialVersionUID = 1L;
    /**
     * Keys used in validEmailAccounts; getEmail compares its priority argument against these.
     */
    public final static String work_email = "email2";
    public final static String personal_email = "email";
	/**
	 * Stays -1 until a constructor or fillInfo3 sets it; -1 matches no type code, so every isX
	 * check is false and getInfo returns an empty string.
	 */
	private int type = -1;
	private boolean isGroup = false;
	private boolean isKate = false;
	private boolean hasEmail = false;
	private boolean hasPhone = false;
	private boolean belongsToGroup = false;
	/**
	 * Type codes shared by the constructor, equals, getInfo and the isX checks.
	 */
	public static final int phone = 0;
	public static final int mail = 1;
	public static final int group = 2;
	public static final int bad = 3;
	public static final int kate = 4;
	private String contact_name; //concat of first and last name
	private String first_name;
	private String last_name;
	private String contact_text; // shortcut like "AU" for Awesome Universe
	private String account_number;
	public String id; // contact unique id
	private String kate_number;
	private String num; // mobile, etc.
	private String email; // stored email, overwriting to personal email or work email
	private String group_id;
	private ArrayList<String> groups;
	private String link_account_type;
	private String profile_photo_url;
	private boolean has_photo;
	private String contact_note;
	/**
	 * Set by fillInfo3; keyHasValidValue and getValidValue read keys from this text, so it must be
	 * set before they are used.
	 */
	String jsonString;
	
	//Keys used to validate and read the contact JSON
	final static String[] contact_requires_one_a = {"first_name","last_name"};
	/**
	 * A contact is valid only with a key from contact_requires_one_a and also one from this list.
	 */
	final static String[] contact_requires_one_b = {"kate_number","mobile_phone","email"
	,"email2","home_phone","work_phone","work_mobile_phone"};
	
	/**
	 * The array order sets the priority: getPhoneInfo inserts matches in this order, and the first
	 * one becomes the shown number.
	 */
	final static String[] phone_numbers = {"mobile_phone","work_mobile_phone","work_phone","home_phone"};
	final static String[] emails = {"email", "email2"};
	
	/**
	 * A group needs both keys with valid values.
	 */
	final static String[] required_info_group = {"name","id"};
	
	private HashMap<String,String> validPhoneNumbers;
	
	private HashMap<String,String> validEmailAccounts;
	
	public Contact() {}

	/**
	 * The info value goes to the field that matches the type; an unknown type leaves type at -1
	 * and drops the info. Only mail sets a has-flag, so a phone contact built here reports
	 * hasPhone false.
	 */
	public Contact(String name, String info, int type){
		contact_name = name;
		
		switch(type){
		case phone : num = info; this.type = type; break;
		case mail : email = info; hasEmail = true; this.type = type; break;
		case group :  group_id = info; this.type = type; break;
		case bad : this.type = type; break;
		case kate : kate_number = info; this.type = type; break;
		}
	}
	
	
	/**
	 * The boolean from fillInfo3 is ignored, so an unusable JSON still yields an object, typed bad
	 * or left at -1.
	 */
	public Contact(JSONObject json_object)
	{
		fillInfo3(json_object); 
	}
	
	/*getters & setters*/
	public String getName(){
		return contact_name;
	}
	
	public String getPhone(){
		return num;
	}
	
	@Override
	public String getId() {
		return (isGroup()) ? group_id : id;
	}
	
	public String getGroupId(){
		return this.group_id;
	}
	
	public String getKate_number(){
		return kate_number;
	}
	
	public String getLinkAccountType()
	{
		// Normalises a missing, empty or literal "null" value to "0" and stores it back, so this
		// getter also changes state.
		if(this.link_account_type == null || this.link_account_type.equalsIgnoreCase("null") || this.link_account_type.isEmpty())
			this.link_account_type = "0";
		
		return this.link_account_type;
	}
	@Override
	public String toString(){
		
		return contact_name;
	}

	@Override
	public boolean equals(Object obj){
		
		// Identity check first; the id and content checks below run only if it fails.
		boolean equal = super.equals(obj);
		
		if(obj instanceof Contact){
		
			if(!equal){
				
				Contact c2 = (Contact)obj;
				
				// Matching non-null ids are enough, even when the types differ.
				if(c2.id != null && this.id != null)
					if(c2.id.equals(id))
						equal = true;
			}
			
			if(!equal){
				
				if(this.type == ((Contact)obj).getType()){
					
					String info, info2;
					switch(this.type){
					case kate : {info = this.kate_number; info2 = ((Contact)obj).kate_number; break;}
					case mail : {info = this.email; info2 = ((Contact)obj).email; break;}
					case phone : {info = this.num; info2 = ((Contact)obj).num; break;}
					case group : {info = this.group_id; info2 = ((Contact)obj).group_id; break;}
					// Bad contacts and an unset type fall back to comparing email.
					default : {info = this.email; info2 = ((Contact)obj).email; }
					}
					
					// Names must match, with two nulls counting as a match, and both type values
					// must be non-null and equal; for example, two phone contacts named Ann with
					// the same num are equal.
					if((this.contact_name == null ? ((Contact)obj).contact_name == null : this.contact_name.equals(((Contact)obj).contact_name)) && info != null && info2 != null){
						
						if(info.equals(info2))
							equal = true;
					}
						
				}
				
			}
			
		}
		
		return equal;
		
	}

	
	/*getters & setters*/	
	public int getType(){
		return this.type;
	}
	
	public boolean isGroup(){
		return (this.type == group) ? true : false;
	}
	
	public boolean isEmail(){
		return (this.type == mail) ? true : false;
	}
	
	public boolean isPhone(){
		return (this.type == phone) ? true : false;
	}
	
	public boolean isBad(){
		return (this.type == bad) ? true : false;
	}
	
	/***
	 * Setting up the Contact from a MessageSourceContact by converting it to JSON
	 * @param ms
	 * @return boolean
	 * @throws JSONException
	 */
	public boolean fillInfo3Legacy(final MessageSourceContact ms) throws JSONException {
		
		// Gson names the JSON keys after the serialized fields of MessageSourceContact, so those
		// names decide which keys fillInfo3 finds.
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		
		try {
			
			return fillInfo3(new JSONObject(gson.toJson(ms)));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/** uses JSONObject only **/
	public boolean fillInfo3(JSONObject json_object) {
		
		//for later use with the better checking methods
		jsonString = json_object.toString();
		
		//a group contact has both a name and an id
		if(isValidGroup()){
			
			// The group check runs first, so a JSON with valid name and id is a group even if it
			// also has first_name and phone keys.
			isGroup = true;
			this.type = group;
			
			this.contact_name = getValidValue(Contact.required_info_group[0]);
			this.group_id = getValidValue(Contact.required_info_group[1]);
			
			contact_text = "";
	        
	        if (contact_name != null && !contact_name.isEmpty()) {

	        	String[] names = contact_name.split("\\s+"); //split
	        	
	        	// Initials come from at most the first two words: "Team Blue Sky" gives TB, and
	        	// "#dev team" gives only T because a leading non-letter, non-digit is skipped.
	        	int count = (names.length > 2) ? 2 : names.length;
	                
		        Character initial;
		                
		        for (int i = 0; i < count; i++) {
		        	
		        	if(names[i].length() > 0){ //filter empty names, these can occur as well
		        		
		        		initial = names[i].charAt(0);
		        		
		        		if (Character.isLetter(initial)
		        		|| Character.isDigit(initial))
		        			contact_text += initial;
		        	}
		        	
		        }
		                
	        }
			
			// An empty group name leaves contact_text empty; unlike contacts, groups get no hint
			// text here.
			contact_text = contact_text.toUpperCase(Locale.getDefault());
			
		}else if(isValidContact()){
			
			first_name = getValidValue("first_name");
			last_name = getValidValue("last_name");
			account_number = getValidValue("account_number");
			
			
			// getValidValue returns "" for a missing key, so isEmpty is safe here: "Ann" and "Lee"
			// give "Ann Lee", and with no first name the result is "Lee".
			contact_name = first_name+(last_name.isEmpty() ? "" :(first_name.isEmpty() ? last_name : " "+last_name)) ;
			contact_text = "";
	        
	        if (first_name != null && !first_name.isEmpty()) {

	                Character initial = first_name.charAt(0);

	                if (Character.isLetter(initial)
	                || Character.isDigit(initial))
	                        contact_text += initial;

	        }

	        if (last_name != null && !last_name.isEmpty()) {

	                Character initial = last_name.charAt(0);

	                if (Character.isLetter(initial)
	                || Character.isDigit(initial))
	                        contact_text += initial;

	        }

	        // With no letter or digit initial, the localized hint string is shown instead.
	        if (contact_text.isEmpty())
	        	contact_text = KateMobile.getInstance().getResources().getString(R.string.no_contact_hint);
	        else
	        	contact_text = contact_text.toUpperCase(Locale.getDefault());
	        
	        id = getValidValue("id");

	        /* Getting the phone numbers */

	        getPhoneInfo(); // in priority order of phone_numbers

	        /* Getting the mails */
	        getEmailInfo();  // personal email, then work e-mail
	        
	        
	        //now we have to distinguish between the different types of adresses and set the concrete numbers to showable
	        if(hasPhone)
	        	num = validPhoneNumbers.values().iterator().next(); // since keys are kept in order of importance, use the first one
	        	
	        if(hasEmail)
	        	email = validEmailAccounts.values().iterator().next();
	        
	        // A kate_number overrides the phone or mail type, but num and email stay filled from
	        // the maps above.
	        if(keyHasValidValue("kate_number")){ // special treatment for KATE Users
	        	
	        	isKate = true;
	        	this.type = kate;
	        	kate_number = getValidValue("kate_number");
	        	// source_link_type wins when non-empty; otherwise link_account_type is used, with
	        	// absent or "null" mapped to "0".
	        	link_account_type = json_object.optString("source_link_type");
	        	
	        	if(link_account_type.isEmpty()) {
	        		String accountType = json_object.optString("link_account_type", "");
	        		link_account_type = (accountType.length() == 0 || accountType.equals("null")) ? "0" : accountType;
	        	}
	        }else if(hasPhone)
	        	this.type = phone;
	        else if(hasEmail)
	        	this.type = mail;
	        else
	        	this.type = bad;
	        
	        // A JSON null comes back here as the text "null", which is why hasContactNote also
	        // rejects that string.
	        contact_note = getValidValue("extra_info");
	        
	        has_photo = json_object.optBoolean("has_photo");
	        
	     
	        profile_photo_url = (has_photo) ? json_object.optString("photo_url") : null;
	        
	        //a photo url of "false" means there is no photo
	        
	        if(profile_photo_url != null && profile_photo_url.equals("false")){
	        	
	        	profile_photo_url = null;
	        	has_photo = false;
	        }
	        
	        // A photo_url beginning with http turns has_photo on even when the JSON flag is false
	        // or was cleared above.
	        if(!has_photo&&!json_object.optString("photo_url").isEmpty()&&json_object.optString("photo_url").startsWith("http")) {
	        	has_photo = true;
	        	profile_photo_url = json_object.optString("photo_url");
	        }
	        	

	        if(!json_object.isNull("groups")) {
	        	setGroups(Helper.JSONArrayToArrayList(json_object.optJSONArray("groups")));
	        	// The group membership flag is set only when getGroups, which parses the stored
	        	// list, returns non-null.
	        	if(this.getGroups() != null)
	        		setBelongsToGroup(true);
	        }

	        
		}else{
			// Neither a valid group nor a valid contact: only the hint is set, and type keeps its
			// earlier value.
			contact_text = KateMobile.getInstance().getResources().getString(R.string.no_contact_hint);
		}
		
		// True for a kate contact, any contact with a phone or email, or a group with a non-empty
		// name; a contact typed bad returns false.
		return (isKate() || hasPhone || hasEmail||(isGroup && (contact_name != null && !contact_name.isEmpty()))) ? true : false;
		
	}
	
	private void getPhoneInfo(){
		
		// The LinkedHashMap keeps phone_numbers order, so its first value is the preferred number
		// used for num.
		validPhoneNumbers = new LinkedHashMap<String,String>();
		
		for(int i=0;i<Contact.phone_numbers.length;i++){
			
			if(keyHasValidValue(Contact.phone_numbers[i])){
				hasPhone = true;
				validPhoneNumbers.put(Contact.phone_numbers[i], getValidValue(Contact.phone_numbers[i]));
			}
		}
	
	}
	
	private void getEmailInfo(){
		
		// Personal email is inserted before work email, so the first value becomes the default
		// email.
		validEmailAccounts = new LinkedHashMap<String,String>();
		
		for(int i=0;i<Contact.emails.length;i++){
			
			if(keyHasValidValue(Contact.emails[i])){
				hasEmail = true;
				validEmailAccounts.put(Contact.emails[i], getValidValue(Contact.emails[i]));
			}
		}
	
	}
	
	/**
	 * Requires at least one name key, then at least one phone, email or kate_number key; a name
	 * alone is not enough.
	 */
	public boolean isValidContact(){
		
		boolean contactCheck = false, contactCheck2 = false;
		
		for(int i=0;i<Contact.contact_requires_one_a.length;i++){
			
			if(keyHasValidValue(Contact.contact_requires_one_a[i])){
				contactCheck = true;
				break;
			}
		}
		
		if(contactCheck){
			
			for(int i=0;i<Contact.contact_requires_one_b.length;i++){
				
				if(keyHasValidValue(Contact.contact_requires_one_b[i])){
					contactCheck2 = true;
					break;
				}
			}
		}
		
		return contactCheck2;
		
	}
	
	
	public boolean isValidGroup(){
		
		boolean contactCheck = true;
		
		for(int i=0;i<Contact.required_info_group.length && contactCheck;i++){
			
			if(!keyHasValidValue(Contact.required_info_group[i])){
				contactCheck = false;
				break;
			}
		}
		
		return contactCheck;
		
	}
	
	/**
	 * Valid means the key is present, its string form is non-empty and it is not the literal
	 * "null"; text that fails to parse gives false.
	 */
	public boolean keyHasValidValue(String key){
		
		boolean isValidValue = false;
		
		if(key != null && !key.isEmpty()){
		
			try {
				
				JSONObject jsObj = new JSONObject(jsonString);
				
				if(	(jsObj.opt(key) != null) 
						&&
					(!jsObj.optString(key).isEmpty()))
					
					if(!jsObj.optString(key).equals("null")) // JSON null values come back as the string "null"
						isValidValue = true;
				
			} catch (JSONException e) {
			} 
			
		}	

		return isValidValue;
	}
	
	/**
	 * Returns "" for a missing key or unparsable text; unlike keyHasValidValue, it does not filter
	 * out "null".
	 */
	public String getValidValue(String key){
		
		String value = "";
		
		try {
			
			JSONObject jsObj = new JSONObject(jsonString);
			
			value = jsObj.optString(key,"");
		
		}catch (JSONException e) {}
		
		return value;
	}
	
	/**
	 * Returns the value that matches the type; bad and the unset type give an empty string.
	 */
	public String getInfo(){
		
		String s = "";
		
		switch(this.type){
		case Contact.phone : s = getPhone(); break;
		case Contact.mail :s =  getEmail(); break;
		case Contact.kate : s = getKate_number(); break;
		case Contact.group : s = getGroupId(); break;
		case Contact.bad: break;
		}
		return s;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public String getContactText(){
		return contact_text;
	}
	
	public String getFirst_name(){
		return first_name;
	}
	
	public String getLast_name(){
		return last_name;
	}
	
	public boolean isKate(){
		return this.isKate;
	}
	
	public boolean hasEmail(){
		return this.hasEmail;
	}
	
	public boolean hasPhone(){
		return this.hasPhone;
	}
	
	public String getJSONString(){
		return this.jsonString;
	}

	public boolean belongsToGroup() {
		return belongsToGroup;
	}

	public void setBelongsToGroup(boolean belongsToGroup) {
		this.belongsToGroup = belongsToGroup;
	}
	
	/**
	 * Returns parsed names built from the stored raw list on each call, or null when no groups
	 * were set.
	 */
	public ArrayList<String> getGroups(){
		return this.groups == null ? null : Helper.parseGroupNames(this.groups);
	}
	
	public void setGroups(ArrayList<String> groups){
		this.groups = groups;
	}

	public boolean hasContactNote() {
		return (this.contact_note != null && !this.contact_note.isEmpty() && !this.contact_note.equals("null")); 
	}

	public String getContact_note() {
		return contact_note;
	}

	public boolean hasPhoto() {
		return has_photo;
	}

	/**
	 * With no argument, returns the default email. If the first argument is work_email, returns
	 * the work address when present, else the default; any other argument asks for the personal
	 * address the same way. For example, getEmail(Contact.work_email) on a contact with only
	 * "email" returns that address. The result is null whenever hasEmail is false.
	 */
	public String getEmail(String... emailPriority) {
		
		if(this.hasEmail){
			
			if(emailPriority.length == 0 || validEmailAccounts == null)
				return this.email;
			else if(emailPriority[0].equals(Contact.work_email))
	        		return (validEmailAccounts.containsKey(Contact.work_email) && validEmailAccounts.get(Contact.work_email) != null ) ? validEmailAccounts.get(Contact.work_email) : this.email;
	        	else
	        		return (validEmailAccounts.containsKey(Contact.personal_email) && validEmailAccounts.get(Contact.personal_email) != null ) ? validEmailAccounts.get(Contact.personal_email) : this.email;
		}
		return null;
	}

	public String getProfile_photo_url() {
		return profile_photo_url;
	}
}
