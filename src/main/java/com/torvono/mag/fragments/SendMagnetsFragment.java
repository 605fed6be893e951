/*
 * Lists magnets near the device's location and lets the user share a magnet with a friend or stick
 * it on their fridge. onCreateView asks for location permission, builds and connects a
 * GoogleApiClient and checks the device's location settings. Once coordinates are known, from
 * SharedPrefs or a first location fix, the near-me request goes out with request code 6. onSuccess
 * routes each server reply by its code: 6 fills the list, 7 returns a share id that becomes a
 * Firebase dynamic link, and 16 reports a stick. One progress dialog serves every call; it is
 * shown before each request and dismissed in the callbacks.
 */
package com.torvono.mag.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.torvono.mag.models.Product;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives location-client callbacks, location updates, server replies through
 * ApiResponseListener, and share and stick taps from ProductAdapter, so every asynchronous result
 * lands back in this one instance.
 */
public class SendMagnetsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ApiResponseListener, ProductAdapter.shareClick, ProductAdapter.stickClick {
    /**
     * Holds the ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Becomes null once onDestroyView unbinds, which is why onSuccess checks it before touching
     * the list.
     */
    @BindView(R.id.shimmer_recycler_view)
    ShimmerRecyclerView shimmerRecyclerView;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Built in onConnected for continuous updates; it is separate from the local request used only
     * for the settings check.
     */
    private LocationRequest mLocationRequest;
    /**
     * Created once in onCreateView behind a null check, connected there and again in every
     * onStart, and disconnected in onDestroy; a failed connection swaps in a fresh, unconnected
     * instance.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Coordinates as strings, filled from the last known location or from updates, and passed to
     * the near-me call in updateUI.
     */
    private String lat, lon;
    public Context context;
    /**
     * The single progress dialog shared by all requests; setProgressDailog must build it before
     * showProgressDialog or cancleDialog is called.
     */
    private Dialog dialog;
    /**
     * Text typed in the comment dialog; it is also written to SharedPrefs under "cmt", and the
     * share call reads it back from there.
     */
    private String userMessage = null;
    private static final int REQUEST_INVITE = 100;
    /**
     * Last long dynamic link built by buildDynamicLink.
     */
    private String path;
    /**
     * magnetImage and magnetId are set by shareMagnet and read later by the dialogs, the link
     * builder and the friends screen.
     */
    private String magnetImage = null;
    List<Product> productList;
    private String magnetId = null;
    /**
     * Title from the last shareMagnet tap, sent only with the share analytics event.
     */
    private String magnet_title;
    /**
     * Location of the first magnet in the last list reply, reused in the share analytics event.
     */
    private String magnetLocation;
    /**
     * Request code passed with the fine-location permission prompt and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_FINE_LOCATION = 100;
    Location mLastLocation;

    @BindView(R.id.noData)
    LinearLayout noData;

    /**
     * Lets updateUI send the near-me request only on the first call; it is never set back to true,
     * so later fixes in the same instance only log.
     */
    private boolean isFirstTime = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the list layout and binds the annotated views before anything reads them.
        View rootView = inflater.inflate(R.layout.fragment_by_magnets, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Builds the progress dialog before any callback, including the settings check below, can
        // try to show it.
        setProgressDailog();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Keeps the host activity as the context used for the comment and friends dialogs, and as
        // the Activity that shareShort casts it to.
        context = getActivity();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Send Magnets");
        //Runtime Permission
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The prompt runs only when neither fine nor coarse location is granted, and it asks
            // for fine location only.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                //Prompting the user for permission.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_FINE_LOCATION);

            } else {
                //Prompting the user for permission.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_FINE_LOCATION);
            }
        }
        //If ApiClient is Null
        if (mGoogleApiClient == null) {
            // Registers this fragment for connection callbacks and failures; the client is built
            // only when none exists yet.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            // Starts connecting at once so that onConnected can fetch a location; onStart calls
            // connect again afterwards.
            mGoogleApiClient.connect();
            // This request exists only to describe the needs to the settings check: high accuracy,
            // a 30 s interval and a 5 s fastest interval.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks the settings dialog to show without offering the user a "never" choice.
            builder.setAlwaysShow(true);

            // Checks asynchronously whether the device's location settings meet the request above;
            // the answer arrives in onResult.
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            //Creating dialog box for location request
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result
                            .getLocationSettingsStates();
                    switch (status.getStatusCode()) {

                        // Settings are satisfied, so the list is requested from the coordinates
                        // saved on an earlier run; on a first run nothing is stored yet, and the
                        // request waits for updateUI.
                        case LocationSettingsStatusCodes.SUCCESS:
                            Log.e("SUCCESS", "SUCCESS");
                            if (SharedPrefsManager.getInstance().getString("lat") != null &&
                                    SharedPrefsManager.getInstance().getString("long") != null) {
                                showProgressDialog();
                                Api.getInstance().call(ApiClient.getInterface().magnetsNearMe(
                                        SharedPrefsManager.getInstance().getString("lat"),
                                        SharedPrefsManager.getInstance().getString("long")
                                ), SendMagnetsFragment.this, 6);
                            }

                            break;
                        // Settings can be fixed by the user, so the system dialog is launched from
                        // the activity with request code 1000; a SendIntentException is ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.e("RESOLUTION_REQUIRED", "RESOLUTION_REQUIRED");

                            try {
                                status.startResolutionForResult(getActivity(), 1000);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        // Settings cannot be changed here; this is only logged, and the list
                        // depends on stored coordinates or a later fix.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Log.e("CHANGE_UNAVAILABLE", "CHANGE_UNAVAILABLE");
                            break;
                    }
                }
            });
        }
        //Setting up Shimmer layout
        shimmerRecyclerView.setHasFixedSize(true);
        // The shimmer placeholder stays on screen until onSuccess for code 6 hides it.
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        shimmerRecyclerView.showShimmerAdapter();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so late server replies must check for that.
        unbinder.unbind();
        // Dismisses the progress dialog so it does not outlive the view.
        cancleDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reads the first grant result for the location prompt; an empty result array, as on an
        // interrupted request, is skipped.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_FINE_LOCATION: {
                if (grantResults.length > 0) {
                    int locationPermission = grantResults[0];
                }
            }
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Continuous updates use high accuracy every 5 s, a shorter interval than the settings
        // check used.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5000);

        // Without either location permission the method returns before asking for updates or the
        // last location, so the list can then come only from stored coordinates.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each new fix is delivered to onLocationChanged on this fragment.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);


        // The last known location can be null, for example when no fix has been made yet, in which
        // case only later updates fill lat and lon.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            lat = String.valueOf(mLastLocation.getLatitude());
            lon = String.valueOf(mLastLocation.getLongitude());
            // Saving under "lat" and "long" lets onResume and the settings success path request
            // the list later without waiting for a fix.
            SharedPrefsManager.getInstance().setString("lat", lat);
            SharedPrefsManager.getInstance().setString("long", lon);
            updateUI();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unlike onConnected, these fixes are not saved to SharedPrefs, so stored coordinates stay
        // at the value from connection time.
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
        updateUI();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The replacement client is only built here; it connects on the next onStart.
        buildGoogleApiClient();
    }

    /**
     * Synchronized on the fragment, so concurrent callers cannot interleave while the client field
     * is replaced.
     */
    synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start; the matching disconnect is in onDestroy.
        mGoogleApiClient.connect();
    }


    @Override
    public void onResume() {
        super.onResume();


        // Re-requests the list each time the fragment resumes, as long as coordinates were stored
        // before; the settings check may send the same request, and each reply rebuilds the
        // adapter.
        if (SharedPrefsManager.getInstance().getString("lat") != null && SharedPrefsManager.getInstance().getString("long") != null) {
            showProgressDialog();
            Api.getInstance().call(ApiClient.getInterface().magnetsNearMe(SharedPrefsManager.getInstance().getString("lat"), SharedPrefsManager.getInstance().getString("long")), this, 6);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the location client with the fragment; the updates registered in onConnected go
        // with it.
        mGoogleApiClient.disconnect();
    }


    /**
     * Logs the coordinates when both are set, then sends the near-me request only on the first
     * call.
     */
    void updateUI() {
        if (lat != null && lon != null) {
            Log.e("lat", lat);
            Log.e("lon", lon);
        }

        // Example: onConnected finds a last location and sends the request; each onLocationChanged
        // about every 5 s afterwards only logs.
        if (isFirstTime) {
            showProgressDialog();
            Api.getInstance().call(ApiClient.getInterface().magnetsNearMe(lat, lon), this, 6);
            isFirstTime = false;
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        Log.e("Magnets near me", response);
        if (requestCode == 6) {
            // The dialog is dismissed before the view check, so it never stays up when the screen
            // is already gone.
            cancleDialog();
            // The view is gone when the list comes back after the screen was left.
            if (shimmerRecyclerView == null) return;
            shimmerRecyclerView.hideShimmerAdapter();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The reply must carry a "response" field equal to "true", in any case; a missing
                // field throws JSONException, which is only printed, leaving an empty list with
                // the shimmer already hidden.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // The whole reply is mapped by Gson into MagNetNearMe; its magnet list feeds a
                    // new adapter on every reply.
                    MagNetNearMe info = AppController.getGson().fromJson(response, MagNetNearMe.class);
                    ProductAdapter mAdapter = new ProductAdapter(getActivity(), info.getMagnet());
                    shimmerRecyclerView.setAdapter(mAdapter);
                    // Tap callbacks are attached after setAdapter so that taps reach shareMagnet
                    // and stickMagnet here.
                    mAdapter.setShareClick(this);
                    mAdapter.setStickClick(this);
                    // Keeps the first magnet's location for the share analytics event logged in
                    // shareShort.
                    magnetLocation = info.getMagnet().get(0).getLocation();
                    //Adding the new location event
                    Bundle eventAttributes = new Bundle();
                    // Logs user id, user name and the first magnet's location as a
                    // "magnets_available_near_location" event.
                    eventAttributes.putString("user_id", SharedPrefsManager.getInstance().getString("userId"));
                    eventAttributes.putString("user_name", SharedPrefsManager.getInstance().getString("username"));
                    eventAttributes.putString("user_location", info.getMagnet().get(0).getLocation());
                    mFirebaseAnalytics.logEvent("magnets_available_near_location", eventAttributes);
                    noData.setVisibility(View.GONE);
                } else {
                    // A reply whose "response" is not "true" shows the empty-state view instead of
                    // the list.
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // On success the "result" value becomes the utm_source of the share link, and "wallet_amt"
        // replaces the stored "amt" that shareMagnet and stickMagnet compare prices against.
        if (requestCode == 7) {
            Log.e("UNIQUE ID", response);
            cancleDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    shareShort(jsonObject.getString("result"));
                    SharedPrefsManager.getInstance().setString("amt", jsonObject.getString("wallet_amt"));
                } else {
                    // A failed share shows the server's "message" text.
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // Either outcome of the stick request shows the server's "message" as a toast.
        if (requestCode == 16) {
            cancleDialog();
            Log.e("stick mg", response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void serverError(String response, int code, int requestCode) {
        cancleDialog();
        Log.e("serverError", "" + requestCode);
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        cancleDialog();
        Log.e("onFailure", "" + t.toString());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("successss", "sucess");
        if (requestCode == 101) {
            //After choose the medium for sharing
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), "Share successfully!!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the long dynamic link locally, with no network call: it wraps createShareUri(source),
     * adds Android parameters and social preview tags whose image URL ends in magnetImage, stores
     * the result in path and returns it.
     */
    private String buildDynamicLink(String source) {
        // Create a dynamic link using a builder-style API
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()

                .setDynamicLinkDomain("share.links.example")
                .setLink(createShareUri(source))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Fridge Magnets")
                                .setImageUrl(Uri.parse("https://app-host.example/uploads/magnet/" + magnetImage))
                                .setDescription("Click to Download: ")
                                .build())
                .buildDynamicLink();
        Uri dynamicUri = dynamicLink.getUri();
        path = dynamicUri.toString();
        Log.e("path", path);
        return path;
    }

    /**
     * Asks Firebase to shorten the long link asynchronously; the listener is tied to context as an
     * Activity, which holds because context was set from getActivity().
     */
    public void shareShort(String source) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(buildDynamicLink(source)))
                .buildShortDynamicLink()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // On success, builds a plain-text ACTION_SEND intent whose body ends with
                        // the short link.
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
                            // The dialog was already dismissed when the code 7 reply arrived;
                            // dismissing again before the chooser opens has no further effect.
                            cancleDialog();
                            // Request code 101 lets onActivityResult recognise the chooser's
                            // return.
                            startActivityForResult(Intent.createChooser(intent, "Choose any one for sharing"), 101);

                            //Adding the event for the shared magnet
                            Bundle eventAttributes = new Bundle();
                            // The event combines magnetId and magnet_title from the last
                            // shareMagnet tap with magnetLocation from the list reply.
                            eventAttributes.putString("magnet_id", magnetId);
                            eventAttributes.putString("magnet_location", magnetLocation);
                            eventAttributes.putString("magnet_name", magnet_title);
                            eventAttributes.putString("content_type", "magnet");
                            mFirebaseAnalytics.logEvent("share_by_location", eventAttributes);

                        } else {
                            // Shortening failed, so no chooser opens and no share event is logged.
                            Toast.makeText(context, "Could not create the share link", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Builds an http URL at the site root carrying source as utm_source; for example, source
     * "abc123" gives the root URL with "?utm_source=abc123".
     */
    private Uri createShareUri(String source) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("http")
                .authority("app-host.example")
                .path("/")
                .appendQueryParameter("utm_source", source);
        Log.e("uri builder", " " + builder.build());
        return builder.build();

    }

    /**
     * Shown when a paid share costs more than the stored credits; "Buy credits" replaces
     * content_frame with the Shop screen and adds it to the back stack, so Back returns here.
     */
    public void showDialog() {
        final Dialog dailog = new Dialog(getActivity());
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.setCancelable(false);
        dailog.setContentView(R.layout.confirm_recieved_magnets);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView massage = dailog.findViewById(R.id.massage);
        massage.setText("You don't have sufficient credits for sharing this magnet");
        Button btn_cancel = dailog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();

            }
        });
        Button btn_okay = dailog.findViewById(R.id.btn_okay);
        btn_okay.setText("Buy credits");
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.cancel();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Shop()).addToBackStack(null).commit();

            }
        });
        dailog.show();
    }

    /**
     * Same flow as showDialog, but raised from stickMagnet and worded for sticking.
     */
    public void showDialogStick() {
        final Dialog dailog = new Dialog(getActivity());
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.setCancelable(false);
        dailog.setContentView(R.layout.confirm_recieved_magnets);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView massage = dailog.findViewById(R.id.massage);
        massage.setText("You don't have sufficient credits for stick this magnet");
        Button btn_cancel = dailog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();

            }
        });
        Button btn_okay = dailog.findViewById(R.id.btn_okay);
        btn_okay.setText("Buy credits");
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.cancel();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Shop()).addToBackStack(null).commit();

            }
        });
        dailog.show();
    }

    /**
     * Collects an optional message and then sends the share request with code 7; "free" in any
     * case calls magnetsShare, and any other status calls cmagnetsShare.
     */
    public void doComment(String status) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alert.setView(layoutInflater.inflate(R.layout.comment_dialogbox, null));
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        // The child views are looked up only after show(), because the dialog's content is set up
        // then.
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        Button ok = dialog.findViewById(R.id.btn_okay);
        Button cancel = dialog.findViewById(R.id.cancel);
        ImageView closeView = dialog.findViewById(R.id.closeView);
        Button skip = dialog.findViewById(R.id.skip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Send" refuses an empty message and keeps the dialog open until text is entered.
                if (TextUtils.isEmpty(comment.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter your message", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    userMessage = comment.getText().toString();
                    // The message is stored under "cmt" and read back from there for the request.
                    SharedPrefsManager.getInstance().setString("cmt", userMessage);
                    // Nothing is sent while magnetId is null, that is, before any shareMagnet tap.
                    if (magnetId != null) {
                        showProgressDialog();
                        if (status.equalsIgnoreCase("free")) {
                            Api.getInstance().call(ApiClient.getInterface().magnetsShare(
                                    SharedPrefsManager.getInstance().getString("userId"),
                                    magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"
                            ), SendMagnetsFragment.this, 7);
                        } else {
                            Api.getInstance().call(ApiClient.getInterface().cmagnetsShare(
                                    SharedPrefsManager.getInstance().getString("userId"),
                                    magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"
                            ), SendMagnetsFragment.this, 7);
                        }

                    }
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(comment.getText().toString())) {
                    // "Skip" sends the typed text if there is any, otherwise a single space, so
                    // the message sent is never empty.
                    userMessage = " ";
                } else {
                    userMessage = comment.getText().toString();
                }
                dialog.cancel();
                SharedPrefsManager.getInstance().setString("cmt", userMessage);
                if (magnetId != null) {
                    showProgressDialog();
                    if (status.equalsIgnoreCase("free")) {
                        Api.getInstance().call(ApiClient.getInterface().magnetsShare(
                                SharedPrefsManager.getInstance().getString("userId"),
                                magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"
                        ), SendMagnetsFragment.this, 7);
                    } else {
                        Api.getInstance().call(ApiClient.getInterface().cmagnetsShare(
                                SharedPrefsManager.getInstance().getString("userId"),
                                magnetId, SharedPrefsManager.getInstance().getString("cmt"), "0"
                        ), SendMagnetsFragment.this, 7);
                    }

                }
            }
        });
        // Closing, like cancel below, dismisses the dialog without sending anything.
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

    /**
     * Asks whether to share with a new or an existing friend; status is passed on unchanged to
     * doComment or to FriendsActivity.
     */
    public void chooseFriends(String status) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alert.setView(layoutInflater.inflate(R.layout.choose_friends, null));
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        LinearLayout newFriend = dialog.findViewById(R.id.newfriend);
        LinearLayout existingFriend = dialog.findViewById(R.id.friend);
        ImageView closeView = dialog.findViewById(R.id.closeView);
        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // A new friend goes through the message and dynamic-link flow.
                doComment(status);


            }
        });
        existingFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // An existing friend is chosen in FriendsActivity, which receives the magnet id,
                // image and status as extras.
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
     * Non-cancelable, so Back cannot dismiss it while a request is pending; Glide plays the
     * animated loader drawable, and the window background is made transparent.
     */
    private void setProgressDailog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prograss_bar_dialog);
        ImageView loader = dialog.findViewById(R.id.loder);
        Glide.with(getActivity()).load(R.drawable.blockloader).into(loader);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the shared dialog; callers pair it with cancleDialog in a server callback.
     */
    public void showProgressDialog() {
        dialog.show();

    }

    /**
     * Dismisses the shared dialog; every reply path for codes 6, 7 and 16 calls it.
     */
    public void cancleDialog() {

        dialog.dismiss();
    }

    /**
     * Decides the share route: a "Free" price type opens chooseFriends("Free"), otherwise the
     * stored "amt" and price are compared as integers, and both must parse or parseInt throws. For
     * example, "amt" 50 and price 30 give "Credit", while "amt" 20 opens the buy-credits dialog.
     */
    @Override
    public void shareMagnet(String magnetImage, String magnetId, String priceType, String price, String title) {
        Log.e("all detail", priceType);
        Log.e("all price", price);
        if (priceType.equalsIgnoreCase("Free")) {
            chooseFriends("Free");
        } else if (Integer.parseInt(SharedPrefsManager.getInstance().getString("amt")) >= Integer.parseInt(price)) {
            chooseFriends("Credit");

        } else {
            showDialog();
        }
        // These fields are set after the dialog opens but before any of its buttons can be
        // pressed, so the later clicks see the tapped magnet.
        this.magnetImage = magnetImage;
        this.magnetId = magnetId;
        this.magnet_title = title;
        Log.e("magnetImage", this.magnetImage);
    }

    @Override
    public void stickMagnet(String type, String id, String price) {
        if (type.equalsIgnoreCase("Free")) {
            showProgressDialog();
            Log.e("id", id);
            Api.getInstance().call(ApiClient.getInterface().stickOnFridge(
                    SharedPrefsManager.getInstance().getString("userId"),
                    id, "F", "0", "0"

            ), this, 16);
        } else if (Integer.parseInt(SharedPrefsManager.getInstance().getString("amt")) >= Integer.parseInt(price)) {
            showProgressDialog();
            Log.e("id", id);
            Api.getInstance().call(ApiClient.getInterface().stickOnFridgecredit(
                    SharedPrefsManager.getInstance().getString("userId"),
                    id, "C", "0"

            ), this, 16);
        } else {
            showDialogStick();
        }


    }
}
