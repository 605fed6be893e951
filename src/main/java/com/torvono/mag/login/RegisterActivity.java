/*
 * Completes sign-up for a number passed in the launching intent. The register button checks that
 * both name fields are non-empty, then sends them with the mobile and country code. A "true" reply
 * is stored as the logged-in user, MainActivity opens and this screen closes. Any other reply
 * shows the server's message so the user can try again, and errors only close the progress dialog.
 */
package com.torvono.mag.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvono.mag.MainActivity;
import com.torvono.mag.R;
import com.torvono.mag.models.User;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.base.BaseActivity;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the verified number with the user's first and last name; the reply (code 3) is stored
 * as a login the same way SplashActivity stores a known user.
 */
public class RegisterActivity extends BaseActivity implements ApiResponseListener {

    private EditText fname, lname;
    private String mobile, countryCode;
    ProgressDailog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        Button register = findViewById(R.id.register);
        Bundle bundle = getIntent().getExtras();
        // Both values are taken from the launching intent and sent unchanged with the names.
        mobile = bundle.getString("userMobileNo");
        countryCode = bundle.getString("countryCode");
        progress = new ProgressDailog(RegisterActivity.this);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = fname.getText().toString();
                String last = lname.getText().toString();
                // Only empty fields are rejected. Names are not trimmed, so a single space passes.
                if (TextUtils.isEmpty(first) || TextUtils.isEmpty(last)) {
                    Toast.makeText(RegisterActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                } else {
                    progress.showDialog();
                    // The reply returns to onSuccess under code 3.
                    Api.getInstance().call(ApiClient.getInterface().register(mobile, countryCode, first, last), RegisterActivity.this, 3);
                }
            }
        });
    }

    @Override
    public void onSuccess(String response, int apiId) {
        if (apiId == 3) {
            // The progress dialog is closed first for every reply to this request.
            progress.cancleDialog();
            Log.e("register", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    User user = getGson().fromJson(response, User.class);
                    // Everything is saved before MainActivity starts, because it reads "userId" in
                    // onCreate and showProfile reads "userdata".
                    SharedPrefsManager.getInstance().setBoolean("login_status", true);
                    SharedPrefsManager.getInstance().setString("userId", user.getResult().getUser_id());
                    SharedPrefsManager.getInstance().setObject("userdata", user.getResult());
                    SharedPrefsManager.getInstance().setString("username", user.getResult().getFname() + " " + user.getResult().getLname());

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    // The value "0" makes MainActivity skip its magnet claim request.
                    intent.putExtra("uniqueId", "0");
                    startActivity(intent);
                    // Finishing removes registration from the back stack, so Back from the main
                    // screen does not return here.
                    finish();
                } else {
                    // The server's message is shown and the screen stays open with the typed
                    // names.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void serverError(String responseString, int code, int apiId) {
        progress.cancleDialog();
    }

    @Override
    public void onFailure(Throwable e, int apiID) {
        progress.cancleDialog();
    }
}
