package com.torvono.mag.networks.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torvono.mag.AppController;

/**
 * Base of the app's activities: the shared Gson, shortcuts for starting another screen, and the
 * two failure callbacks of a request, which a subclass that listens to requests inherits.
 */
public class BaseActivity extends AppCompatActivity {

    public Gson getGson() {
        return AppController.getGson();
    }

    public void turn2Activity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Starts the activity with the bundle as its extras.
     */
    public void turn2Activity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onFailure(Throwable e, int apiID) {
        Log.e("onFailure", "" + e);
    }

    public void serverError(String responseString, int code, int apiId) {
        Log.e("serverError", "" + code);
    }
}
