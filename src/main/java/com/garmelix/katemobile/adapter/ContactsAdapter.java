/*
 * Backs a filterable list of contacts and groups. mData holds the full list and mFilteredData
 * holds what is displayed. setData points both at the same list. ItemFilter builds a new list from
 * mData that keeps each Contact, ContactGroupResponse or ContactResponse whose name matches the
 * typed text. publishResults then swaps that list into mFilteredData and redraws.
 */
package com.garmelix.katemobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.garmelix.fresh.ui.voicemail.create.fragment.view.MatchContactStringsWithMaskKt;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.contacts.Contact;
import com.garmelix.katemobile.view.ContactView;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter implements Filterable {

    private ArrayList<Object> mData;
    /**
     * getCount, getItem and getView all read only this list, so the display always reflects the
     * last filter result.
     */
    private ArrayList<Object> mFilteredData;

    private ItemFilter mItemFilter = new ItemFilter();

    public void setData(ArrayList<Object> data) {
        mData = data;
        mFilteredData = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public Object getItem(int i) {
        return mFilteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the filtered list, so an item's id changes after filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // This adapter only creates ContactView rows, so a recycled view can be cast back to
            // ContactView.
            view = new ContactView(viewGroup.getContext());
        }
        ((ContactView)view).setData(mFilteredData.get(i));
        return view;
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }
    /**
     * Following the Android Filter contract, performFiltering runs off the UI thread and
     * publishResults runs on it.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            if (constraint == "") {
                FilterResults results = new FilterResults();
                results.values = mData;
                results.count = mData.size();
                return results;
            }
            FilterResults results = new FilterResults();
            final ArrayList<Object> list = mData;
            int count = list.size();
            // The capacity is the full count, an upper bound on the number of matches.
            final ArrayList<Object> nlist = new ArrayList<Object>(count);

            String filterableString = "";
            for (int i = 0; i < count; i++) {
                if (list.get(i) instanceof Contact) {
                    filterableString = ((Contact) list.get(i)).getName();
                } else if (list.get(i) instanceof ContactGroupResponse) {
                    filterableString = ((ContactGroupResponse) list.get(i)).name;
                } else if (list.get(i) instanceof ContactResponse) {
                    filterableString = ((ContactResponse) list.get(i)).getContactName();
                }
                // Each item's display name is tested against the lowercased constraint. Matches
                // keep their original order.
                if (MatchContactStringsWithMaskKt.matchContactString(filterableString, filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the filter's output and redraws.
            mFilteredData = (ArrayList<Object>) results.values;
            notifyDataSetChanged();
        }
    }

}
