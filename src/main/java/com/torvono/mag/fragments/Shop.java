package com.torvono.mag.fragments;

/**
 * The credit shop the screens open with new Shop(): ShopInAppPurchase under the name that
 * Shop_ViewBinding binds.
 */
public class Shop extends ShopInAppPurchase {}
