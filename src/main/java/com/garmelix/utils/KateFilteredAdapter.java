package com.garmelix.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter whose filter keeps the items accepted by keepObject. It filters the caller's own
 * list, so items added to that list show up after notifyDataSetChanged().
 */
public class KateFilteredAdapter<T> extends ArrayAdapter<T> {

    private final List<T> mOriginalObjects;
    private Filter mFilter;

    public KateFilteredAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, new ArrayList<>(objects));
        mOriginalObjects = objects;
    }

    /**
     * Override to decide which items match the typed mask. By default an item is kept when its
     * text starts with the mask, ignoring case.
     */
    protected boolean keepObject(T obj, String mask) {
        return obj.toString().toLowerCase(Locale.getDefault())
                .startsWith(mask.toLowerCase(Locale.getDefault()));
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new KeepObjectFilter();
        }
        return mFilter;
    }

    private class KeepObjectFilter extends Filter {

        /**
         * Runs on a worker thread, over a copy of the caller's list. An empty mask keeps every
         * item.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> source;
            synchronized (mOriginalObjects) {
                source = new ArrayList<>(mOriginalObjects);
            }

            List<T> kept;
            if (constraint == null || constraint.length() == 0) {
                kept = source;
            } else {
                String mask = constraint.toString();
                kept = new ArrayList<>();
                for (T object : source) {
                    if (keepObject(object, mask)) {
                        kept.add(object);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // One notification for the whole swap; notifyDataSetChanged() turns auto-notify back on.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
                setNotifyOnChange(true);
            }
        }
    }
}
