/*
 * Shows an animated splash screen and, after a 2.5 second delay, routes the user to MainActivity
 * when a stored login flag is set, or to the phone-number verification screen otherwise. A
 * verified number comes back through onActivityResult and is sent with the stored "TOKEN" value to
 * the verifyUSER call. The reply arrives in onSuccess under request code 2. A new user is sent to
 * registration, while a known user is saved to shared preferences, logged in analytics and sent to
 * MainActivity. A separate permission path compares the manifest's requested permissions with
 * granted ones and keeps asking until none remain, then starts the same delayed routing.
 */
package com.torvono.mag;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvono.mag.checkmobi.CheckmobiSdk;
import com.torvono.mag.login.RegisterActivity;
import com.torvono.mag.models.User;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.base.BaseActivity;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ApiResponseListener is what lets Api deliver the verifyUSER reply back to this
 * activity's onSuccess.
 */
public class SplashActivity extends BaseActivity implements ApiResponseListener {

    private static final int PERMISSIONS_REQUEST = 1234;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    private Activity mActivity;
    private Context mContext;
    /**
     * Forwarded to MainActivity as the "uniqueId" extra; it stays "0" unless the launching intent
     * carries one.
     */
    private String uniqueId = "0";
    /**
     * Request code for the verification screen; onActivityResult acts only on results tagged with
     * it.
     */
    private static final int VERIFICATION_RC = 1;
    ProgressDailog progress;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.appname)
    TextView appname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mContext = getApplicationContext();
        mActivity = this;
        // The animations start before the routing timer is posted, so they play during the 2.5
        // second wait.
        RunAnimation();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("uniqueId")) {
            uniqueId = bundle.getString("uniqueId");
            Log.e("splashuniqueId", uniqueId);
        }
        // Must exist before any verification result arrives, because onActivityResult shows it and
        // onSuccess cancels it.
        progress = new ProgressDailog(SplashActivity.this);

        startNextActivity();
    }

    private void RunAnimation() {

        Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        blink.reset();
        appname.startAnimation(blink);

        Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_anim);
        logo.startAnimation(textAnimation);
    }

    /**
     * Reads the permissions declared in this app's own manifest. It returns an empty array when
     * the package lookup fails or nothing is declared, so callers can loop without a null check,
     * and a cloned array otherwise so callers never change PackageInfo's array.
     */
    public String[] getRequiredPermissions() {
        String[] permissions = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (permissions == null) {
            return new String[0];
        } else {
            return permissions.clone();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For request code 11, only the first grant result decides which toast is shown.
        if (requestCode == 11) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission  read calender",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission denied to read calender",
                        Toast.LENGTH_SHORT).show();
            }

        }
        // Re-checking after every answer asks again for whatever is still denied, so routing
        // starts only once every declared permission is granted.
        if (requestCode == PERMISSIONS_REQUEST) {
            checkPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        String[] ungrantedPermissions = requiredPermissionsStillNeeded();
        Log.e("ungrant permission", "" + ungrantedPermissions.length);
        if (ungrantedPermissions.length == 0) {
            startNextActivity();
        } else {
            requestPermissions(ungrantedPermissions, PERMISSIONS_REQUEST);
        }
    }

    private void startNextActivity() {
        // new Handler() binds to the calling thread's looper, here the main thread, so the routing
        // runs there 2500 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (SharedPrefsManager.getInstance().getBoolean("login_status")) {

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("uniqueId", uniqueId);
                    startActivity(intent);
                    // Finishing takes the splash off the back stack, so pressing back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    Intent intent = CheckmobiSdk.getInstance()
                            .createVerificationIntentBuilder()
                            .setTheme(R.style.AppTheme)
                            .build(SplashActivity.this);
                    // The splash is not finished on this path because onActivityResult must still
                    // receive the verification outcome.
                    startActivityForResult(intent, VERIFICATION_RC);

                }
            }
        }, 2500);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFICATION_RC) {
            if (resultCode == Activity.RESULT_OK) {

                Log.e("kkkkkk", "+++++++++++++++++++++++++++++++++++++++++++++++++++");
                try {
                    // A null data intent throws here, before the dialog is shown, and the
                    // exception is only printed by the catch.
                    String phoneNumber = data.getStringExtra("num");
                    progress.showDialog();
                    if (SharedPrefsManager.getInstance().getString("TOKEN") != null) {
                        Log.e("fcm token", SharedPrefsManager.getInstance().getString("TOKEN"));
                    }
                    // The trailing 2 is the request code that onSuccess checks to recognise this
                    // reply.
                    Api.getInstance().call(ApiClient.getInterface().verifyUSER(phoneNumber, SharedPrefsManager.getInstance().getString("TOKEN")), SplashActivity.this, 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "User Canceled Phone Number Verification", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private String[] requiredPermissionsStillNeeded() {
        // The set drops duplicate manifest entries. For example, three requested permissions with
        // one already granted yield an array of two, in no fixed order.
        Set<String> permissions = new HashSet<>();
        for (String permission : getRequiredPermissions()) {
            permissions.add(permission);
        }
        // Removing through the iterator allows deletion during the loop without a
        // ConcurrentModificationException.
        for (Iterator<String> i = permissions.iterator(); i.hasNext(); ) {
            String permission = i.next();
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                Log.d(SplashActivity.class.getSimpleName(), "Permission: " + permission + " already granted.");
                i.remove();
            } else {
                Log.d(SplashActivity.class.getSimpleName(), "Permission: " + permission + " not yet granted.");
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    @Override
    public void onSuccess(String response, int rcode) {
        // Only replies tagged 2, which come from the verifyUSER call, are handled; any other code
        // is ignored.
        if (rcode == 2) {
            progress.cancleDialog();
            Log.e("OTPSucess", response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // "response" must equal "true" in any case; otherwise the server's "message" is
                // toasted and the user stays on the splash.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // Status "0" means a new user, so the verified number goes to registration;
                    // any other status parses the whole reply into User as an existing account.
                    if (jsonObject.getString("status").equalsIgnoreCase("0")) {

                        JSONObject jsonObjectData = jsonObject.getJSONObject("result");
                        String number = jsonObjectData.getString("user_mobile");

                        Bundle bundle = new Bundle();
                        bundle.putString("userMobileNo", number);
                        bundle.putString("countryCode", "12");
                        turn2Activity(RegisterActivity.class, bundle);
                        finish();
                    } else {

                        User user = getGson().fromJson(response, User.class);
                        // Setting login_status to true makes startNextActivity skip verification
                        // and go straight to MainActivity on later launches.
                        SharedPrefsManager.getInstance().setBoolean("login_status", true);
                        SharedPrefsManager.getInstance().setString("userId", user.getResult().getUser_id());
                        SharedPrefsManager.getInstance().setObject("userdata", user.getResult());
                        SharedPrefsManager.getInstance().setString("username", user.getResult().getFname() + " " + user.getResult().getLname());

                        turn2Activity(MainActivity.class);

                        Bundle bundle = new Bundle();
                        // parseInt needs a numeric user id; NumberFormatException is not a
                        // JSONException, so the catch below does not handle it.
                        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, Integer.parseInt(user.getResult().getUser_id()));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, user.getResult().getFname() + " " + user.getResult().getLname());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        // Sessions need at least 20000 ms (20 s) of activity and end after 1800000
                        // ms (30 min) idle.
                        mFirebaseAnalytics.setMinimumSessionDuration(20000);
                        mFirebaseAnalytics.setSessionTimeoutDuration(1800000);
                        mFirebaseAnalytics.setUserId(user.getResult().getUser_id());
                        mFirebaseAnalytics.setUserProperty("USER_NAME", user.getResult().getFname() + " " + user.getResult().getLname());

                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Verification failed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
