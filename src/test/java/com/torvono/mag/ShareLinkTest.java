/*
 * Drives one share of a credit magnet from start to finish. A user signed in with 3 credits opens
 * the fourth drawer entry and shares the second listed magnet to a new friend, and must write a
 * message before okay goes through. The test then reads the chooser intent the app starts and
 * takes the link from the end of the shared text. Last, it checks that the server kept the comment
 * and that both the server wallet and the stored "amt" went from 3 to 1, since this magnet costs 2
 * credits.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvono.mag.adapter.ProductAdapter;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest extends Harness {

    @Test
    public void sharesACreditMagnetToANewFriendThroughAShortLink() throws Exception {
        Harness.setLocation(40.7128, -74.0060);
        String id = Harness.signIn("5554001", "Sol", "Sender", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Harness.loaded(main);
        RecyclerView list = main.findViewById(R.id.shimmer_recycler_view);
        // The stored "amt" must read "3" before sharing, so the final "1" can only come from this
        // share and not from a balance that had not loaded yet.
        Harness.waitFor(() -> list.getAdapter() instanceof ProductAdapter && list.getChildCount() > 1
                && "3".equals(SharedPrefsManager.getInstance().getString("amt")));

        list.getChildAt(1).findViewById(R.id.share).performClick(); // Times Square, 2 credits
        ShadowDialog.getLatestDialog().findViewById(R.id.newfriend).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        // Pressing okay with the message empty must give exactly one toast, and the same dialog's
        // field is then filled in and pressed again.
        comment.findViewById(R.id.btn_okay).performClick();
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) comment.findViewById(R.id.comment)).setText("Enjoy New York");
        comment.findViewById(R.id.btn_okay).performClick();

        // The chooser is started only after the share goes through, so the condition waits for a
        // started activity to show up before reading it.
        Harness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last space-separated word of the shared text, so the message must come
        // before it; a path longer than one character rules out a bare "/".
        Uri link = Uri.parse(text.substring(text.lastIndexOf(' ') + 1));
        assertEquals("share.links.example", link.getHost());
        assertTrue(text, link.getPath().length() > 1);

        // The share list is read straight from the server to prove the comment was stored, not
        // only shown.
        String shares = ApiClient.getInterface().shareList(id).execute().body().string();
        assertTrue(shares, shares.contains("\"sender_comment\":\"Enjoy New York\""));
        assertEquals(1, Harness.server.wallet(id));
        assertEquals("1", SharedPrefsManager.getInstance().getString("amt"));
    }
}
