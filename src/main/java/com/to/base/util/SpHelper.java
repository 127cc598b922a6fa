/*
 * Wraps a named private SharedPreferences file with typed getters and putters. open reuses the
 * instance held in a static map of soft references. When there is none or it was collected, it
 * asks the Application from ActivityStackManager for a fresh one, and it returns a new wrapper
 * each time. Sync putters commit and return whether the write succeeded, while Async ones apply
 * and return at once.
 */
package com.to.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.to.base.ActivityStackManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SpHelper {

    /**
     * Soft values let the VM drop unused preferences under memory pressure. A cleared entry yields
     * null, and open then replaces it.
     */
    private static Map<String, SoftReference<SharedPreferences>> cache = new HashMap<>();
    private SharedPreferences prefs;

    private SpHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpHelper open(String name) {
        SharedPreferences prefs = null;
        if (cache.containsKey(name)) {
            prefs = cache.get(name).get();
        }
        if (prefs == null) {
            prefs = ActivityStackManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
            cache.put(name, new SoftReference<>(prefs));
        }
        return new SpHelper(prefs);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Removes every key and commits on the calling thread.
     */
    public void clear() {
        edit().clear().commit();
    }

    public boolean putBooleanSync(String name, boolean v) {
        return edit().putBoolean(name, v).commit();
    }

    public void putBooleanAsync(String name, boolean v) {
        edit().putBoolean(name, v).apply();
    }

    public boolean putLongSync(String name, long v) {
        return edit().putLong(name, v).commit();
    }

    public String getString(String name, String defVal) {
        return prefs.getString(name, defVal);
    }

    public boolean putIntSync(String name, int v) {
        return edit().putInt(name, v).commit();
    }

    public boolean putStringSync(String name, String v) {
        return edit().putString(name, v).commit();
    }

    public boolean getBoolean(String name) {
        return prefs.getBoolean(name, false);
    }

    public void putLongAsync(String name, long v) {
        edit().putLong(name, v).apply();
    }

    /**
     * A missing key gives null here. getBoolean(name) gives false and getLong(name) gives -1 for a
     * missing key.
     */
    public String getString(String name) {
        return prefs.getString(name, null);
    }

    public boolean getBoolean(String name, boolean defVal) {
        return prefs.getBoolean(name, defVal);
    }

    public void putStringAsync(String name, String v) {
        edit().putString(name, v).apply();
    }

    public int getInt(String name, int defVal) {
        return prefs.getInt(name, defVal);
    }

    public long getLong(String name, long defVal) {
        return prefs.getLong(name, defVal);
    }

    public long getLong(String name) {
        return prefs.getLong(name, -1L);
    }
}
