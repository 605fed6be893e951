/*
 * Covers the Near Me list of SendMagnetsFragment, drawer entry 3, with billing and a GPS fix in
 * place and a wallet of 3 credits. row scrolls to a position before reading it, so rows off screen
 * are bound. The test reads the four titles, sticks two magnets, opens and closes a share dialog,
 * and then hits the no-credits dialogs on the third magnet. Their okay button must lead to the
 * Shop.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvono.mag.adapter.ProductAdapter;
import com.torvono.mag.fragments.Shop;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMagnetsTest extends Harness {

    /**
     * Set in the test once the list exists and used by row and tap.
     */
    private RecyclerView list;

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the row is
        // scrolled into view and laid out first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNearbyMagnetsAndSticksOrAsksForCredits() throws Exception {
        Harness.registerBilling();
        Harness.setLocation(40.7128, -74.0060);
        String id = Harness.signIn("5552001", "Nia", "Near", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Passes a real row view from the drawer's adapter, not null as the other tests do.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Harness.loaded(main);
        list = main.findViewById(R.id.shimmer_recycler_view);
        // Waits for both the ProductAdapter and "amt" equal to "3", matching the wallet given to
        // signIn.
        Harness.waitFor(() -> list.getAdapter() instanceof ProductAdapter && "3".equals(SharedPrefsManager.getInstance().getString("amt")));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(i).findViewById(R.id.name)).getText()).append('|');
        }
        assertEquals("Statue of Liberty|Times Square|Brooklyn Bridge|Central Park|", titles.toString());

        tap(0, R.id.stick);
        Harness.waitFor(() -> "Magnet stuck on your fridge".equals(ShadowToast.getTextOfLatestToast()));
        tap(1, R.id.share);
        // Sharing a magnet opens a dialog with the newfriend option shown; closeView dismisses it
        // without a share.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.newfriend).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.closeView).performClick();
        tap(1, R.id.stick);
        // Two toasts in all, one per stick; the wallet then goes from 3 to 1.
        Harness.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, Harness.server.wallet(id));
        String fridge = ApiClient.getInterface().ownFridge(id).execute().body().string();
        // The regex needs magnet 1 with "F" earlier in the reply than magnet 2 with "C".
        assertTrue(fridge, fridge.matches(".*\"F\".*\"magnet_id\":\"1\".*\"C\".*\"magnet_id\":\"2\".*"));

        tap(2, R.id.share);
        assertEquals("You don't have sufficient credits for sharing this magnet", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        tap(2, R.id.stick);
        // The third magnet is refused for sticking as well; both refusals use the same dialog,
        // checked by message.
        assertEquals("You don't have sufficient credits for stick this magnet", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The okay button, labelled Buy credits, replaces the screen with Shop.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Shop);
    }

    private static String message() {
        // Fails unless the newest dialog's okay button reads "Buy credits", then returns its
        // message text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Buy credits", ((TextView) dialog.findViewById(R.id.btn_okay)).getText().toString());
        return ((TextView) dialog.findViewById(R.id.massage)).getText().toString();
    }
}
