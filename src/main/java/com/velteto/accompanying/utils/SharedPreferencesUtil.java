/*
 * Reads and writes single values in the one preferences file named by
 * Constants.SharedPreferencesName. put picks the typed setter from the value's runtime class, and
 * get picks the getter from the default's class. A value must therefore be read back with a
 * default of the same type it was stored with.
 */
package com.velteto.accompanying.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's preferences file: the type of the default picks the getter.
 */
public class SharedPreferencesUtil {

    /**
     * A null value stores nothing: what was stored stays.
     */
    public static void put(Context context, String key, Object value) {
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SharedPreferencesName,
                Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            // A mismatch, such as a value stored as Integer and read with a Long default, makes
            // the SharedPreferences getter throw ClassCastException.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, String included, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SharedPreferencesName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default falls through to this line and reads a String with a null default; a
        // default of any other unlisted type, such as Double, fails the String cast.
        return sp.getString(key, (String) defaultValue);
    }
}
