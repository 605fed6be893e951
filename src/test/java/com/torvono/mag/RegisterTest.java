/*
 * Walks a new phone number from the launcher through SplashActivity into RegisterActivity and then
 * MainActivity. splashFor launches the splash, lets its delay pass, answers the verification
 * screen with the number, and returns the intent the splash starts next. register fills both name
 * fields and taps register. The test checks an empty first name, a good registration with its
 * stored login and server record, and a second attempt with the same number.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvono.mag.login.RegisterActivity;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends Harness {

    /** Splash from the launcher, verified with a new number: the registration screen it starts. */
    private static Intent splashFor(String number) {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Runs 2.5 seconds of main-looper time, after which the splash must have started the
        // verification screen for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent verification = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Answers that screen with RESULT_OK and the number in "num".
        shadowOf(splash).receiveResult(verification, Activity.RESULT_OK, new Intent().putExtra("num", number));
        Harness.waitFor(splash::isFinishing);
        // The intent started once the splash finishes is returned as the registration screen's
        // intent.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static RegisterActivity register(Intent intent, String fname, String lname) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.fname)).setText(fname);
        ((EditText) screen.findViewById(R.id.lname)).setText(lname);
        screen.findViewById(R.id.register).performClick();
        return screen;
    }

    @Test
    public void newNumberRegistersIntoMain() throws Exception {
        Intent intent = splashFor("5553001");
        ShadowToast.reset();
        // An empty first name gives the "Please enter your name" toast.
        register(intent, "", "Lee");
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        RegisterActivity screen = register(intent, "Ann", "Lee");
        Harness.waitFor(screen::isFinishing);
        // Count 1 is the empty-name toast from above, so a good registration shows no toast of its
        // own.
        assertEquals(1, ShadowToast.shownToastCount());
        // verifyUSER with the number reads back the record the registration created on the server.
        JSONObject user = new JSONObject(ApiClient.getInterface().verifyUSER("5553001", "").execute().body().string())
                .getJSONObject("result");
        assertEquals("Ann", user.getString("fname"));
        assertTrue(SharedPrefsManager.getInstance().getBoolean("login_status"));
        assertEquals(user.getString("user_id"), SharedPrefsManager.getInstance().getString("userId"));
        assertEquals("Ann Lee", SharedPrefsManager.getInstance().getString("username"));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The same intent and number again; the count rises from 1 to 2 with the refusal toast.
        register(intent, "Ann", "Lee");
        Harness.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This number is already registered", ShadowToast.getTextOfLatestToast());
    }
}
