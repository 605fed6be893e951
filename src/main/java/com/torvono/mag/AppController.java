package com.torvono.mag;

import android.app.Application;

import com.google.gson.Gson;
import com.torvono.mag.networks.database.SharedPrefsManager;

/**
 * The app's Application: holds the one Gson every screen parses with and sets up the preferences
 * store before any screen asks for it.
 */
public class AppController extends Application {

    private static AppController instance;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefsManager.init(this);
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }
}
