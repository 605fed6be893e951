/*
 * Checks the Shared tab of the magnets screen against two shares made straight through the API,
 * one open and one sent to a second user. Helpers wait until the content frame holds the wanted
 * fragment with its content loaded, read each row as "comment | status", and delete the top row
 * through its confirmation dialog. The test also checks that a delete tap made just after the list
 * is marked changed opens no dialog. Then it deletes the rows one at a time until the empty view
 * shows.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.fragments.FridgeFragment;
import com.torvono.mag.fragments.magnets.PurchasedFragment;
import com.torvono.mag.fragments.magnets.SharedFragment;
import com.torvono.mag.networks.networking.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharedFragmentTest extends Harness {

    /**
     * A fragment counts as loaded with nothing in it when its noData view is visible; the fridge
     * and purchased screens start empty for this user.
     */
    private static final Predicate<View> EMPTY = v -> v.findViewById(R.id.noData).getVisibility() == View.VISIBLE;

    /** Waits until content_frame shows this fragment, loaded; returns its view. */
    private static View shown(MainActivity main, Class<?> type, Predicate<View> loaded) {
        Harness.loaded(main);
        Harness.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The type check stops the fragment that was shown before from passing, and the null
            // check keeps the loaded test from running before the view exists.
            return type.isInstance(f) && f.getView() != null && loaded.test(f.getView());
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** The Shared tab's rows as "comment | status", once it shows this many. */
    private static List<String> rows(MainActivity main, int count) {
        // For a count of 0, a list with no children is not enough, since it may just not have
        // loaded yet; the noData view must also be visible.
        View shared = shown(main, SharedFragment.class, v -> ((RecyclerView) v.findViewById(R.id.recieveRecyclerview))
                .getChildCount() == count && (count > 0 || EMPTY.test(v)));
        RecyclerView list = shared.findViewById(R.id.recieveRecyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.comment)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return rows;
    }

    /** Taps the first row's delete icon and answers okay. */
    private static void deleteFirst(MainActivity main) {
        ((RecyclerView) main.findViewById(R.id.recieveRecyclerview)).getChildAt(0).findViewById(R.id.delete)
                .performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Shared magnet will be Deleted forever, you can't get it back anymore",
                ((TextView) ask.findViewById(R.id.massage)).getText().toString());
        ask.findViewById(R.id.btn_okay).performClick();
    }

    @Test
    public void sharedTabListsSharesAndDeletes() throws Exception {
        String b = Harness.server.addUser("5552001", "Bea", "Lund", 0);
        String a = Harness.signIn("5552002", "Al", "Moss", 0);
        ApiClient.getInterface().magnetsShare(a, "1", "for anyone", "0").execute();
        // The share sent with receiver "0" becomes the row whose status reads Not Recieved yet,
        // and the one sent with the second user's id reads Recieved by Bea Lund.
        ApiClient.getInterface().magnetsShare(a, "4", "for Bea", b).execute();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("uniqueId", "0"))
                .setup().get();
        shown(main, FridgeFragment.class, EMPTY);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Position 4 is the fifth drawer row, and it leads to the purchased screen, whose third
        // tab is Shared.
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        shown(main, PurchasedFragment.class, EMPTY);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).view.performClick();
        List<String> rows = rows(main, 2);
        assertEquals(Arrays.asList("Your Message : for anyone | Status : Not Recieved yet",
                "Your Message : for Bea | Status : Recieved by Bea Lund"), rows);

        // A tap while the list is changing finds no row, so it asks nothing.
        RecyclerView list = main.findViewById(R.id.recieveRecyclerview);
        Dialog before = ShadowDialog.getLatestDialog();
        // After notifyDataSetChanged, RecyclerView gives its child views no adapter position until
        // the next layout, so the delete handler finds no row and the latest dialog stays the same
        // object.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // Waiting until row 0 has position 0 again lets layout finish, so the tap in deleteFirst
        // reaches a real row.
        Harness.waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);

        deleteFirst(main);
        // After the first delete only the second share is left, and the confirming toast reads
        // "Share deleted".
        assertEquals(Collections.singletonList(rows.get(1)), rows(main, 1));
        assertEquals("Share deleted", ShadowToast.getTextOfLatestToast());
        deleteFirst(main);
        // Deleting the last row must leave an empty list with the noData view visible.
        rows(main, 0);
    }
}
