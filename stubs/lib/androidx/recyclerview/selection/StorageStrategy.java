// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves: only the members this app calls.
package androidx.recyclerview.selection;

/**
 * Names the key type of a tracker's selection. The app never saves or restores a tracker's state,
 * so no bundle conversion is provided.
 */
public final class StorageStrategy {
    private final Class<?> keyType;

    private StorageStrategy(Class<?> keyType) {
        this.keyType = keyType;
    }

    public static StorageStrategy createStringStorage() {
        return new StorageStrategy(String.class);
    }

    @Override
    public String toString() {
        return "StorageStrategy(" + keyType.getSimpleName() + ")";
    }
}
