package com.garmelix.katemobile.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.contacts.Contact;
import com.squareup.picasso.Picasso;

/**
 * Selectable list row for a Contact, a ContactGroupResponse or a ContactResponse, with a
 * CheckedTextView holding the checked state. setData picks its branch by runtime type, fills name
 * and info, and shows either a Picasso-loaded photo or the contact text over a transparent
 * placeholder. The Checkable methods all read or write the CheckedTextView. The showEmail flag
 * passed to the constructor decides whether the info line holds the email or the general info.
 */
public class SelectContactView extends FrameLayout implements Checkable {

	private ImageView mIvContactImage;
	private TextView mTvContactText;
	private TextView mTvContactName;
	private TextView mTvContactInfo;
	private CheckedTextView mChecked;
	private boolean mShowEmail;

	/**
	 * Created after the superclass constructor, so getResources() works; every placeholder branch
	 * shares it.
	 */
	private ColorDrawable mNoImageDrawable = new ColorDrawable(getResources().getColor(R.color.webley_transparent));
	private Object mData;

	public SelectContactView(Context context, boolean showEmail) {
		super(context);
		inflate(context, R.layout.select_contact_list_item_r5, this);

		mIvContactImage = (ImageView) findViewById(R.id.contact_image);
		mTvContactText = (TextView) findViewById(R.id.contact_text);
		mTvContactName = (TextView) findViewById(R.id.name);
		mTvContactInfo = (TextView) findViewById(R.id.info);
		mChecked = (CheckedTextView) findViewById(R.id.selected);
		// Fixed for the view's lifetime and read on each setData call.
		mShowEmail = showEmail;

	}

	public void setData(Object data) {
		mData = data;

		if (data instanceof Contact) {
			final Contact contact = (Contact) data;

			mTvContactName.setText(contact.getName());

			// Groups get no info line and never a photo.
			if (contact.isGroup()) {
				mTvContactText.setText(contact.getContactText());

				Picasso.with(getContext()).cancelRequest(mIvContactImage);
				mIvContactImage.setImageDrawable(mNoImageDrawable);

			} else {
				// The info line shows the email only when the view was built with showEmail.
				if (mShowEmail) {
					mTvContactInfo.setText(contact.getEmail());
				} else {
					mTvContactInfo.setText(contact.getInfo());
				}

				if (contact.hasPhoto()) {
					Picasso.with(getContext()).load(contact.getProfile_photo_url()).into(mIvContactImage);
					mTvContactText.setText("");
				} else {
					//No photo: show the contact text over a placeholder drawable.
					mTvContactText.setText(contact.getContactText());
					// Cancelling the pending Picasso request keeps an earlier photo load from
					// replacing the placeholder later.
					Picasso.with(getContext()).cancelRequest(mIvContactImage);
					mIvContactImage.setImageDrawable(mNoImageDrawable);
				}
			}
		} else if (data instanceof ContactGroupResponse) {
			ContactGroupResponse group = (ContactGroupResponse) data;
			// Group responses always use the placeholder and never set the info line.
			mTvContactName.setText(group.name);

			//Contact group
			mTvContactText.setText(group.getContactText());

			Picasso.with(getContext()).cancelRequest(mIvContactImage);
			mIvContactImage.setImageDrawable(mNoImageDrawable);
		} else if (data instanceof ContactResponse) {
			ContactResponse contact = (ContactResponse) data;
			if (mShowEmail) {
				mTvContactInfo.setText(contact.getEmail());
			} else {
				mTvContactInfo.setText(contact.getInfo());
			}
			mTvContactName.setText(contact.getContactName());

			// Same photo test as the other branches: null, empty or the string "false" means no
			// photo.
			if (contact.photo_url != null && !contact.photo_url.equals("") && !contact.photo_url.equals("false")) {

				Picasso.with(getContext()).load(contact.photo_url).into(mIvContactImage);
				// Cleared so the text does not sit over the loaded photo.
				mTvContactText.setText("");
			} else {
				//No photo: show the contact text over a placeholder drawable.
				mTvContactText.setText(contact.getContactText());
				Picasso.with(getContext()).cancelRequest(mIvContactImage);
				mIvContactImage.setImageDrawable(mNoImageDrawable);
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// No separate field holds the state; it lives only in the CheckedTextView.
		mChecked.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return mChecked.isChecked();
	}

	@Override
	public void toggle() {
		// Flips the current state by reading it back from the CheckedTextView.
		mChecked.setChecked(!isChecked());
	}
}
