/*
 * Declares each server endpoint as a Retrofit call whose reply is the untyped ResponseBody. The
 * calls come from the interface ApiClient creates and can be passed to Api.call or run with
 * execute, as the tests do. All but one are form-encoded POSTs whose @Field names are the
 * parameter names the server reads. getUniversalMagnet is a GET with no parameters. A Retrofit
 * Call runs only once, so each request needs a fresh method call.
 */
package com.torvono.mag.networks.networking;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's server calls. Every call answers the raw JSON body, which the callers parse.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("verifyUSER")
    Call<ResponseBody> verifyUSER(@Field("user_mobile") String mobile, @Field("token") String token);

    @FormUrlEncoded
    @POST("register")
    Call<ResponseBody> register(@Field("user_mobile") String mobile, @Field("country_code") String countryCode,
                                @Field("fname") String fname, @Field("lname") String lname);

    @FormUrlEncoded
    @POST("profile")
    Call<ResponseBody> profile(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("ownFridge")
    Call<ResponseBody> ownFridge(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("deleteFromOwnFridge")
    Call<ResponseBody> deleteFromOwnFridge(@Field("fridge_id") String fridgeId);

    /**
     * Both coordinates go as strings; the Java parameter is named lon because long is a keyword,
     * but the form key stays "long".
     */
    @FormUrlEncoded
    @POST("magnetsNearMe")
    Call<ResponseBody> magnetsNearMe(@Field("lat") String lat, @Field("long") String lon);

    @GET("getUniversalMagnet")
    Call<ResponseBody> getUniversalMagnet();

    /**
     * magnetsShare and cmagnetsShare send identical fields and differ only in path. user_id is the
     * sender and receiver_id the receiver, as the tests use it. The tests read the new share's id
     * from the reply's "result".
     */
    @FormUrlEncoded
    @POST("magnetsShare")
    Call<ResponseBody> magnetsShare(@Field("user_id") String userId, @Field("magnet_id") String magnetId,
                                    @Field("comment") String comment, @Field("receiver_id") String receiverId);

    @FormUrlEncoded
    @POST("cmagnetsShare")
    Call<ResponseBody> cmagnetsShare(@Field("user_id") String userId, @Field("magnet_id") String magnetId,
                                     @Field("comment") String comment, @Field("receiver_id") String receiverId);

    @FormUrlEncoded
    @POST("claimMagnet")
    Call<ResponseBody> claimMagnet(@Field("user_id") String userId, @Field("unique_id") String uniqueId);

    /**
     * The tests stick a received magnet with fridge_status "R", ref_id the sender's id and
     * share_id the id from magnetsShare; a free one passes "F" with "0" for both ids.
     */
    @FormUrlEncoded
    @POST("stickOnFridge")
    Call<ResponseBody> stickOnFridge(@Field("user_id") String userId, @Field("magnet_id") String magnetId,
                                     @Field("fridge_status") String type, @Field("ref_id") String refId,
                                     @Field("share_id") String shareId);

    /**
     * The same as stickOnFridge without share_id; the tests use it for a credit magnet with status
     * "C" and ref_id "0".
     */
    @FormUrlEncoded
    @POST("stickOnFridgecredit")
    Call<ResponseBody> stickOnFridgecredit(@Field("user_id") String userId, @Field("magnet_id") String magnetId,
                                           @Field("fridge_status") String type, @Field("ref_id") String refId);

    /**
     * All five values go as form strings, so credit and price must be formatted by the caller
     * before the call.
     */
    @FormUrlEncoded
    @POST("successPayment")
    Call<ResponseBody> successPayment(@Field("credit") String credit, @Field("price") String price,
                                      @Field("order_id") String orderId, @Field("user_id") String userId,
                                      @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("purchaseMagnetsList")
    Call<ResponseBody> purchaseMagnetsList(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("getRecievedMagnetList")
    Call<ResponseBody> getRecievedMagnetList(@Field("user_id") String userId);

    /**
     * The delete calls take a single id, fridge_id or share_id, not the user's id.
     */
    @FormUrlEncoded
    @POST("deleteReceiveHistory")
    Call<ResponseBody> deleteReceiveHistory(@Field("share_id") String shareId);

    @FormUrlEncoded
    @POST("friendList")
    Call<ResponseBody> friendList(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("shareList")
    Call<ResponseBody> shareList(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("deleteShare")
    Call<ResponseBody> deleteShare(@Field("share_id") String shareId);
}
