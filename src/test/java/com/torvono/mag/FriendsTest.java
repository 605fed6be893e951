/*
 * Walks the universal-magnet share flow from start to end. A signed-in sender with 5 credits opens
 * drawer item 3, switches to the second tab, and shares the second listed magnet to a friend
 * picked on FriendsActivity. That friend list is empty until a share exists between the two users.
 * The test therefore checks the empty state first, then creates a share in the other direction. It
 * ends by checking the toast, the wallet drop from 5 to 4 in prefs and on the server, and the
 * friend's received list.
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

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends Harness {

    /** Waits for the list with this id to show n rows. */
    private static RecyclerView rows(android.app.Activity screen, int id, int n) {
        // The list may not exist yet, so a null view counts as not ready rather than failing the
        // wait.
        Harness.waitFor(() -> {
            RecyclerView list = screen.findViewById(id);
            return list != null && list.getChildCount() == n;
        });
        return screen.findViewById(id);
    }

    @Test
    public void universalShareToAFriendReachesTheFriend() throws Exception {
        Harness.setLocation(40.7128, -74.0060);
        String friend = Harness.server.addUser("5550301", "Fred", "Friend", 0);
        String id = Harness.signIn("5550302", "Una", "Sender", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the 5 credits are stored under "amt", which the later check for "4" compares
        // against.
        Harness.waitFor(() -> "5".equals(SharedPrefsManager.getInstance().getString("amt")));
        Harness.loaded(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        Harness.loaded(main);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        Harness.loaded(main);
        // Row 1 of the two rows is shared; the friend's received list later shows it as magnet_id
        // "7".
        rows(main, R.id.shimmer_recycler_view, 2).getChildAt(1).findViewById(R.id.share).performClick();
        // The dialog's friend button starts FriendsActivity instead of sharing at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.friend).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), intent.getComponent().getClassName());

        FriendsActivity none = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        Harness.waitFor(() -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

        // Fred sends magnet "6" to Una (user_id is the sender, receiver_id the receiver), which is
        // what puts Fred in Una's friend list.
        ApiClient.getInterface().magnetsShare(friend, "6", "hello", id).execute();
        // A fresh FriendsActivity from the same intent, so its list request runs after the share
        // exists.
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        View card = rows(friends, R.id.friendRecyclerview, 1).getChildAt(0);
        assertEquals("Fred Friend", ((TextView) card.findViewById(R.id.name)).getText().toString());
        card.findViewById(R.id.cardview).performClick();
        // Skipping the comment still sends the share, and the received entry's sender_comment is
        // then a single space.
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        Harness.waitFor(friends::isFinishing);
        assertEquals("Magnet shared successfully", ShadowToast.getTextOfLatestToast());
        // One credit is spent, so prefs "amt" and the server wallet both go from 5 to 4.
        assertEquals("4", SharedPrefsManager.getInstance().getString("amt"));
        assertEquals(4, Harness.server.wallet(id));
        String received = ApiClient.getInterface().getRecievedMagnetList(friend).execute().body().string();
        assertTrue(received, received.contains("\"sender_comment\":\" \"")
                && received.contains("\"user_id\":\"" + id + "\"") && received.contains("\"magnet_id\":\"7\""));
    }
}
