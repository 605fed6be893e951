/*
 * Runs the app's sign-in path from the launcher. The splash waits 2.5 s and then starts phone
 * verification for a result, and the number that comes back decides the next screen. A known
 * number stores the login in shared preferences and opens the main screen. An unknown number opens
 * registration with the number passed on. A cancelled verification shows a toast, and a stored
 * login opens the main screen before any verification is started.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torvono.mag.checkmobi.VerificationActivity;
import com.torvono.mag.login.RegisterActivity;
import com.torvono.mag.networks.database.SharedPrefsManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends Harness {

    /** Launches the splash through the manifest's launcher intent and lets its 2.5 s pass. */
    private ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest makes the splash the launcher activity, so each test starts
        // where a user would.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Moving the main looper ahead 2500 ms lets the splash's delayed step run, and the helpers
        // below rely on that step having started verification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    /** Answers the verification screen the splash started with this number. */
    private void verify(SplashActivity splash, String number) {
        Intent started = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), started.getComponent().getClassName());
        // The number comes back in the "num" extra with RESULT_OK, in the form the splash reads
        // from the verification screen.
        shadowOf(splash).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("num", number));
    }

    @Test
    public void knownNumberSignsInAndUnknownRegisters() {
        // Only 5550001 is added to the server, so verifying it signs in while 5550002 has to
        // register.
        String id = Harness.server.addUser("5550001", "Ada", "Byron", 3);
        SplashActivity splash = launch().get();
        verify(splash, "5550001");
        Harness.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefsManager.getInstance().getBoolean("login_status"));
        assertEquals(id, SharedPrefsManager.getInstance().getString("userId"));
        assertEquals("Ada Byron", SharedPrefsManager.getInstance().getString("username"));

        // Clearing login_status makes the second launch go through verification again instead of
        // going straight to the main screen.
        SharedPrefsManager.getInstance().setBoolean("login_status", false);
        SplashActivity second = launch().get();
        verify(second, "5550002");
        Harness.waitFor(second::isFinishing);
        Intent register = shadowOf(second).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("5550002", register.getStringExtra("userMobileNo"));
    }

    @Test
    public void cancelledVerificationToastsAndStoredLoginSkipsIt() {
        SplashActivity splash = launch().get();
        Intent started = shadowOf(splash).getNextStartedActivityForResult().intent;
        // A cancel comes back with no data intent at all, so the splash must handle a null result.
        shadowOf(splash).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("User Canceled Phone Number Verification", ShadowToast.getTextOfLatestToast());

        Harness.signIn("5550003", "Kim", "Lee", 0);
        SplashActivity again = launch().get();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // On the stored-login path the main screen gets uniqueId "0".
        assertEquals("0", main.getStringExtra("uniqueId"));
        assertTrue(again.isFinishing());
    }
}
