// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves: only the members this app calls.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item under a touch event; the tracker uses it to start and extend a selection. */
public abstract class ItemDetailsLookup<K> {

    /** Returns the item under the event, or null if the event is not over an item. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and selection key of one item. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
