/*
 * Shows the signed-in user's purchased magnets in a list and lets each one be stuck on the fridge
 * or shared. onCreateView requests the list, and the fragment registers itself with the list
 * adapter as its stick and share listener. Every network reply comes back through onSuccess, which
 * routes on the request code given when the call was made: 20 for the list, 16 for sticking and 7
 * for a share. Sharing runs from shareMagnet to a choice dialog, then either to FriendsActivity or
 * to the comment dialog. The server's reply to a comment yields an id that shareShort turns into a
 * short link for the system share chooser. One progress dialog is shared by all calls and is
 * closed by whichever reply or error ends the request.
 */
package com.torvono.mag.fragments.magnets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvono.mag.AppController;
import com.torvono.mag.FriendsActivity;
import com.torvono.mag.R;
import com.torvono.mag.adapter.ProductAdapter;
import com.torvono.mag.adapter.PurchaseListAdapter;
import com.torvono.mag.models.PurchaseMagnet;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the network reply listener and as both click listeners of the purchased list, so every
 * callback lands on this one instance.
 */
public class PurchasedFragment extends Fragment implements ApiResponseListener, PurchaseListAdapter.stickClick, ProductAdapter.shareClick {


    /**
     * Created in onCreateView and reused for every request. Each path that ends a request closes
     * it, and onDestroyView closes it as well.
     */
    public ProgressDailog progress;
    @BindView(R.id.shareRecyclerview)
    RecyclerView shareRecyclerview;
    @BindView(R.id.noData)
    LinearLayout noData;
    /**
     * Holds the bindings made in onCreateView. Unbinding sets the bound views to null, which is
     * why a late list reply checks for null before touching them.
     */
    Unbinder unbinder;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set by shareMagnet and read later by buildDynamicLink, which appends it to the preview image
     * path.
     */
    public String magnetImage;
    /**
     * Set by shareMagnet and read by the friends choice in chooseFriends, which uses this field
     * rather than its own parameter.
     */
    public String magnetId;
    /**
     * The last comment accepted in doComment, or a single space when the user skipped with an
     * empty box. The request itself sends the copy saved under "cmt".
     */
    public String userMessage = null;
    /**
     * The long dynamic link most recently built by buildDynamicLink.
     */
    public String path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_purchased_magnet, container, false);
        // Binding has to happen before shareRecyclerview is used on the following lines, because
        // until then the field is null.
        unbinder = ButterKnife.bind(this, root);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Purchased Magnets");
        layoutManager = new LinearLayoutManager(getActivity());
        shareRecyclerview.setLayoutManager(layoutManager);
        progress = new ProgressDailog(getActivity());
        // The dialog shown here is closed by the code-20 branch of onSuccess, or by serverError or
        // onFailure.
        progress.showDialog();
        // The user id is read from shared preferences on each call. The reply is routed back here
        // under code 20.
        Api.getInstance().call(ApiClient.getInterface().purchaseMagnetsList(SharedPrefsManager.getInstance().getString("userId")), this, 20);


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call shareRecyclerview and noData are null, so any reply that arrives later
        // must not touch them.
        unbinder.unbind();
        progress.cancleDialog();
    }

    @Override
    public void onSuccess(String body, int requestCode) {

        Log.e("purchase magnet", body);
        // The three codes are checked in turn with separate ifs. A code that matches none of them
        // is logged and otherwise ignored.
        if (requestCode == 20) {
            progress.cancleDialog();
            // The view is gone when the list comes back after the screen was left.
            if (shareRecyclerview == null) return;
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A body counts as success only when its "response" field reads "true" in any
                // letter case. A missing field throws JSONException, which is only logged, and the
                // dialog has already been closed above.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {

                    // The same body is parsed a second time, now with Gson, into the list model.
                    PurchaseMagnet purchaseMagnet = AppController.getGson().fromJson(body, PurchaseMagnet.class);
                    // With an empty list no adapter is set, so the recycler stays blank and the
                    // noData panel is shown in its place.
                    if (purchaseMagnet.getData().size() != 0) {
                        PurchaseListAdapter adapter = new PurchaseListAdapter(getActivity(), purchaseMagnet.getData());
                        shareRecyclerview.setAdapter(adapter);
                        // Both listeners are set on the new adapter, so taps on rows call
                        // stickMagnet and shareMagnet on this fragment.
                        adapter.setStickClick(this);
                        adapter.setShareClick(this);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The reply to stickMagnet.
        if (requestCode == 16) {
            progress.cancleDialog();
            Log.e("stick mg", body);
            try {
                JSONObject jsonObject = new JSONObject(body);
                // Both outcomes show the server's own "message" text. A body without that field
                // throws, and the exception is only logged.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On success shareShort closes the progress dialog once the short link is built; a refusal
        // or an unreadable reply closes it here.
        if (requestCode == 7) {
            Log.e("UNIQUE ID", body);
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // The server's "result" value becomes the utm_source of the shared link. The
                    // wallet amount is then stored under "amt". If "wallet_amt" is absent,
                    // getString throws after shareShort has already started, and the catch closes
                    // the dialog.
                    shareShort(jsonObject.getString("result"));
                    SharedPrefsManager.getInstance().setString("amt", jsonObject.getString("wallet_amt"));
                } else {
                    progress.cancleDialog();
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                progress.cancleDialog();
                e.printStackTrace();
            }


        }
    }

    /**
     * Closes the dialog for any request code and shows nothing to the user.
     */
    @Override
    public void serverError(String body, int code, int requestcode) {
        progress.cancleDialog();

    }

    @Override
    public void onFailure(Throwable error, int requestcode) {

        // A failed call of any kind only closes the dialog, leaving the screen as it was.
        progress.cancleDialog();
    }

    @Override
    public void stickMagnet(String shareId, String magnetId) {

        progress.showDialog();
        Log.e("id", magnetId);
        // The magnet id goes in the second argument and the share id in the fourth; "P" and "0"
        // are fixed. The reply comes back as code 16.
        Api.getInstance().call(ApiClient.getInterface().stickOnFridge(SharedPrefsManager.getInstance().getString("userId"), magnetId, "P", shareId, "0"), this, 16);
    }

    @Override
    public void shareMagnet(String magnetImage, String magnetId, String priceType, String price, String title) {
        this.magnetImage = magnetImage;
        this.magnetId = magnetId;

        Log.e("magnetImage", this.magnetImage);
        chooseFriends("Free", magnetId);
    }

    /**
     * Shows a dialog with three exits: a new friend leads to doComment with id, existing friends
     * opens FriendsActivity, and close just dismisses. It cannot be dismissed by tapping outside
     * or by back.
     */
    public void chooseFriends(String status, String id) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.choose_friends, null);
        alertadd.setView(dialogView);
        alertadd.setCancelable(false);
        final AlertDialog dialog = alertadd.create();
        dialog.show();
        // The views are looked up only after show(), because that is when the dialog installs its
        // content.
        EditText comment = dialog.findViewById(R.id.comment);
        LinearLayout newFriend = dialog.findViewById(R.id.newfriend);
        LinearLayout friends = dialog.findViewById(R.id.friend);
        ImageView close = dialog.findViewById(R.id.closeView);
        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog is closed before the comment dialog opens, so only one of them
                // is on screen at a time.
                dialog.cancel();
                doComment(id);
            }
        });
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();

                // FriendsActivity receives the magnet id and image stored by shareMagnet together
                // with the status, here always "Free".
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                intent.putExtra("magnetId", magnetId);
                intent.putExtra("magnetImage", magnetImage);
                intent.putExtra("status", status);

                startActivity(intent);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Asks for a message and sends the share request under code 7. Okay requires text, skip
     * accepts an empty box, and close and cancel send nothing. The parameter hides the magnetId
     * field.
     */
    public void doComment(String magnetId) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.comment_dialogbox, null);
        alertadd.setView(dialogView);
        alertadd.setCancelable(false);
        final AlertDialog dialog = alertadd.create();
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        Button ok = dialog.findViewById(R.id.btn_okay);
        Button cancel = dialog.findViewById(R.id.cancel);
        ImageView close = dialog.findViewById(R.id.closeView);
        Button skip = dialog.findViewById(R.id.skip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box keeps the dialog open and only shows a prompt.
                if (TextUtils.isEmpty(comment.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter your message", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    userMessage = comment.getText().toString();
                    // The text is saved under "cmt" and read straight back from preferences for
                    // the request, so both ok and skip send the stored value.
                    SharedPrefsManager.getInstance().setString("cmt", userMessage);
                    // With a null id the dialog still closes, but no request is made and no
                    // progress dialog is shown.
                    if (magnetId != null) {
                        progress.showDialog();
                        Api.getInstance().call(ApiClient.getInterface().magnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), PurchasedFragment.this, 7);
                    }
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(comment.getText().toString())) {
                    // Skipping with an empty box stores and sends a single space rather than an
                    // empty string.
                    userMessage = " ";
                } else {
                    userMessage = comment.getText().toString();
                }
                dialog.cancel();
                SharedPrefsManager.getInstance().setString("cmt", userMessage);

                if (magnetId != null) {
                    progress.showDialog();
                    Api.getInstance().call(ApiClient.getInterface().magnetsShare(SharedPrefsManager.getInstance().getString("userId"), magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"), PurchasedFragment.this, 7);
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Builds the short link asynchronously. The listener is tied to the activity, so it is dropped
     * when that activity stops. The success path closes the progress dialog and opens the share
     * chooser; a failure closes it and says so.
     */
    public void shareShort(String uniqueId) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(buildDynamicLink(uniqueId)))
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri previewLink = task.getResult().getPreviewLink();
                            Log.e("short link", shortLink.toString());
                            Log.e("flow link", previewLink.toString());


                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fridge Magnets");
                            // The short link goes at the end of a fixed plain-text message. For
                            // example, a link ending in /xyz is sent as that message followed by
                            // the full link.
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi, here is a gift for you. Please download the app to see it  " + shortLink.toString());

                            // The dialog is closed before the chooser opens, so it does not sit
                            // over the chooser.
                            progress.cancleDialog();

                            // The chooser is started from the fragment with request code 101, so
                            // any result is delivered to this fragment.
                            PurchasedFragment.this.startActivityForResult(Intent.createChooser(sharingIntent, "Choose any one for sharing"), 101);

                        } else {
                            progress.cancleDialog();
                            Toast.makeText(getActivity(), "Could not create the share link", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Builds the long link synchronously, with no network call. It sets the link domain, the deep
     * link from createShareUri, default Android parameters, and social tags whose image URL is the
     * upload path plus the magnetImage field. It stores the result in path and returns it.
     */
    private String buildDynamicLink(String uniqueId) {
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDynamicLinkDomain("giftboard-links.example")
                .setLink(createShareUri(uniqueId))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Fridge Magnets")
                                .setImageUrl(Uri.parse("https://giftboard.example/uploads/magnet/" + magnetImage))
                                .setDescription("Click to Download: ").build())
                .buildDynamicLink();

        path = dynamicLink.getUri().toString();
        Log.e("path", path);
        return path;
    }

    /**
     * Puts uniqueId into the utm_source query parameter of an http link to the root path. For
     * example, "a1b2" gives "/?utm_source=a1b2". Uri.Builder encodes the value, so a space becomes
     * %20.
     */
    private Uri createShareUri(String uniqueId) {

        Uri.Builder builder = new Uri.Builder()
                .scheme("http")
                .authority("giftboard.example")
                .path("/")
                .appendQueryParameter("utm_source", uniqueId);

        // The builder is built twice, once here and once for the return; both calls give equal Uri
        // values.
        Log.e("uri builder", " " + builder.build());
        return builder.build();

    }
}
