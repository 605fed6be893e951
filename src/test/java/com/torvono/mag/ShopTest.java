/*
 * Opens the shop, the third drawer entry, for a user with no credits and checks the two packs it
 * lists. Tapping buy on the 10-credit pack must end in a toast that starts with "onBillingError: "
 * and leave the server wallet at 0. Reporting a successful payment straight through Api.call must
 * then raise the wallet from 0 to 10.
 */
package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvono.mag.adapter.ShopAdapter;
import com.torvono.mag.fragments.Shop;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.networking.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends Harness {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPacksBuyIsUnpaidAndPaymentReportAddsCredits() {
        Harness.registerBilling();
        String id = Harness.signIn("5551001", "Sam", "Shop", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.loaded(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        Harness.loaded(main);
        RecyclerView list = main.findViewById(R.id.shimmer_recycler_view);
        // A ShopAdapter with exactly two children means both packs are bound, so child 0 is the
        // 1-credit pack and child 1 the 10-credit pack.
        Harness.waitFor(() -> list.getAdapter() instanceof ShopAdapter && list.getChildCount() == 2);
        Shop shop = (Shop) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // Each row is joined as name|credits|price, and the name text ends with a space.
        assertEquals("1 credit |1|$0.99", text(first, R.id.name) + "|" + text(first, R.id.credits) + "|" + text(first, R.id.price));
        assertEquals("10 credits |10|$4.99", text(second, R.id.name) + "|" + text(second, R.id.credits) + "|" + text(second, R.id.price));

        second.findViewById(R.id.buy_now).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("onBillingError: "));
        assertEquals(0, Harness.server.wallet(id));

        // The payment report sends the 10 credits, the "$4.99" price, an order id, this user and
        // the product id, with the shop fragment as the receiver of the answer.
        Api.getInstance().call(ApiClient.getInterface().successPayment("10", "$4.99", "GPA.0000-0000-0000-00001", id, "trip10credits"), shop, 5);
        Harness.waitFor(() -> "Payment successful, credits added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, Harness.server.wallet(id));
    }
}
