package com.torvono.mag.networks.networking;

import android.os.Handler;
import android.os.Looper;

import com.torvono.mag.AppController;
import com.torvono.mag.R;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the server named by R.string.base_url. Replies are handed to the
 * main thread, as the screens expect.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    public static ApiInterface getInterface() {
        if (apiInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getString(R.string.base_url))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
