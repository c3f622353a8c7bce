/*
 * Adds no behavior: getInstance returns the very object that CacheStore.getInstance() returns.
 */
package storage;

import util.CacheStore;

/**
 * The settings store under the name SpiritLevelActivity uses: the same default store as
 * util.CacheStore.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static CacheStore getInstance() {
        return CacheStore.getInstance();
    }
}
