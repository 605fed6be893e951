/*
 * Static configuration for a wallet payment flow: intent extra keys, environment, supported card
 * network and payment method ids, shipping countries, merchant and tokenization settings, and
 * currency.
 */
package com.torvono.mag.fragments;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * Keys for passing the environment and a result status and message between components as
     * intent extras.
     */
    public static final String EXTRA_ENV = "com.firstdata.firstapi.androidpay.EXTRA_ENV";
    public static final String EXTRA_RESULT_STATUS = "com.firstdata.firstapi.androidpay.EXTRA_RESULT_STATUS";
    public static final String EXTRA_RESULT_MESSAGE = "com.firstdata.firstapi.androidpay.EXTRA_RESULT_MESSAGE";

    public static final int PAYMENTS_ENVIRONMENT = 3;

    // Wallet card network ids
    public static final List<Integer> SUPPORTED_NETWORKS = Arrays.asList(
            1,
            2,
            5,
            1000,
            4);

    // Wallet payment method ids
    public static final List<Integer> SUPPORTED_METHODS =
            Arrays.asList(
                    1,
                    2);

    /**
     * Two-letter ISO 3166 country codes.
     */
    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES =
            Arrays.asList("US", "IN", "RS");

    public static final String MERCHANTID = "YOUR_MERCHANT_ID";
    public static final String GATEWAY_TOKENIZATION_NAME = "example";
    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";
    /**
     * Name/value pairs. Arrays.asList returns a fixed-size list, so entries can be replaced but
     * not added or removed.
     */
    public static final List<Pair<String, String>> GATEWAY_TOKENIZATION_PARAMETERS =
            Arrays.asList(
                    Pair.create("gatewayMerchantId", "YOUR_GATEWAY_MERCHANT_ID"));

    public static final String CURRENCY_CODE = "USD";

    /**
     * The private constructor keeps the class from being instantiated, so it only serves its
     * static fields.
     */
    private Constants() {
    }
}
