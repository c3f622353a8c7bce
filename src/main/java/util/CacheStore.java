/*
 * Keeps one CacheStore per name in a static map, guarded by synchronizing on that map. Each store
 * is backed by a private SharedPreferences file named "cache_store_" plus the name. install must
 * run first, because it supplies the context those files are opened with. Every put goes through
 * String.valueOf, and every typed getter parses the text back, falling back to the default when
 * the key is missing or the text does not parse.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One store of named key-value sets, kept in the app's shared preferences. Every value is kept as
 * text, so a value written as one number type reads back as another (putLong then getInt).
 */
public class CacheStore {

    private static final String DEFAULT_NAME = "default";
    private static final Map<String, CacheStore> stores = new HashMap<>();
    /**
     * Null until install runs; before that, getInstance for a name not yet cached fails with a
     * NullPointerException.
     */
    private static Context context;

    private final SharedPreferences preferences;

    private CacheStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void install(Context ctx) {
        synchronized (stores) {
            context = ctx;
            // Clearing the cache makes later lookups reopen their files through the new context.
            // Store objects handed out earlier keep their old SharedPreferences.
            stores.clear();
        }
    }

    public static CacheStore getDefault() {
        return getInstance(DEFAULT_NAME);
    }

    public static CacheStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static CacheStore getStore(String name) {
        return getInstance(name);
    }

    public static CacheStore of(String name) {
        return getInstance(name);
    }

    /**
     * All four static accessors above end here, so getDefault(), getInstance(),
     * getStore("default") and of("default") return the same object.
     */
    public static CacheStore getInstance(String name) {
        synchronized (stores) {
            CacheStore store = stores.get(name);
            if (store == null) {
                store = new CacheStore(context.getSharedPreferences("cache_store_" + name, Context.MODE_PRIVATE));
                stores.put(name, store);
            }
            return store;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case; other stored text,
        // such as "1" or "yes", reads as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key) {
        // A missing key reads as -1 here, not 0.
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        try {
            String value = getString(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        // The value is parsed as a long and then cast. "7" gives 7, "3.5" fails to parse and gives
        // the default, and 4294967297 keeps only its low 32 bits and reads as 1.
        return (int) getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        try {
            String value = getString(key);
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void put(String key, Object value) {
        put(key, value, false);
    }

    /**
     * With commit true the value is written to disk before this returns.
     */
    public void put(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so later getters return their defaults.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        save(editor, commit);
    }

    public void putString(String key, String value) {
        put(key, value, false);
    }

    public void putLong(String key, long value) {
        put(key, value, false);
    }

    public void putLong(String key, long value, boolean commit) {
        put(key, value, commit);
    }

    public void putFloat(String key, float value) {
        put(key, value, false);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        save(preferences.edit().remove(key), commit);
    }

    public void clear(boolean commit) {
        save(preferences.edit().clear(), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        // commit writes synchronously and blocks the caller; apply updates memory at once and
        // writes to disk in the background.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
