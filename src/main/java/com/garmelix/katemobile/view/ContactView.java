package com.garmelix.katemobile.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.ResizeCreateVoiceMailNoteOnFocusKt;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.contacts.Contact;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * List row that shows a contact from either a ContactResponse or a Contact. setData fills the name
 * and info fields. It then either loads the photo with Picasso into the image view or, when there
 * is no photo, shows the contact text over a transparent placeholder. mData keeps the last object
 * passed in.
 */
public class ContactView extends FrameLayout {

	private TextView mTvContactName;
	private TextView mTvContactInfo;
	private TextView mTvContactText;
	private ImageView mIvContactImage;
	/**
	 * Field initializers run after the superclass constructor, so getResources() is available
	 * here; one transparent drawable is reused for every placeholder.
	 */
	private ColorDrawable mNoImageDrawable = new ColorDrawable(getResources().getColor(R.color.webley_transparent));

	private Object mData;

	public ContactView(final Context context) {
		super(context);
		inflate(context, R.layout.activity_contacts_list_item_r5, this);

		mTvContactName = (TextView) findViewById(R.id.name);
		mTvContactInfo = (TextView) findViewById(R.id.info);
		mTvContactText = (TextView)findViewById(R.id.contact_text);

		mIvContactImage = (ImageView)findViewById(R.id.contact_image);
	}

	public void setData(Object data){
		mData = data;

		if(data instanceof ContactResponse){
			ContactResponse contact = (ContactResponse)data;
			mTvContactInfo.setText(contact.getInfo());
			mTvContactName.setText(contact.getContactName());

			// A null, empty or literal "false" photo_url counts as no photo.
			if (contact.photo_url != null && !contact.photo_url.equals("") && !contact.photo_url.equals("false")) {

				// Response photos are cropped to a circle and resized to the dp50 dimension on
				// both sides.
				Picasso.with(getContext()).load(contact.photo_url).transform(new CropCircleTransformation())
						.centerCrop().resize(ResizeCreateVoiceMailNoteOnFocusKt.getDimension(R.dimen.dp50),
						ResizeCreateVoiceMailNoteOnFocusKt.getDimension(R.dimen.dp50)).into(mIvContactImage);
				// The contact text is cleared so it does not show over the photo.
				mTvContactText.setText("");
			}else{
				//No photo: show the contact text over a placeholder drawable.
				mTvContactText.setText(contact.getContactText());
				// Cancelling first stops a still-pending load for earlier data from landing in
				// this view after the placeholder is set.
				Picasso.with(getContext()).cancelRequest(mIvContactImage);
				mIvContactImage.setImageDrawable(mNoImageDrawable);
			}

		}else if(data instanceof Contact){
			final Contact contact = (Contact)data;
			mTvContactName.setText(contact.getName());

			// Groups show the name and contact text with the placeholder; their info field is not
			// set.
			if(contact.isGroup()){
				mTvContactText.setText(contact.getContactText());

				Picasso.with(getContext()).cancelRequest(mIvContactImage);
				mIvContactImage.setImageDrawable(mNoImageDrawable);

			}else {
				mTvContactInfo.setText(contact.getInfo());

				if (contact.hasPhoto()) {
					// Contact photos load without the circle crop or resize used for responses.
					Picasso.with(getContext()).load(contact.getProfile_photo_url()).into(mIvContactImage);
					mTvContactText.setText("");
				} else {
					//No photo: show the contact text over a placeholder drawable.
					mTvContactText.setText(contact.getContactText());
					Picasso.with(getContext()).cancelRequest(mIvContactImage);
					mIvContactImage.setImageDrawable(mNoImageDrawable);
				}
			}
		}
	}
}
