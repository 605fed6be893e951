/*
 * Covers the Universal tab, the second tab of the fourth drawer entry. Its two magnets must be
 * listed in order, and sticking the first one must put it on the user's own fridge on the server.
 * A second test selects that tab inside Harness.turn and waits for loading on the screen that
 * Harness.turn returns.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.adapter.ProductAdapter;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniversalTest extends Harness {

    @Test
    public void listsUniversalMagnetsAndSticksOneOnTheFridge() throws Exception {
        String id = Harness.signIn("5553001", "Uma", "Everywhere", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Harness.loaded(main);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The tab is picked by index, so checking its title makes sure index 1 is still Universal.
        assertEquals("Universal", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        Harness.loaded(main);
        RecyclerView list = main.findViewById(R.id.shimmer_recycler_view);
        // The list must have a ProductAdapter and exactly two children, because the placeholder
        // rows shown while loading have a different adapter and five rows.
        Harness.waitFor(() -> list.getAdapter() instanceof ProductAdapter && list.getChildCount() == 2);
        assertEquals("Hello Friend", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Happy Birthday", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.stick).performClick();
        Harness.waitFor(() -> "Magnet stuck on your fridge".equals(ShadowToast.getTextOfLatestToast()));
        // The fridge is read back from the server rather than from the screen, so the stick is
        // checked where it is stored.
        String fridge = ApiClient.getInterface().ownFridge(id).execute().body().string();
        assertTrue(fridge, fridge.contains("\"magnet_title\":\"Hello Friend\""));
    }

    @Test
    public void listThatArrivesAfterThePhoneTurnedIsDropped() {
        Harness.signIn("5553002", "Uli", "Turner", 0);
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = phone.get();
        Harness.loaded(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        Harness.loaded(main);
        // The tab layout is taken from the screen as it was before the turn, so the selection
        // passed to Harness.turn acts on that first screen.
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The old screen's list and the restored screen's list.
        Harness.loaded(Harness.turn(phone, () -> tabs.getTabAt(1).select(), "Magnet universal", 2));
    }
}
