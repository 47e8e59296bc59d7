/*
 * Keeps its own list of every TextWatcher attached to this EditText so callers can avoid attaching
 * the same watcher twice, ask whether any watcher is attached, and detach all of them at once. The
 * overridden add and remove methods update the list and the widget together, and
 * clearTextChangedListeners walks the list to detach each watcher before dropping the list.
 */
package com.garmelix.katemobile.customUIelements;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class EditTextExtended extends EditText {
    /**
     * Null until the first add and again after a clear; watchers are kept in the order added, and
     * duplicates are kept when addTextChangedListener is called directly.
     */
    private ArrayList<TextWatcher> mListeners = null;

    public EditTextExtended(Context context) {
        super(context);
    }

    public EditTextExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextExtended(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextExtended(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // if we add a listener first create listeners list
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // add listener to the list
        mListeners.add(watcher);
        // add listener to the EditText
        super.addTextChangedListener(watcher);
    }

    /**
     * Adds the watcher only if no listed watcher equals it, so calling this repeatedly with one
     * watcher attaches it once.
     */
    public void addTextChangedListenerIfNeeded(TextWatcher watcher){
        boolean needed = true;

        if ( mListeners == null){
            addTextChangedListener(watcher);
        } else {
            for (TextWatcher listener : mListeners) {
                if (listener.equals(watcher)) {
                    needed = false;
                    break;
                }
            }

            if ( needed ){
                addTextChangedListener(watcher);
            }
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            // Only the first equal entry is removed from the list.
            int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
        // Runs even when the watcher is not in the list.
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // Calls super directly because the overridden remove would change mListeners while
                // this loop iterates it and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }

    public boolean hasTextChangedListener() {
        return (mListeners != null && !mListeners.isEmpty());
    }

}
