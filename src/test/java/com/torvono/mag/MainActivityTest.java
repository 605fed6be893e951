package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.adapter.ShopAdapter;
import com.torvono.mag.models.RecievedMagnet;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Harness {

    /** Taps a drawer entry in the open drawer, checks the drawer closed; returns "Fragment tab,tab". */
    private static String choose(MainActivity main, int position) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView list = main.findViewById(R.id.left_drawer);
        // The false argument opens the drawer without animation, so the list is open before the
        // tap.
        drawer.openDrawer(list, false);
        // The position is passed as both position and id; the child view must already be laid out,
        // or getChildAt returns null.
        list.performItemClick(list.getChildAt(position), position, position);
        // Robolectric draws no frames: pass the close animation's time and run its step as a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // waitFor fails with "timed out" after ten seconds if the drawer stays open.
        Harness.waitFor(() -> !drawer.isDrawerOpen(list));
        Harness.loaded(main);
        // loaded has already waited for a fragment in content_frame, so this lookup is not null.
        String shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab titles are added only while the tab row is visible, so a screen without tabs yields
        // just the class name, as in "Shop". With tabs Near Me and Universal, the first gets a
        // space and the next a comma: "SendMagnetsFragment Near Me,Universal".
        for (int i = 0; tabs.getVisibility() == View.VISIBLE && i < tabs.getTabCount(); i++) {
            shown += (i == 0 ? " " : ",") + tabs.getTabAt(i).getText();
        }
        return shown;
    }

    @Test
    public void drawerOpensEachEntry() {
        Harness.signIn("5551001", "Ada", "Byron", 7);
        Harness.registerBilling();
        Harness.setLocation(40.7128, -74.0060);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("uniqueId", "0"))
                .setup().get();
        // Waits until the "amt" preference has been written, which loaded alone does not wait for.
        Harness.waitFor(() -> SharedPrefsManager.getInstance().getString("amt") != null);
        Harness.loaded(main);

        // Entry 0 opens a dialog whose text is built from the name, mobile and wallet of 7 given
        // to signIn.
        choose(main, 0);
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.massage);
        assertEquals("Name : Ada Byron\nMobile : 5551001\nCredits : 7", info.getText().toString());
        assertEquals("SendMagnetsFragment Near Me,Universal", choose(main, 3));
        assertEquals("PurchasedFragment Purchased,Received,Shared", choose(main, 4));
        assertEquals("Shop", choose(main, 2));
        RecyclerView packs = main.findViewById(R.id.shimmer_recycler_view);
        // Waits until the shop's list has its ShopAdapter before the next tap replaces the screen.
        Harness.waitFor(() -> packs.getAdapter() instanceof ShopAdapter);
        assertEquals("FridgeFragment", choose(main, 1));

        // Entry 5 starts a chooser that wraps a SEND intent; the text must hold both the invite
        // body and the link.
        choose(main, 5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.invite_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.invite_body))
                && text.contains(main.getString(R.string.invite_link)));

        // Entry 6 starts WebLinkActivity with the help_url string in its "link" extra.
        choose(main, 6);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(main.getString(R.string.help_url), help.getStringExtra("link"));
    }

    private static String claim(String uniqueId) {
        // Resets the toast count so the wait below sees only the toast from this launch.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("uniqueId", uniqueId)).setup();
        Harness.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uniqueIdClaimsTheSharedMagnetOnce() throws Exception {
        // The sender is added on the server only; the signed-in user, and so the claimer, is b.
        String a = Harness.server.addUser("5551002", "Ann", "Sender", 0);
        String b = Harness.signIn("5551003", "Bob", "Taker", 0);
        // The share's "result" field is the share id that claim later passes as uniqueId; "0"
        // stands where ReceivedTest passes the receiver's id.
        String id = new JSONObject(ApiClient.getInterface().magnetsShare(a, "1", "hi", "0").execute().body().string())
                .getString("result");

        assertEquals("Magnet received", claim(id));
        RecievedMagnet got = AppController.getGson().fromJson(
                ApiClient.getInterface().getRecievedMagnetList(b).execute().body().string(), RecievedMagnet.class);
        // The first claim must put this share id first in b's received list.
        assertEquals(id, got.getData().get(0).getShare_id());
        // A second launch with the same id must be refused with a different toast.
        assertEquals("This magnet has already been claimed", claim(id));
    }
}
