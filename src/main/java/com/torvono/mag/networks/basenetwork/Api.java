package com.torvono.mag.networks.basenetwork;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a request and reports its outcome to the listener with the caller's apiId: a 2xx reply to
 * onSuccess, any other status to serverError, no reply at all to onFailure.
 */
public class Api {

    private static Api instance;

    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public void call(Call<ResponseBody> call, final ApiResponseListener listener, final int apiId) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body().string(), apiId);
                    } else {
                        listener.serverError(response.errorBody().string(), response.code(), apiId);
                    }
                } catch (IOException e) {
                    listener.onFailure(e, apiId);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(t, apiId);
            }
        });
    }
}
