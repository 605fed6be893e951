/*
 * Checks the Purchased screen, drawer entry 4, for a signed-in user who first buys magnet "2"
 * through cmagnetsShare. The first test reads the one row, sticks it to the fridge, and shares it
 * to a friend. The second turns the phone while the list loads, using Harness.turn, and then lets
 * a restarted server refuse a share. firstRow waits for the list before each row is read.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchasedTest extends Harness {

    /** Waits for the purchased list to show one row. */
    private static View firstRow(MainActivity main) {
        Harness.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.shareRecyclerview);
            return list != null && list.getChildCount() == 1;
        });
        return ((RecyclerView) main.findViewById(R.id.shareRecyclerview)).getChildAt(0);
    }

    @Test
    public void purchasedMagnetIsListedStuckAndShared() throws Exception {
        String id = Harness.signIn("5550101", "Pam", "Buyer", 5);
        // Puts magnet "2" in this user's purchases before MainActivity starts, so the first load
        // already holds it.
        ApiClient.getInterface().cmagnetsShare(id, "2", "gift", "0").execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // A null view is enough here; the drawer entry is chosen by position 4.
        drawer.performItemClick(null, 4, 4);
        Harness.loaded(main);
        View row = firstRow(main);
        assertEquals("Times Square", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.credit)).getText().toString());
        assertEquals("New York", ((TextView) row.findViewById(R.id.location)).getText().toString());

        row.findViewById(R.id.stick).performClick();
        Harness.waitFor(() -> "Magnet stuck on your fridge".equals(ShadowToast.getTextOfLatestToast()));
        String fridge = ApiClient.getInterface().ownFridge(id).execute().body().string();
        // The server's fridge must now hold magnet 2 with fridge_status "P"; the assertion message
        // prints the whole reply on failure.
        assertTrue(fridge, fridge.contains("\"fridge_status\":\"P\"") && fridge.contains("\"magnet_id\":\"2\""));

        row.findViewById(R.id.share).performClick();
        // In the share dialog, the friend button starts FriendsActivity with the magnet id and
        // status "Free" as extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.friend).performClick();
        Intent friends = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("2", friends.getStringExtra("magnetId"));
        assertEquals("Free", friends.getStringExtra("status"));
    }

    @Test
    public void listAfterATurnIsDroppedAndARefusedShareClosesTheLoader() throws Exception {
        String id = Harness.signIn("5550102", "Pia", "Turner", 5);
        ApiClient.getInterface().cmagnetsShare(id, "2", "gift", "0").execute();
        // The controller is kept so turn can recreate the activity.
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        Harness.loaded(phone.get());
        ListView drawer = phone.get().findViewById(R.id.left_drawer);
        // The old screen's list and the restored screen's list.
        MainActivity main = Harness.turn(phone, () -> drawer.performItemClick(null, 4, 4), "purchase magnet", 2);
        Harness.loaded(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        Harness.loaded(main);
        View row = firstRow(main);

        // The server restarts without the user's account, so it refuses the share.
        Harness.stopServer();
        Harness.startServer();
        row.findViewById(R.id.share).performClick();
        // newfriend, then skip, sends the share request that the restarted server rejects.
        ShadowDialog.getLatestDialog().findViewById(R.id.newfriend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        Harness.waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // loaded fails unless the loader dialog has closed after the refusal.
        Harness.loaded(main);
    }
}
