/*
 * Checks that Api.call routes each kind of outcome to the listener with the apiId it was given.
 * The three cases are a 2xx reply from profile, a 404 from a path the server lacks, and a
 * transport failure after the server is stopped. The listener records every callback as an array
 * whose third slot is the apiId, and answer waits until exactly one has arrived.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.networking.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends Harness {

    /** A call the server does not know. */
    interface Unknown {
        /**
         * Declared here so a request can reach a path ApiInterface does not define, which makes
         * the server answer with an error status.
         */
        @POST("noSuchCall")
        Call<ResponseBody> noSuchCall();
    }

    /**
     * Each entry is {kind, body or throwable, apiId}, plus the status code for errors, so index 2
     * holds the apiId for all three kinds.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final ApiResponseListener listener = new ApiResponseListener() {
        @Override
        public void onSuccess(String response, int apiId) {
            answers.add(new Object[] {"success", response, apiId});
        }

        @Override
        public void serverError(String responseString, int code, int apiId) {
            answers.add(new Object[] {"error", responseString, apiId, code});
        }

        @Override
        public void onFailure(Throwable e, int apiID) {
            answers.add(new Object[] {"failure", e, apiID});
        }
    };

    private Object[] answer(Call<ResponseBody> call, int apiId) {
        // Clearing first makes the wait below count only this call's callback, not one left from
        // an earlier case.
        answers.clear();
        Api.getInstance().call(call, listener, apiId);
        // The callback is posted to the main looper by the client's callback executor, so it has
        // not arrived yet when call() returns.
        Harness.waitFor(() -> answers.size() == 1);
        assertEquals(apiId, answers.get(0)[2]);
        return answers.get(0);
    }

    @Test
    public void eachOutcomeReachesTheListenerWithItsApiId() {
        String id = Harness.server.addUser("5550401", "Api", "User", 7);
        Object[] ok = answer(ApiClient.getInterface().profile(id), 31);
        assertEquals("success", ok[0]);
        assertTrue((String) ok[1], ((String) ok[1]).contains("\"wallet_amt\":\"7\""));

        // Built like ApiClient's client, with the same base URL and main-looper executor, so only
        // the path differs from the profile case.
        Unknown unknown = new Retrofit.Builder()
                .baseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(Unknown.class);
        Object[] error = answer(unknown.noSuchCall(), 32);
        assertEquals("error", error[0]);
        assertEquals("{\"response\":\"false\",\"message\":\"Unknown call noSuchCall\"}", error[1]);
        // The status code sits at index 3, which only serverError entries have.
        assertEquals(404, error[3]);

        // With the server stopped, no reply comes back, and the connection error reaches onFailure
        // as an IOException through Retrofit's failure callback.
        Harness.stopServer();
        Object[] failure = answer(ApiClient.getInterface().profile(id), 33);
        assertEquals("failure", failure[0]);
        assertTrue(String.valueOf(failure[1]), failure[1] instanceof IOException);
    }
}
