package com.tormedex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Provides convenient methods for storing and retrieving app preferences.
 */
public class SharedPrefs {

    /**
     * Shared Prefs file name case-sensitive
     */
    public static final String SHARED_PREFS_NAME = "share_data";

    // Prevent instantiation
    public SharedPrefs() {
        // Throws so the class is used only through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Add new preference
     *
     * @param context   Context
     * @param key       Key for associating with this value
     * @param value     New value for key
     */
    public static void putPreference(Context context, String key, Object value) {
        // Every method uses the same private file. The name is case-sensitive, so a different case
        // means a different file.
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // The value's runtime type picks the typed setter. Any other type, Double included, is
        // stored as its toString(), so 1.5d is stored as "1.5" and reads back only with a String
        // default. A null value throws at toString().
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // You can save this out as a String and reparse it into your object
            editor.putString(key, value.toString());
        }
        // Uses apply() when available and commit() otherwise.
        EditorCompat.applyEditor(editor);
    }

    /**
     * Get Preferences
     *
     * @param context   Context
     * @param key       Key for preference
     * @param object     Default value for object
     * @return Preference value
     */
    public static Object getPreference(Context context, String key, Object object) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        // The default's type picks the getter and must match the stored type, or SharedPreferences
        // throws ClassCastException. A default of any other type, or null, returns null without
        // reading.
        if (object instanceof String) {
            return settings.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return settings.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return settings.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return settings.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return settings.getLong(key, (Long) object);
        } else {
            return null;
        }
    }

    /**
     * Remove a particular preference
     *
     * @param context   Context
     * @param key       Key for remove
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * Remove all preferences
     *
     * @param context   Context
     */
    public static void clearPreferences(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    /**
     * Does contain particular preference
     *
     * @param context   Context
     * @param key       Key for check
     * @return boolean contain preference
     */
    public static boolean containsPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    /**
     * Get all preferences
     *
     * @param context   Context
     * @return all preferences
     */
    public static Map<String, ?> getAllPreferences(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    /**
     * Calls editor.apply() through reflection with a fallback to
     * editor.commit() if apply() is not found.
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                // apply() updates memory at once and writes to disk in the background, while
                // commit() writes synchronously.
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // apply() is not available, commit() is used instead
            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                // Any reflection failure falls through to commit(), so the change is still saved.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // Ignore
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
            editor.commit();
        }
    }

}
