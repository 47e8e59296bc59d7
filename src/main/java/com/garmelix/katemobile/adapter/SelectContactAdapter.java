/*
 * Backs a filterable contact picker list whose rows may be Contact, ContactGroupResponse or
 * ContactResponse objects. setData stores one list as both the full set (mData) and the visible
 * set (mFilteredData). ItemFilter builds a new visible list from the full set, and publishResults
 * swaps it in and refreshes the list. getView fills a reused SelectContactView and asks the
 * selection callback to mark the row if it is already chosen. setData must run before the list is
 * shown, because the count and row lookups read mFilteredData.
 */
package com.garmelix.katemobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.contacts.Contact;
import com.garmelix.katemobile.view.SelectContactView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectContactAdapter extends BaseAdapter implements Filterable{
	/**
	 * Full unfiltered list; every filter pass starts from this, never from the previous result.
	 */
	private ArrayList<Object> mData;
	/**
	 * Rows currently shown; it is the same list object as mData until a filter result is
	 * published.
	 */
	private ArrayList<Object> mFilteredData;
	private boolean mShowEmail;
	private ItemFilter mItemFilter;
	private WeakReference<SelectionInterface> mInterface;

	public SelectContactAdapter(boolean showEmail, WeakReference<SelectionInterface> selectionInterface) {
		mShowEmail = showEmail;
		mItemFilter = new  ItemFilter();
		mInterface = selectionInterface;
	}


	public void setData(ArrayList<Object> data) {
		// Pointing both fields at one list shows every item and discards any earlier filter
		// result.
		mData = mFilteredData = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns only the visible subset, not the full list.
	 */
	public Object getData(){
		return mFilteredData;
	}
	
	@Override
	public int getCount() {
		return mFilteredData.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilteredData.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SelectContactView(parent.getContext(), mShowEmail);
		}

		((SelectContactView)convertView).setData(mFilteredData.get(position));
			
		//let the selection interface check whether this item is already selected
		mInterface.get().checkIfSelected(mFilteredData.get(position), position);
		
	
		return convertView;
	}
	

	@Override
	public long getItemId(int position) {
		// Ids are positions in the filtered list, so the same item gets a different id after
		// filtering.
		return position;
	}
	
	public Filter getFilter(){
		return mItemFilter;
	}

	public interface SelectionInterface{
		public void checkIfSelected(Object o, int position);
	}
	
	
	  private class ItemFilter extends Filter {
		    @Override
		    protected FilterResults performFiltering(CharSequence constraint) {
		    	// Runs on the Filter's worker thread; only publishResults touches the adapter
		    	// state on the UI thread.
		    	String filterString = "";
		    	
		    	if(constraint == ""){
		    		
		    		FilterResults results = new FilterResults();
		    		results.values = mData;
		    		results.count = mData.size();
		    		
		    		return results;
		    	}
		    	
		    	
		        filterString = constraint.toString().toLowerCase();

		       FilterResults results = new FilterResults();

		       ArrayList<Object> allData = mData;

		       int count = allData.size();
		       final ArrayList<Object> nlist = new ArrayList<Object>(count);

		       String filterableString ;
		       String[] split;
		      	
		       for (int i = 0; i < count; i++) {
		      	filterableString ="";
		      	
		      	// Objects of any other type keep an empty string, which matches only an empty
		      	// filter.
		      	if(allData.get(i) instanceof Contact)
		      		filterableString  = ((Contact)allData.get(i)).getName();
		      		
		      	else if(allData.get(i) instanceof ContactGroupResponse)
		      		filterableString = ((ContactGroupResponse)allData.get(i)).name;
		      	else if(allData.get(i) instanceof ContactResponse){
		      		filterableString = ((ContactResponse)allData.get(i)).getContactName();
		      	}
		      	
		        
		        // Example: name "Anna Maria Lee" with filter "ma" gives the words anna, maria and
		        // lee; maria matches, so the item is added once and the break stops duplicate
		        // adds.
		        split = filterableString.split(" ");
		        
		        // match if any word of the name starts with the filter text
		        for(String name : split){
		        	
		        	
		            if (name.toLowerCase().startsWith(filterString.toLowerCase())) {
		            	nlist.add(allData.get(i));
		            	break;
		            }
		        }
		       }

		        results.values = nlist;
		        results.count = nlist.size();

		       return results;
		    }

		    @Override
		    protected void publishResults(CharSequence constraint, FilterResults results) {

		    	// The cast holds because performFiltering stores an ArrayList in values.
		    	mFilteredData = (ArrayList<Object>) results.values;
		        notifyDataSetChanged();
		    }

		}

	
}
