/*
 * Shows contacts and contact groups as fixed-size cards in a RecyclerView and lets the user select
 * several of them. mSelectedData is the one selection state, shared by the adapter and its view
 * holders. A card's click handler adds or removes its item there and reports the item's id through
 * UpdateContactPositionInterface. Callers can also replace the selection with addSelected.
 * onBindViewHolder redraws each card's check mark from that list, so the mark and the list stay in
 * step. setData stamps a type code on each contact before the list is redrawn.
 */
package com.garmelix.katemobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactsViewHolder> {

    //Number of cards that span the usable screen width.
    private static final float ITEMS_PER_SCREEN = 3.5f;

    private Context mContext;
    /**
     * Selected items, compared by equals. Membership here decides whether a card shows its check
     * mark.
     */
    private ArrayList<Object> mSelectedData;
    private ArrayList<Object> mData;
    private int margin;
    /**
     * Card width in pixels, equal to the usable screen width divided by ITEMS_PER_SCREEN. For
     * example, 1080 / 3.5 = 308.57, which truncates to 308.
     */
    private int mImageSize;
    private UpdateContactPositionInterface mInterface;

    /**
     * Receives the tapped item's id and whether the tap selected it (true) or deselected it
     * (false).
     */
    public interface UpdateContactPositionInterface {
        void updateContactPosition(String contactPosition, boolean selected);
    }

    public ContactListAdapter(Context context, UpdateContactPositionInterface updateContactPositionInterface) {
        mContext = context;
        mSelectedData = new ArrayList<Object>();
        mData = new ArrayList<Object>();
        margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_largest);
        mImageSize = (int) (Helper.getAppUsableScreenSize(mContext).x / ITEMS_PER_SCREEN);
        mInterface = updateContactPositionInterface;
    }

    /**
     * Keeps the caller's list itself as the data. Contacts with a Kate number get type 1, and
     * contacts with only an email get type 3. Other contacts and groups keep their current type.
     */
    public void setData(ArrayList<Object> data) {
        mData = data;
        for (Object object : data) {
            if (object instanceof ContactResponse) {
                ContactResponse contact = (ContactResponse) object;
                if (contact.hasKateNumber()) {
                    contact.setType(1);
                } else if (!contact.hasKateNumber() && contact.hasEmail()) {
                    contact.setType(3);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_contact_r5, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mImageSize;
        // With a 308 px width, the height is (int) 385.0 = 385 px.
        layoutParams.height = (int) (mImageSize * 1.25f); //height is a ratio of the width
        view.setLayoutParams(layoutParams);

        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, int position) {
        Object data = mData.get(position);
        // Holders are recycled, so the check mark is reset on every bind. Otherwise a mark from a
        // previous item would stay on the card.
        holder.getChecked().setVisibility(mSelectedData.contains(data) ? View.VISIBLE : View.GONE);
        // The click handler toggles whatever object the holder holds, so it must be updated on
        // each bind.
        holder.setData(data);
        if (data instanceof ContactResponse) {
            ContactResponse contact = (ContactResponse) data;
            // A null, empty or literal "false" photo URL shows the text placeholder. The pending
            // Picasso request is cancelled so that an image load started for a previously bound
            // item cannot land on this card later.
            if (contact.photo_url == null || contact.photo_url.isEmpty() || contact.photo_url.equals("false")) {
                holder.getContactText().setVisibility(View.VISIBLE);
                holder.getContactText().setText(contact.getContactText());
                Picasso.with(mContext).cancelRequest(holder.getContactImage());
                holder.getContactImage().setImageResource(R.color.webley_transparent);
            } else {
                Picasso.with(mContext).load(contact.photo_url).transform(new CropCircleTransformation()).into(holder.getContactImage());
                holder.getContactText().setVisibility(View.GONE);
                holder.getContactText().setText("");
            }

            holder.getContactName().setText(contact.getContactName());
        } else if (data instanceof ContactGroupResponse) {
            ContactGroupResponse contact = (ContactGroupResponse) data;
            holder.getContactText().setVisibility(View.VISIBLE);
            holder.getContactText().setText(contact.getContactText());
            Picasso.with(mContext).cancelRequest(holder.getContactImage());
            holder.getContactImage().setImageResource(R.color.webley_transparent);
            holder.getContactName().setText(contact.name);
        }
        // Margins are cleared first because recycled views keep the edge spacing from an earlier
        // position. With a single item, position 0 is also the last position. The second block
        // then runs after the first and sets leftMargin back to 0, leaving only the right spacing.
        RecyclerView.LayoutParams defaultParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        defaultParams.leftMargin = 0;
        defaultParams.rightMargin = 0;
        holder.itemView.setLayoutParams(defaultParams);
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.r5_spacing);
            layoutParams.rightMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (position == mData.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.r5_spacing);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Drops selected items that are no longer in contacts, then appends every item of contacts. An
     * item that was already selected is kept once.
     */
    public void addSelected(ArrayList<Object> contacts) {
        Iterator<Object> iterator = mSelectedData.iterator();
        while (iterator.hasNext()) {
            Object contact = iterator.next();
            if (!contacts.contains(contact)) {
                iterator.remove();
            }
        }
        // contains uses equals, so duplicates inside contacts are added only once.
        for (int i = 0; i < contacts.size(); i++) {
            if (!mSelectedData.contains(contacts.get(i))) {
                mSelectedData.add(contacts.get(i));
            }
        }
        // Every card is rebound so that the check marks reflect the new selection.
        this.notifyDataSetChanged();
    }

    public ArrayList<Object> getSelectedData() {
        return mSelectedData;
    }

    /**
     * Declared as an inner class so that its click handler can reach the adapter's mSelectedData
     * and mInterface.
     */
    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContactText;
        private TextView mTvContactName;
        private ImageView mIvContactImage;
        private ImageView mIvChecked;
        private Object mData;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            mIvContactImage = itemView.findViewById(R.id.iv_contact_image);
            mTvContactText = itemView.findViewById(R.id.tv_contact_text);
            mTvContactName = itemView.findViewById(R.id.tv_contact_name);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
            mIvChecked.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visible check mark is the toggle's state: if it is hidden, this tap
                    // selects the item. The mark matches mSelectedData because binding sets it
                    // from that list.
                    boolean selected = mIvChecked.getVisibility() == View.GONE;
                    if (selected) {
                        if (!mSelectedData.contains(mData)) {
                            mSelectedData.add(mData);
                        }
                        mIvChecked.setVisibility(View.VISIBLE);
                    } else {
                        if (mSelectedData.contains(mData)) {
                            mSelectedData.remove(mData);
                        }
                        mIvChecked.setVisibility(View.GONE);
                    }
                    // Items that are neither a ContactResponse nor a ContactGroupResponse report
                    // an empty id, but the callback is still called.
                    String id = "";
                    if (mData instanceof ContactResponse) {
                        id = ((ContactResponse) mData).id;
                    } else if (mData instanceof ContactGroupResponse) {
                        id = ((ContactGroupResponse) mData).id;
                    }
                    // Only this card's mark changes here, so no notifyDataSetChanged is needed.
                    mInterface.updateContactPosition(id, selected);
                }
            });
        }

        public void setData(Object data) {
            mData = data;
        }

        public TextView getContactText() {
            return mTvContactText;
        }

        public TextView getContactName() {
            return mTvContactName;
        }

        public ImageView getContactImage() {
            return mIvContactImage;
        }

        public View getChecked() {
            return mIvChecked;
        }
    }
}
