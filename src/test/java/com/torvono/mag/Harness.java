package com.torvono.mag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.BillingService;
import com.torvono.mag.models.User;
import com.torvono.mag.networks.database.SharedPrefsManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.MagnetServer;

/**
 * What the host does for the tests and AppStart: the server stand-in around each test, the billing and
 * location stand-ins, a signed-in user, and waiting for the server's replies on the main thread.
 */
public abstract class Harness {

    public static MagnetServer server;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** Starts the server stand-in at the port of the app's base-URL setting. */
    public static void startServer() throws Exception {
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        server = new MagnetServer(base.getPort(), new File("stubs/server/magnets.json"));
        server.start();
    }

    public static void stopServer() {
        server.stop();
    }

    /** Adds a user to the server and stores the login as SplashActivity does; returns the user id. */
    public static String signIn(String mobile, String fname, String lname, int wallet) {
        String id = server.addUser(mobile, fname, lname, wallet);
        User user = AppController.getGson().fromJson("{\"result\":{\"user_id\":\"" + id + "\",\"fname\":\"" + fname
                + "\",\"lname\":\"" + lname + "\",\"user_mobile\":\"" + mobile + "\"}}", User.class);
        SharedPrefsManager.getInstance().setBoolean("login_status", true);
        SharedPrefsManager.getInstance().setString("userId", id);
        SharedPrefsManager.getInstance().setObject("userdata", user.getResult());
        SharedPrefsManager.getInstance().setString("username", fname + " " + lname);
        return id;
    }

    /** Registers the Play Store's billing stand-in with the two credit packs the shop asks for. */
    public static BillingService registerBilling() {
        Application app = RuntimeEnvironment.getApplication();
        BillingService billing = new BillingService(app);
        billing.addProduct("1_trip", "1 credit (Fridge Magnets)", "1", "$0.99", 990000, "USD");
        billing.addProduct("trip10credits", "10 credits (Fridge Magnets)", "10", "$4.99", 4990000, "USD");
        String bind = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName name = new ComponentName("com.android.vending", BillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setPackage("com.android.vending"), name, billing);
        return billing;
    }

    /** Gives the device a GPS fix at this point and grants location as the user would. */
    public static void setLocation(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Waits as a user must before the next tap: until content_frame shows a screen and no loader
     * (prograss_bar_dialog) covers it.
     */
    public static void loaded(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.loder) != null));
    }

    /**
     * Turns the phone while the screen that open shows waits for its list: the server holds every
     * reply until the activity is made anew. Then waits until the screens have read the given number
     * of replies that they log under tag, and returns the new activity.
     */
    public static MainActivity turn(ActivityController<MainActivity> phone, Runnable open, String tag, int replies) {
        synchronized (server) {
            open.run();
            shadowOf(Looper.getMainLooper()).idle();
            phone.recreate();
        }
        waitFor(() -> ShadowLog.getLogsForTag(tag).size() == replies);
        return phone.get();
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
