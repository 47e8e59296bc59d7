// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves: only the members this app calls.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the selected keys of one RecyclerView. A long press on an item (found through the
 * ItemDetailsLookup) selects it when the predicate allows; while something is selected, a tap on
 * an item toggles it, unless the item's own click listener already changed the selection for
 * that tap. Each change rebinds the item's row, so adapters read isSelected(key) when binding.
 */
public final class SelectionTracker<K> {
    private static final Object SELECTION_CHANGED = new Object();

    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final ItemDetailsLookup<K> detailsLookup;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    /** Counts selection changes, so a tap can tell whether a click listener already handled it. */
    private int changes;

    private SelectionTracker(Builder<K> builder) {
        recyclerView = builder.recyclerView;
        keyProvider = builder.keyProvider;
        detailsLookup = builder.detailsLookup;
        predicate = builder.predicate;
        listenToTouches();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean hasSelection() {
        return selection.size() > 0;
    }

    public boolean isSelected(K key) {
        return key != null && selection.keys.contains(key);
    }

    /** Selects the key if the predicate allows it; returns whether the selection changed. */
    public boolean select(K key) {
        return setState(key, true);
    }

    /** Deselects the key if the predicate allows it; returns whether the selection changed. */
    public boolean deselect(K key) {
        return setState(key, false);
    }

    public boolean setItemsSelected(Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : toList(keys)) {
            changed |= setState(key, selected);
        }
        return changed;
    }

    /** Deselects everything, whatever the predicate says; returns whether anything was selected. */
    public boolean clearSelection() {
        if (!hasSelection()) return false;
        List<K> keys = new ArrayList<>(selection.keys);
        selection.keys.clear();
        changes++;
        for (K key : keys) rebind(key);
        return true;
    }

    private boolean setState(K key, boolean selected) {
        if (key == null || isSelected(key) == selected) return false;
        if (!predicate.canSetStateForKey(key, selected)) return false;
        if (selected) {
            if (!predicate.canSelectMultiple()) clearSelection();
            selection.keys.add(key);
        } else {
            selection.keys.remove(key);
        }
        changes++;
        rebind(key);
        return true;
    }

    private void rebind(K key) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int position = keyProvider.getPosition(key);
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED);
        }
    }

    private void listenToTouches() {
        GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                        if (item == null || item.getSelectionKey() == null) return;
                        if (predicate.canSetStateAtPosition(item.getPosition(), true)) {
                            select(item.getSelectionKey());
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (!hasSelection()) return false;
                        ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                        if (item == null || item.getSelectionKey() == null) return false;
                        K key = item.getSelectionKey();
                        int position = item.getPosition();
                        int changesAtTap = changes;
                        // The row's click runs from a message posted after this one, so the check
                        // is posted twice to come after it.
                        recyclerView.post(() -> recyclerView.post(() -> {
                            if (changes != changesAtTap) return;
                            boolean next = !isSelected(key);
                            if (predicate.canSetStateAtPosition(position, next)) setState(key, next);
                        }));
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    private static <K> List<K> toList(Iterable<K> keys) {
        List<K> list = new ArrayList<>();
        for (K key : keys) list.add(key);
        return list;
    }

    /** Decides which keys and positions may change state. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };

        /** selectionId and storage name the selection's saved state, which this stand-in does not keep. */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy storage) {
            if (selectionId == null || selectionId.trim().isEmpty()) {
                throw new IllegalArgumentException("selectionId is empty");
            }
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(this);
        }
    }
}
