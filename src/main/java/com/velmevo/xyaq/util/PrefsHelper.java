/*
 * Wraps the app's private "xyaq" preferences file: savePref stores values typed, and getPref reads
 * them back raw or with a default. Every constructor call records itself as the shared instance.
 * The no-argument getter returns null until one has been built, while the Context overload builds
 * one on first use.
 */
package com.velmevo.xyaq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装。new PrefsHelper(context) 同时设为全局实例。
 */
public class PrefsHelper {
    private static PrefsHelper prefsHelper;
    private final SharedPreferences sp;

    public PrefsHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("xyaq", Context.MODE_PRIVATE);
        prefsHelper = this;
    }

    public static PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public static PrefsHelper getPrefsHelper(Context context) {
        if (prefsHelper == null) {
            new PrefsHelper(context);
        }
        return prefsHelper;
    }

    /** 未保存过的键返回 null */
    public Object getPref(String key) {
        return sp.getAll().get(key);
    }

    /** 未保存过的键返回 def；值的类型即保存时的类型（String、Boolean、Integer） */
    @SuppressWarnings("unchecked")
    public <T> T getPref(String key, T def) {
        // Comes raw from getAll, so a mismatched T is not caught here; it fails where the caller
        // uses the value.
        Object value = sp.getAll().get(key);
        return value == null ? def : (T) value;
    }

    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types are stored as their toString text; e.g. a Long 5 becomes "5" and reads
            // back as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void delete(String key) {
        sp.edit().remove(key).apply();
    }
}
