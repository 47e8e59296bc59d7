// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves: only the members this app calls.
package androidx.recyclerview.selection;

/** Maps adapter positions to stable selection keys and back; the app subclasses it for its list. */
public abstract class ItemKeyProvider<K> {
    /** Every key can be mapped to its position at any time. */
    public static final int SCOPE_MAPPED = 0;
    /** Only keys of items that are laid out can be mapped. */
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) {
            throw new IllegalArgumentException("unknown scope " + scope);
        }
        this.scope = scope;
    }

    /** Returns the key of the item at the adapter position, or null if there is none. */
    public abstract K getKey(int position);

    /** Returns the adapter position of the key, or RecyclerView.NO_POSITION if it is not in the list. */
    public abstract int getPosition(K key);
}
