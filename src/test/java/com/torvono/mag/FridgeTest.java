/*
 * Drives MainActivity's fridge grid against the server. Users are created through Harness, and
 * magnets are stuck with direct execute() calls before the activity opens, so the grid reflects
 * them when it loads. The tests check the empty state, the detail sheets for received and free
 * magnets, and removal through the confirm dialog. They also check the information and link
 * screens of a credit magnet, and the private drop-index calculation on a measured 3 x 2 grid.
 */
package com.torvono.mag;

import static com.torvono.mag.networks.networking.ApiClient.getInterface;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.torvono.mag.fragments.FridgeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FridgeTest extends Harness {

    /** Opens MainActivity (the fridge first) and waits until its grid holds this many cells. */
    private static MainActivity fridge(int cells) {
        // Built after the server state is set up, so each call sees the magnets stuck so far.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the child count rather than a fixed delay, because the grid fills only after an
        // asynchronous reply.
        Harness.waitFor(() -> main.<GridLayout>findViewById(R.id.grid_layout).getChildCount() == cells);
        return main;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void gridSheetsAndRemove() throws Exception {
        // Sam exists only on the server as the sender, while Bea goes through signIn and her id is
        // the one used for sticking.
        String sam = Harness.server.addUser("5551001", "Sam", "Ray", 0);
        String bea = Harness.signIn("5551002", "Bea", "Cole", 0);
        View none = fridge(0).findViewById(R.id.noData);
        Harness.waitFor(() -> none.getVisibility() == View.VISIBLE);

        // The new share's id comes back under "result" and becomes the share_id of the received
        // stick below.
        String share = new JSONObject(getInterface().magnetsShare(sam, "1", "Enjoy NY", bea).execute().body().string())
                .getString("result");
        // A received magnet: status "R", ref_id the sender Sam and the share id; the next line
        // sticks a free one with "F" and zeros.
        getInterface().stickOnFridge(bea, "1", "R", sam, share).execute();
        getInterface().stickOnFridge(bea, "4", "F", "0", "0").execute();
        // Two cells now, and the assertions below expect the received magnet at index 0 and the
        // free one at index 1.
        MainActivity main = fridge(2);
        GridLayout grid = main.findViewById(R.id.grid_layout);
        grid.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The received sheet shows the sender's full name, the share comment, and a greeting built
        // from the sender's name.
        assertEquals("Sam Ray|Enjoy NY|Greeting from Sam Ray",
                text(sheet, R.id.flname) + "|" + text(sheet, R.id.masg) + "|" + text(sheet, R.id.greetingmsg));
        sheet.dismiss();
        grid.getChildAt(1).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // srname and flname are joined with no separator, so "Stick By: " followed by "Bea Cole"
        // shows the user's own name on a free magnet.
        assertEquals("Stick By: Bea Cole|This is a free Magnet",
                text(sheet, R.id.srname) + text(sheet, R.id.flname) + "|" + text(sheet, R.id.greetingmsg));

        // Remove only opens a confirm dialog; the delete happens on its OK button, after which the
        // grid drops from two cells to one.
        sheet.findViewById(R.id.remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to remove this magnet from your fridge?", text(confirm, R.id.massage));
        confirm.findViewById(R.id.btn_okay).performClick();
        Harness.waitFor(() -> main.<GridLayout>findViewById(R.id.grid_layout).getChildCount() == 1);
    }

    @Test
    public void informationAndLinkOpenTheirScreens() throws Exception {
        // Cy signs in with 2 credits and sticks magnet "2" through the credit call with status "C"
        // and ref_id "0".
        getInterface().stickOnFridgecredit(Harness.signIn("5551003", "Cy", "Dunn", 2), "2", "C", "0").execute();
        MainActivity main = fridge(1);
        main.<GridLayout>findViewById(R.id.grid_layout).getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.information).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        // The information button passes the magnet's image name as the "image" extra;
        // MagnetInformationActivity is then built from that same intent to check its text.
        assertEquals("times_square.png", info.getStringExtra("image"));
        TextView about = Robolectric.buildActivity(MagnetInformationActivity.class, info).setup().get().findViewById(R.id.info);
        assertEquals("The lights of Broadway and Seventh Avenue.", about.getText().toString());

        String url = "https://www.example.com/times-square";
        // For this magnet the greeting line shows its link after "Click here>>", and tapping it
        // starts WebLinkActivity, whose WebView must load exactly that URL.
        assertEquals("Click here>>" + url, text(sheet, R.id.greetingmsg));
        sheet.findViewById(R.id.greetingmsg).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(WebLinkActivity.class, link).setup().get().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void dropIndexFollowsTheGridAndClamps() throws Exception {
        String di = Harness.signIn("5551004", "Di", "Eno", 0);
        // Five free copies of magnet "1" give five cells, which in a 3-column grid fill the first
        // row and two cells of the second.
        for (int i = 0; i < 5; i++) {
            getInterface().stickOnFridge(di, "1", "F", "0", "0").execute();
        }
        MainActivity main = fridge(5);
        GridLayout grid = main.findViewById(R.id.grid_layout);
        // Measured and laid out by hand so the cell bounds are known without a real screen.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 300, 200); // 3 columns x 2 rows of 100 px
        // calculateNewIndex is private, so it is reached by reflection on the fragment held in
        // content_frame.
        var index = FridgeFragment.class.getDeclaredMethod("calculateNewIndex", float.class, float.class);
        index.setAccessible(true);
        Object fridge = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Worked points: (150,50) is column 1 of row 0, index 1. (50,150) is column 0 of row 1,
        // index 3. (250,150) would be index 5, but only five cells exist, so it clamps to the last
        // index, 4.
        assertEquals(1, index.invoke(fridge, 150f, 50f));
        assertEquals(3, index.invoke(fridge, 50f, 150f));
        assertEquals(4, index.invoke(fridge, 250f, 150f));
    }
}
