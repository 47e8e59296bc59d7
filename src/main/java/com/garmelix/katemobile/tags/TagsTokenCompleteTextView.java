package com.garmelix.katemobile.tags;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.api.client.util.Lists;
import com.garmelix.katemobile.R;
import com.tokenautocomplete.CountSpan;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Token input field for hashtags built on TokenCompleteTextView<String>: typed text becomes
 * '#'-prefixed string tokens, each drawn in an inflated TextView. The importanttome word is
 * dropped rather than made into a tag, and the public dontClearUncommittedText flag lets a caller
 * make the next conversion yield an empty token once.
 */
public class TagsTokenCompleteTextView extends TokenCompleteTextView<String> {

	public boolean dontClearUncommittedText = false;

	public TagsTokenCompleteTextView(Context context) {
		super(context);
	}

	public TagsTokenCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagsTokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String defaultObject(String s) {

	    // One-shot flag: it is reset here, so only the next conversion returns an empty string.
	    if (dontClearUncommittedText) {
            dontClearUncommittedText = false;
	        return "";
        }

        // Nothing typed gives null, so no token is built.
        if (s == null || s.isEmpty()) {
			return null;
		}

		// This word, with or without '#', clears the composing text and yields an empty string
		// instead of a tag.
		if (s.equals("importanttome")) {
			clearComposingText();
			return "";
		}

        if (s.equals("#importanttome")) {
            clearComposingText();
            return "";
        }

		//Pad token with #
		if (s.charAt(0) != '#') {
			// Example: "work" becomes "#work", while "#work" stays as it is.
			s = "#" + s;
		}
		return s;
	}

	@Override
	protected View getViewForObject(final String object) {
		TextView view = (TextView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.newvm_contact_token_r5, (ViewGroup) getParent(), false);
		view.setPadding(0, 0, 0, 0);
		view.setText(object);
		return view;
	}

	@Override
	public boolean enoughToFilter() {
		// Text length is never negative, so this is always true and suggestions show even in an
		// empty field.
		return getText().length() >= 0;	//Always display the filtered view
	}

	@Override
	public void addObject(String object) {
		// Applies the same '#' prefix as defaultObject to tokens added directly.
		if(object.charAt(0) != '#') {
			super.addObject("#" + object);
		}else{
			super.addObject(object);
		}
	}

	@Override
	protected ArrayList<Serializable> getSerializableObjects() {
		// Returns a new empty list, here and in the conversion below, so no tokens are carried
		// through saved state.
		return Lists.newArrayList();
	}

	@Override
	protected ArrayList<String> convertSerializableArrayToObjectArray(ArrayList<Serializable> arrayList) {
		return Lists.newArrayList();
	}

	public int getLengthOfTextWithoutTokens(){
		return getUncommittedText().length();
	}

	/**
	 * Removes every ",, " sequence from the field text and treats what remains as uncommitted.
	 */
	public String getUncommittedText(){
		return getText().toString().replace(",, ", "");
	}

	public void removeUncommittedText(){
		Editable editable = getText();
		// Deletes that many characters from the end; for a 20-character field with 4 uncommitted
		// characters it deletes positions 16 to 20.
		int length = getLengthOfTextWithoutTokens();
		editable.delete(editable.length() - length, editable.length());
	}

	public boolean isNotCollapsed() {
		Editable editable = getText();
		if (editable == null) {
			return true; //empty field, no collapsed objects
		}
		// A CountSpan marks tokens collapsed into a count, so the field counts as expanded only
		// when none is present.
		CountSpan[] countSpans = editable.getSpans(0, editable.length(), CountSpan.class);
		return countSpans.length < 1;
	}
}
