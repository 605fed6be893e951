package com.torvono.mag.networks.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvono.mag.AppController;

/**
 * The app's settings and login data, kept in one SharedPreferences file. AppController calls
 * init once; every screen then uses getInstance().
 */
public class SharedPrefsManager {

    private static final String PREFS_NAME = "mag_prefs";
    private static SharedPrefsManager instance;
    private final SharedPreferences prefs;

    private SharedPrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPrefsManager(context.getApplicationContext());
    }

    public static SharedPrefsManager getInstance() {
        return instance;
    }

    /**
     * Returns null when the key was never set.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the object as its Gson JSON text.
     */
    public void setObject(String key, Object object) {
        setString(key, AppController.getGson().toJson(object));
    }
}
