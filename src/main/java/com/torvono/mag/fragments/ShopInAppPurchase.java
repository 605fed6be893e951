/*
 * Shows credit packs for sale and runs Google Play in-app billing for them. onCreateView starts a
 * shimmer placeholder and a progress dialog, logs an analytics view event, then creates a
 * BillingProcessor. Once the processor reports it is initialized, getProductsDetails fetches
 * listings for two fixed product ids and setAdapter turns them into Credit.CreditData rows for
 * ShopAdapter. A tapped row calls buynow, which stores price, id and credit in fields and launches
 * the purchase. The billing handler later reads those fields to report the order to the server
 * with request code 5, and onSuccess shows the server's message.
 */
package com.torvono.mag.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.torvono.mag.AppController;
import com.torvono.mag.R;
import com.torvono.mag.adapter.ShopAdapter;
import com.torvono.mag.models.Credit;
import com.torvono.mag.models.Product;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInAppPurchase extends Fragment implements ApiResponseListener, ShopAdapter.BuyNow {
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    @BindView(R.id.shimmer_recycler_view)
    ShimmerRecyclerView shimmerRecyclerView;
    Unbinder unbinder;
    private ProgressDailog progress;
    private List<Product> productList;
    private FirebaseAnalytics mFirebaseAnalytics;
    List<Credit.CreditData> creditList;
    private RecyclerView.LayoutManager layoutManager;
    private static final String LOG_TAG = "credit packs";
    private BillingProcessor bp;
    /**
     * Set only by onBillingInitialized; buynow refuses to start a purchase while it is false.
     */
    private boolean readyToPurchase = false;
    /**
     * Result of the last consumePurchase call; consuming lets the same pack be bought again.
     */
    private Boolean consumed = false;
    /**
     * Written by buynow from the tapped row and read by onProductPurchased, so a report always
     * uses the most recently tapped pack.
     */
    private String PRODUCT_PRICE,PRODUCT_ID,PRODUCT_CREDIT;
    private ArrayList<String> productIdList;
    Credit.CreditData creditData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.shop, container, false);
        unbinder = ButterKnife.bind(this, view);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Buy Credits(shop)");

        /**
         * set shimmer loading and adapter
         */
        layoutManager = new LinearLayoutManager(getActivity());
        shimmerRecyclerView.setLayoutManager(layoutManager);
        shimmerRecyclerView.showShimmerAdapter();


        /**
         *  show progress dialog while loading products
         */
        progress = new ProgressDailog(getActivity());
        progress.showDialog();

        /**
         * firebase analytics
         */
        Bundle bundle = new Bundle();
        // Integer.parseInt throws NumberFormatException if the stored userId is not a decimal
        // integer, which would abort onCreateView.
        bundle.putInt("user_id", Integer.parseInt(SharedPrefsManager.getInstance().getString("userId")));
        bundle.putString("user_name", SharedPrefsManager.getInstance().getString("username"));
        mFirebaseAnalytics.logEvent("view_credits_package", bundle);

        // check if Play Billing is available
        if (!BillingProcessor.isIabServiceAvailable(getActivity())) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }


        // The product list is loaded from onBillingInitialized, so the shimmer and dialog stay up
        // until billing is ready.
        bp = new BillingProcessor(getActivity(), "YOUR_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // An owned pack is consumed first so it can be bought again; the server report is
                // sent in both branches.
                if (bp.isPurchased(productId)) {
                    consumed = bp.consumePurchase(productId);
                    if(consumed){
                        showToast("Successfully consumed");
                    }

                    progress.showDialog();
                    // Request code 5 routes the server reply to the purchase branch of onSuccess;
                    // the order id comes from the Play purchase data.
                    Api.getInstance().call(ApiClient.getInterface().successPayment(PRODUCT_CREDIT, PRODUCT_PRICE, details.purchaseInfo.purchaseData.orderId, SharedPrefsManager.getInstance().getString("userId"), productId), ShopInAppPurchase.this, 5);

                } else {
                    showToast("onProductPurchased: " + productId);
                    Log.e("onProductPurchased", productId);

                    /**
                     * report successful payment to the server
                     */
                    progress.showDialog();
                    Api.getInstance().call(ApiClient.getInterface().successPayment(PRODUCT_CREDIT, PRODUCT_PRICE, details.purchaseInfo.purchaseData.orderId, SharedPrefsManager.getInstance().getString("userId"), productId), ShopInAppPurchase.this, 5);
                }
            }
            @Override
            public void onPurchaseHistoryRestored() {
                // Restored history is only logged, both owned products and subscriptions; no
                // credit is reported for it.
                showToast("onPurchaseHistoryRestored");
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                // Set before the list is built so a tap on a freshly shown row can start a
                // purchase.
                readyToPurchase = true;
                getProductsDetails();

            }
        });

        return view;
    }



    /**
     * Asks Play for listings of the two fixed ids and passes whatever comes back straight to
     * setAdapter.
     */
    private void getProductsDetails() {
        productIdList = new ArrayList<>();

        productIdList.add("1_trip");
        productIdList.add("trip10credits");

        List<SkuDetails> priceList = bp.getPurchaseListingDetails(productIdList);
        for(int i=0;i<priceList.size();i++){
            Log.e("Details",priceList.get(i).title+"  "+priceList.get(i).description+" "+priceList.get(i).priceText);
        }
        setAdapter(priceList);
    }

    /**
     * Builds one Credit.CreditData per listing, closes the dialog and installs a ShopAdapter wired
     * back to this fragment.
     */
    private void setAdapter(List<SkuDetails> priceList) {
        shimmerRecyclerView.hideShimmerAdapter();
        creditList = new ArrayList<>();
        for(int i=0;i<priceList.size();i++) {
            Log.e("Details price", priceList.get(i).priceText+"  "+priceList.get(i).priceValue);
            // Splits the title at each '(' and keeps the text before the first, e.g. "10 credits
            // (Mag)" gives "10 credits ", while a title without '(' is kept whole.
            String[] arrOfStr = priceList.get(i).title.split("\\(");
           creditData = new Credit.CreditData(priceList.get(i).description, priceList.get(i).priceText,arrOfStr[0],priceList.get(i).productId);
           creditList.add(creditData);
        }
        progress.cancleDialog();
        ShopAdapter shopAdapter = new ShopAdapter(getActivity(), creditList);
        shimmerRecyclerView.setAdapter(shopAdapter);
        // Makes this fragment the click target, so row buttons reach buynow.
        shopAdapter.setBuyNow(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound shimmerRecyclerView field, so it must not be used after the view is
        // destroyed.
        unbinder.unbind();
    }



    @Override
    public void onSuccess(String response, int requestCode) {
        Log.e("creditSucess", response);
        // Request code 3 expects JSON with a "response" flag; when it is "true" the whole body is
        // parsed as Credit and replaces the current adapter.
        if (requestCode == 3) {
            progress.cancleDialog();
            shimmerRecyclerView.hideShimmerAdapter();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when the key is missing; it is only printed, and
                // the dialog is already closed.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Credit credit = AppController.getGson().fromJson(response, Credit.class);

                    ShopAdapter shopAdapter = new ShopAdapter(getActivity(), credit.getCredit());
                    shimmerRecyclerView.setAdapter(shopAdapter);
                    shopAdapter.setBuyNow(this);
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The server's message is shown whether the purchase report's flag is true or not.
        if (requestCode == 5) {
            progress.cancleDialog();
            Log.e("purchase success", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void serverError(String errorMessage, int code, int requestCode) {
        // Both failure paths only close the dialog; the user sees no message.
        progress.cancleDialog();

    }

    @Override
    public void onFailure(Throwable errorMessage, int requestCode) {
        progress.cancleDialog();
    }

    @Override
    public void buynow(String amount, String package_name, String credit) {
        SharedPrefsManager.getInstance().getString("product_ids",package_name);
        // Kept in fields because the purchase result arrives later through the billing handler,
        // not as a return value.
        PRODUCT_ID = package_name;
        PRODUCT_CREDIT = credit;
        PRODUCT_PRICE = amount;

        Log.e("buynow price",amount);
        Log.e("buynow id",PRODUCT_ID);
        Log.e("credit",credit);
        try {
            if (readyToPurchase) {
                bp.purchase(getActivity(), package_name);
            } else {
                Toast.makeText(getActivity(), "Billing not initialized", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Invalid amount", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onDestroy() {
        // Release happens only when onCreateView actually created the processor.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library handles its own purchase-flow results first; any other request code
        // falls through to the Fragment.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
