/*
 * Loads a list of magnets from the server into a shimmer list and lets the user share or stick
 * one, with all server replies arriving in one onSuccess that branches on request code: 22 for the
 * list, 7 for a share record and 16 for a stick. A share first records the share, then builds a
 * long Firebase Dynamic Link from the returned id, shortens it asynchronously and opens a share
 * chooser with it. One progress dialog, built in onCreateView, is shown before each request and
 * dismissed by the callbacks. shareMagnet stores the chosen magnet's image, id and title in fields
 * that the later share steps read. Credit checks compare the wallet amount stored under "amt" with
 * the magnet's price, and a successful share replaces that stored amount.
 */
package com.torvono.mag.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.torvono.mag.AppController;
import com.torvono.mag.FriendsActivity;
import com.torvono.mag.R;
import com.torvono.mag.adapter.ProductAdapter;
import com.torvono.mag.models.MagNetNearMe;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two adapter interfaces make this fragment the receiver of share and stick taps once
 * onSuccess registers it on a new ProductAdapter.
 */
public class UniversalFragment extends Fragment implements ApiResponseListener, ProductAdapter.shareClick, ProductAdapter.stickClick {
    /**
     * Filled by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, so a
     * reply that arrives later finds this field null.
     */
    @BindView(R.id.shimmer_recycler_view)
    ShimmerRecyclerView shimmerRecyclerView;
    @BindView(R.id.noData)
    LinearLayout noData;
    /**
     * Returned by ButterKnife.bind; onDestroyView needs it to clear the view fields.
     */
    Unbinder unbinder;
    /**
     * Last comment text entered; the share request reads it back from the "cmt" preference rather
     * than from this field.
     */
    private String userMessage = null;
    /**
     * The single progress dialog shared by every request; it exists only after setProgressDailog,
     * so showProgressDialog and cancleDialog need onCreateView to have run.
     */
    private Dialog dialog;
    /**
     * magnetImage, magnetId and magnet_title are set by shareMagnet and read later by the friend
     * picker, the share request, the link preview image and the share analytics; path keeps the
     * last long link built.
     */
    private String magnetImage = null, magnetId = null, path, magnet_title;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_universal, container, false);
        // Binding must come first, because the lines below use the bound list view.
        unbinder = ButterKnife.bind(this, view);
        // The dialog is built here, before showProgressDialog below needs it.
        setProgressDailog();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        shimmerRecyclerView.setHasFixedSize(true);
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        shimmerRecyclerView.showShimmerAdapter();
        showProgressDialog();
        // Request code 22 routes the reply to the list branch of onSuccess.
        Api.getInstance().call(ApiClient.getInterface().getUniversalMagnet(), this, 22);


        Bundle bundleUser = new Bundle();
        // Integer.parseInt throws NumberFormatException if the stored user id is missing or is not
        // a decimal integer.
        bundleUser.putInt("user_id", Integer.parseInt(SharedPrefsManager.getInstance().getString("userId")));
        bundleUser.putString("user_name", SharedPrefsManager.getInstance().getString("username"));
        mFirebaseAnalytics.logEvent("view_universal_magnets", bundleUser);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the null check in onSuccess depends on this.
        unbinder.unbind();
        // Dismissing here keeps the progress dialog from staying on screen after the view is gone.
        cancleDialog();
    }


    @Override
    public void onSuccess(String response, int requestCode) {
        Log.e("Magnet universal", response);
        // The three request-code checks are independent ifs, and a code other than 22, 7 or 16
        // leaves the dialog showing.
        if (requestCode == 22) {
            cancleDialog();
            // The view is gone when the list comes back after the screen was left.
            if (shimmerRecyclerView == null) return;
            // The shimmer is hidden only on a successful reply, so after serverError or onFailure
            // the placeholder rows stay.
            shimmerRecyclerView.hideShimmerAdapter();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The server signals success with a "response" value equal to "true" in any letter
                // case; a missing key throws JSONException, which is caught below and leaves the
                // list without an adapter.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // Gson maps the whole reply onto MagNetNearMe, whose magnet list feeds the
                    // adapter.
                    MagNetNearMe magNetNearMe = AppController.getGson().fromJson(response, MagNetNearMe.class);
                    ProductAdapter productAdapter = new ProductAdapter(getActivity(), magNetNearMe.getMagnet());
                    shimmerRecyclerView.setAdapter(productAdapter);
                    // Taps reach shareMagnet and stickMagnet only through these two registrations.
                    productAdapter.setShareClick(this);
                    productAdapter.setStickClick(this);
                    noData.setVisibility(View.GONE);
                } else {

                    noData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reply to the share record: "result" is the unique id that becomes the link, and
        // "wallet_amt" updates the balance used by later credit checks.
        if (requestCode == 7) {
            Log.e("UNIQUE ID", response);
            cancleDialog();
            try {
                JSONObject magnetObj = new JSONObject(response);
                if (magnetObj.getString("response").equalsIgnoreCase("true")) {
                    // The chooser opens later, only after the asynchronous shortening in
                    // shareShort completes.
                    shareShort(magnetObj.getString("result"));

                    SharedPrefsManager.getInstance().setString("amt", magnetObj.getString("wallet_amt"));
                } else {
                    Toast.makeText(getActivity(), magnetObj.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stick reply: the server's message is shown whether or not the stick worked.
        if (requestCode==16){
            cancleDialog();
            Log.e("stick mg", response);
            try {
                JSONObject magnetObj = new JSONObject(response);
                if (magnetObj.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), magnetObj.getString("message"), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(), magnetObj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void serverError(String msg, int code, int requestCode) {
        cancleDialog();
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        cancleDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("successss", "sucess");
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), "Share successfully!!", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the long link on the device without a network call: its deep link is
     * createShareUri(unique_id), and its preview image is named by magnetImage from the last
     * shareMagnet call; the result is also kept in path.
     */
    private String buildDynamicLink(String unique_id) {


        Uri dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDynamicLinkDomain("links.giftshop.example")
                .setLink(createShareUri(unique_id))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("Fridge Magnets")
                        .setImageUrl(Uri.parse("https://giftshop.example/uploads/magnet/" + magnetImage))
                        .setDescription("Click to Download: ")
                        .build())


                .buildDynamicLink()
                .getUri();


        path = dynamicLink.toString();
        Log.e("path", path);
        return path;

    }


    /**
     * Passing getActivity() to addOnCompleteListener ties the callback to that activity's
     * lifecycle.
     */
    public void shareShort(String unique) {
        // Shortens the long link asynchronously. The share sheet opens only if shortening
        // succeeds; otherwise a toast says so.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(buildDynamicLink(unique))).buildShortDynamicLink().addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                if (task.isSuccessful()) {
                    // Short link created
                    Uri shortLink = task.getResult().getShortLink();
                    Uri previewLink = task.getResult().getPreviewLink();
                    Log.e("short link", shortLink.toString());
                    Log.e("flow link", previewLink.toString());

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Fridge Magnets");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi, here is a gift for you. Please download the app to see it  " + shortLink.toString());
                    // The progress dialog was already closed when the share reply arrived, so
                    // dismissing it here again has no visible effect.
                    cancleDialog();
                    // Request code 101 is the one onActivityResult checks.
                    startActivityForResult(Intent.createChooser(intent, "Choose any one for sharing"), 101);

                    Bundle bundle = new Bundle();
                    // The id and title come from the fields shareMagnet set for this share.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, magnetId);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, magnet_title);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "magnet");
                    mFirebaseAnalytics.logEvent("UniversalMagnetsShare", bundle);


                } else {
                    Toast.makeText(getActivity(), "Could not create the share link", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private Uri createShareUri(String unique) {

        Uri.Builder builder = new Uri.Builder().scheme("https")
                .authority("giftshop.example")
                .path("/").appendQueryParameter("utm_source", unique);

        Log.e("uri builder", " " + builder.build());
        return builder.build();
    }

    @Override
    public void shareMagnet(String magnetImg, String id, String type, String magnetAmount, String magnetTitle) {
        Log.e("universal detail", type);
        Log.e("universal price", magnetAmount);
        if (type.equalsIgnoreCase("Free")) {
            chooseFriends("Free");
        } else {
            if (Integer.parseInt(SharedPrefsManager.getInstance().getString("amt")) >= Integer.parseInt(magnetAmount)) {
                chooseFriends("Credit");
            } else {
                showDialog();
            }
        }
        // These are assigned after a dialog is shown, but its click handlers run later on the main
        // thread, so they still see the new values.
        magnetImage = magnetImg;
        magnetId = id;
        magnet_title = magnetTitle;
        Log.e("magnetImage", magnetImage);
    }

    /**
     * Status is "Free" or "Credit" and travels into doComment or into the friend list screen,
     * where it picks the request type.
     */
    public void chooseFriends(String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choose_friends, null));
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // findViewById on an AlertDialog finds the custom layout only after show() has installed
        // it, so show must come before the lookups.
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        LinearLayout newfriend = dialog.findViewById(R.id.newfriend);
        LinearLayout friend = dialog.findViewById(R.id.friend);
        ImageView closeView = dialog.findViewById(R.id.closeView);
        newfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                doComment(status);
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // FriendsActivity gets the magnet id, image and status as extras, and the share
                // then continues there rather than in this fragment.
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                intent.putExtra("magnetId", magnetId);
                intent.putExtra("magnetImage", magnetImage);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


    }

    /**
     * Shown when the balance is below the price; "Buy credits" swaps Shop into content_frame and
     * adds the change to the back stack, so Back returns here.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_recieved_magnets);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView massage = dialog.findViewById(R.id.massage);
        massage.setText("You don't have sufficient credits for sharing this magnet");
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_okay = dialog.findViewById(R.id.btn_okay);
        btn_okay.setText("Buy credits");
        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Shop()).addToBackStack(null).commit();
            }
        });
        dialog.show();
    }

    /**
     * Both "okay" and "skip" send the same share request with code 7: okay insists on non-empty
     * text, while skip turns empty text into a single space, so the "cmt" preference always holds
     * something before it is read back.
     */
    public void doComment(String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_dialogbox, null));
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // As in chooseFriends, the dialog must be shown before its views can be found.
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        Button okay = dialog.findViewById(R.id.btn_okay);
        Button cancel = dialog.findViewById(R.id.cancel);
        ImageView closeView = dialog.findViewById(R.id.closeView);
        Button btn_skip = dialog.findViewById(R.id.skip);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(comment.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter your message", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    userMessage = comment.getText().toString();
                    SharedPrefsManager.getInstance().setString("cmt", userMessage);
                    // With no magnet chosen, the dialog just closes and no request is sent.
                    if (magnetId == null) {
                    } else {
                        showProgressDialog();

                        // Compared ignoring case, so the "Free" passed by shareMagnet selects
                        // magnetsShare and "Credit" selects cmagnetsShare.
                        if (status.equalsIgnoreCase("free")) {
                            Api.getInstance().call(ApiClient.getInterface().magnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), UniversalFragment.this, 7);
                        } else {
                            Api.getInstance().call(ApiClient.getInterface().cmagnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), UniversalFragment.this, 7);
                        }
                    }
                }
            }
        });
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(comment.getText().toString())) {
                    userMessage = " ";

                } else {
                    userMessage = comment.getText().toString();
                }
                dialog.cancel();
                SharedPrefsManager.getInstance().setString("cmt", userMessage);
                if (magnetId == null) {
                } else {
                    showProgressDialog();

                    if (status.equalsIgnoreCase("free")) {
                        Api.getInstance().call(ApiClient.getInterface().magnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), UniversalFragment.this, 7);
                    } else {
                        Api.getInstance().call(ApiClient.getInterface().cmagnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), UniversalFragment.this, 7);
                    }

                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


    }

    @Override
    public void stickMagnet(String type, String id, String magnetAmount) {
        if (type.equalsIgnoreCase("Free")) {
            showProgressDialog();
            Log.e("id", id);
            Api.getInstance().call(ApiClient.getInterface().stickOnFridge(SharedPrefsManager.getInstance().getString("userId"), id, "F", "0", "0"), this, 16);
        } else if (Integer.parseInt(SharedPrefsManager.getInstance().getString("amt")) >= Integer.parseInt(magnetAmount)) {
            showProgressDialog();
            Log.e("id", id);
            Api.getInstance().call(ApiClient.getInterface().stickOnFridgecredit(
                    SharedPrefsManager.getInstance().getString("userId"), id, "C", "0"), this, 16);

        } else {
            showDialogStick();
        }
    }

    /**
     * Not cancelable, so Back cannot close it and only cancleDialog does; Glide loads the loader
     * drawable into its image.
     */
    private void setProgressDailog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prograss_bar_dialog);
        ImageView img = dialog.findViewById(R.id.loder);
        Glide.with(getActivity()).load(R.drawable.blockloader).into(img);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showProgressDialog() {
        dialog.show();
    }

    /**
     * Called from several callbacks, including after the dialog is already hidden, which
     * Dialog.dismiss allows.
     */
    public void cancleDialog() {
        dialog.dismiss();
    }

    /**
     * Same layout and buttons as showDialog, with wording for sticking instead of sharing.
     */
    public void showDialogStick() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_recieved_magnets);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView massage = dialog.findViewById(R.id.massage);
        massage.setText("You don't have sufficient credits for stick this magnet");
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_okay = dialog.findViewById(R.id.btn_okay);
        btn_okay.setText("Buy credits");
        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Shop()).addToBackStack(null).commit();
            }
        });
        dialog.show();
    }
}
