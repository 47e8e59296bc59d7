// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves: only the members this app calls.
package androidx.recyclerview.selection;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The selected keys of a tracker, in the order they were selected; read-only for the app. */
public final class Selection<K> implements Iterable<K> {
    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    public int size() {
        return keys.size();
    }

    @Override
    public Iterator<K> iterator() {
        return Collections.unmodifiableSet(keys).iterator();
    }

    @Override
    public String toString() {
        return "Selection" + keys;
    }
}
