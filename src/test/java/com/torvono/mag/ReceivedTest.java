/*
 * Checks the Received tab, the second tab under drawer entry 4. A sender added only on the server
 * sends magnet "6" with a comment to the signed-in user. The first test reads that row, sticks it,
 * deletes it after the confirm dialog, and expects an empty list and the noData view. The second
 * turns the phone while the Received list loads and expects two logged replies.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceivedTest extends Harness {

    /**
     * Reads the text of the TextView with that id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedMagnetIsListedStuckAndDeleted() throws Exception {
        String sender = Harness.server.addUser("5550201", "Sam", "Sender", 0);
        String id = Harness.signIn("5550202", "Rita", "Getter", 0);
        // The last argument is the signed-in user's id, which makes the share arrive in Rita's
        // Received list.
        ApiClient.getInterface().magnetsShare(sender, "6", "Hi Rita", id).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        Harness.loaded(main);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        Harness.loaded(main);
        Harness.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recieveRecyclerview);
            return list != null && list.getChildCount() == 1;
        });
        View row = ((RecyclerView) main.findViewById(R.id.recieveRecyclerview)).getChildAt(0);
        assertEquals("Sam Sender", text(row, R.id.sendername));
        assertEquals("Hi Rita", text(row, R.id.comment));
        assertEquals("(Hello Friend/Everywhere)", text(row, R.id.nameMgnet));

        row.findViewById(R.id.stick).performClick();
        Harness.waitFor(() -> "Magnet stuck on your fridge".equals(ShadowToast.getTextOfLatestToast()));
        String fridge = ApiClient.getInterface().ownFridge(id).execute().body().string();
        // Sticking a received magnet must record fridge_status "R" for magnet 6 on the server.
        assertTrue(fridge, fridge.contains("\"fridge_status\":\"R\"") && fridge.contains("\"magnet_id\":\"6\""));

        row.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Magnet will be Deleted forever, you can't get it back anymore",
                ((TextView) ask.findViewById(R.id.massage)).getText().toString());
        ask.findViewById(R.id.btn_okay).performClick();
        Harness.waitFor(() -> "Magnet deleted".equals(ShadowToast.getTextOfLatestToast()));
        String received = ApiClient.getInterface().getRecievedMagnetList(id).execute().body().string();
        // After deletion the server reply must match exactly: an empty data array.
        assertEquals("{\"response\":\"true\",\"data\":[]}", received);
        // noData is shown only once the screen has handled the empty list, so this waits.
        Harness.waitFor(() -> main.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listThatArrivesAfterThePhoneTurnedIsDropped() {
        Harness.signIn("5550203", "Rob", "Turner", 0);
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = phone.get();
        Harness.loaded(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        Harness.loaded(main);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The old screen's list and the restored screen's list.
        Harness.loaded(Harness.turn(phone, () -> tabs.getTabAt(1).view.performClick(), "received ", 2));
    }
}
