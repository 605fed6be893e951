// Stands in for the Play Store app's in-app billing service (com.android.vending, bound through
// "com.android.vending.billing.InAppBillingService.BIND"), which is not on the device. It sells the
// products of a catalogue handed to it by whoever registers it. A purchase answers unpaid (the user
// cancelled) unless setPaid(true) was called; no purchase carries a signature, since no licence key
// exists to sign with.
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingService extends IInAppBillingService.Stub {

    private static final String INAPP = "inapp";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** Paid and not yet consumed purchases by product id, as the purchase data JSON. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private boolean paid;
    private int orders;

    public BillingService(Context context) {
        this.context = context;
    }

    /** Puts a product ("inapp") on sale; price is the text shown, e.g. "$0.99". */
    public synchronized void addProduct(String productId, String title, String description, String price,
            long priceMicros, String currencyCode) {
        try {
            JSONObject details = new JSONObject();
            details.put("productId", productId);
            details.put("type", INAPP);
            details.put("title", title);
            details.put("description", description);
            details.put("price", price);
            details.put("price_amount_micros", priceMicros);
            details.put("price_currency_code", currencyCode);
            catalogue.put(productId, details);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether a purchase goes through (true) or the user cancels it (false, the default). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is reported as supported here, while the Play Store billing service also
        // reports "subs" as supported where subscriptions exist.
        return INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle reply = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (INAPP.equals(type) && asked != null) {
            for (String productId : asked) {
                JSONObject product = catalogue.get(productId);
                if (product != null) {
                    details.add(product.toString());
                }
            }
        }
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    /**
     * Unpaid: RESPONSE_CODE 1 (user cancelled). Paid: the product becomes owned and BUY_INTENT is a
     * PendingIntent whose Intent carries what the purchase screen returns (RESPONSE_CODE,
     * INAPP_PURCHASE_DATA and an empty INAPP_DATA_SIGNATURE).
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle reply = new Bundle();
        if (!INAPP.equals(type) || !catalogue.containsKey(sku)) {
            reply.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return reply;
        }
        // An unpaid purchase answers RESPONSE_CODE 1 at once with no BUY_INTENT, whereas the Play
        // Store service returns a BUY_INTENT and a cancel comes back only as the purchase screen's
        // result.
        if (!paid) {
            reply.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return reply;
        }
        String purchaseData;
        try {
            orders++;
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", String.format("GPA.0000-0000-0000-%05d", orders));
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchaseData = purchase.toString();
        } catch (JSONException e) {
            reply.putInt("RESPONSE_CODE", RESULT_ERROR);
            return reply;
        }
        owned.put(sku, purchaseData);
        Intent result = new Intent("com.android.vending.billing.PURCHASE");
        result.setPackage("com.android.vending");
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        result.putExtra("INAPP_DATA_SIGNATURE", "");
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orders, result,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    /** The owned products ("inapp"); nothing for other types. */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if (INAPP.equals(type)) {
            for (Map.Entry<String, String> purchase : owned.entrySet()) {
                items.add(purchase.getKey());
                data.add(purchase.getValue());
                signatures.add("");
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            try {
                if (new JSONObject(purchase.getValue()).getString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(purchase.getKey());
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                return RESULT_ERROR;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    // The calls below are part of the interface; the app's flow does not make them.

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) {
        Bundle reply = new Bundle();
        // Replacing SKUs always answers billing unavailable here, while the Play Store service
        // uses this call to change one subscription into another.
        reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return reply;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) {
        // History here is only the owned, unconsumed purchases, while the Play Store service's
        // history also lists purchases that were consumed.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }
}
