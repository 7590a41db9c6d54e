/*
 * Opens a private SharedPreferences file by name through the application held by AppHolder, and
 * keeps one editor for it. getInstance builds a new wrapper on every call, and hasKey returns
 * false when no application was set.
 */
package com.valtavik.fast.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtavik.fast.app.AppHolder;

/**
 * SharedPreferences 的封装；未设置 application 时 preferences 与 editor 为 null
 */
public final class SharedPrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private SharedPrefs(String name) {
        if (AppHolder.getApplication() != null) {
            preferences = AppHolder.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
            // One editor is kept, so all edits made through it collect until they are committed or
            // applied.
            editor = preferences.edit();
        }
    }

    public static SharedPrefs getInstance(String name) {
        return new SharedPrefs(name);
    }

    public boolean hasKey(String key) {
        return preferences != null && preferences.contains(key);
    }
}
