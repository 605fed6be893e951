/*
 * Lists the signed-in user's friends and shares the magnet named in the launching intent with the
 * one tapped. onCreate reads the extras and requests the list for the stored "userId". The reply
 * either fills a FriendListAdapter, whose clicks come back through chooseFriend, or shows the
 * no-data view. A click opens a message dialog; confirming it calls share, which sends the magnet,
 * message and friend id. The share reply finishes the screen. A single progress dialog covers both
 * requests and is closed in every callback.
 */
package com.torvono.mag;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvono.mag.adapter.FriendListAdapter;
import com.torvono.mag.models.MyFriend;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.base.BaseActivity;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's friends; tapping one asks for a message and sends the magnet from the extras to
 * that friend. Replies: 8 for the list, 9 for the share.
 */
public class FriendsActivity extends BaseActivity implements ApiResponseListener, FriendListAdapter.friendClick {

    private RecyclerView friendRecyclerview;
    private LinearLayout noData;
    /**
     * One progress dialog serves both requests: it is shown before each call and cancelled in
     * onSuccess, serverError and onFailure.
     */
    private ProgressDailog progress;
    /**
     * Both values are read once from the extras in onCreate; share later sends magnetId and picks
     * its endpoint by status.
     */
    private String magnetId, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        friendRecyclerview = findViewById(R.id.friendRecyclerview);
        noData = findViewById(R.id.noData);
        friendRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        magnetId = getIntent().getStringExtra("magnetId");
        status = getIntent().getStringExtra("status");
        progress = new ProgressDailog(this);
        // The dialog stays up until one of the three listener callbacks for this request cancels
        // it.
        progress.showDialog();
        Api.getInstance().call(ApiClient.getInterface().friendList(SharedPrefsManager.getInstance().getString("userId")), this, 8);
    }

    @Override
    public void chooseFriend(String friendId) {
        // FriendListAdapter reaches this only after onSuccess registers this activity with
        // setFriendClick.
        doComment(friendId);
    }

    /**
     * OK needs a message; skip sends a single space when the box is empty.
     */
    public void doComment(String friendId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The layout is inflated with no parent, so the dialog window supplies its layout
        // parameters.
        alert.setView(LayoutInflater.from(this).inflate(R.layout.comment_dialogbox, null));
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        // The dialog is shown before its views are looked up, because an AlertDialog installs its
        // content view when it is first shown; looking up earlier would return null.
        dialog.show();
        final EditText comment = dialog.findViewById(R.id.comment);
        Button ok = dialog.findViewById(R.id.btn_okay);
        Button cancel = dialog.findViewById(R.id.cancel);
        ImageView closeView = dialog.findViewById(R.id.closeView);
        Button skip = dialog.findViewById(R.id.skip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box only shows a toast, and the dialog stays open so the user can type
                // or choose skip.
                if (TextUtils.isEmpty(comment.getText().toString())) {
                    Toast.makeText(FriendsActivity.this, "Please enter your message", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    share(comment.getText().toString(), friendId);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Text the user typed is still sent on skip; only an empty box becomes " ".
                share(TextUtils.isEmpty(comment.getText().toString()) ? " " : comment.getText().toString(), friendId);
            }
        });
        // Close and cancel both dismiss without sending anything, so the user stays on the list.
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

    private void share(String message, String friendId) {
        progress.showDialog();
        String userId = SharedPrefsManager.getInstance().getString("userId");
        // The comparison ignores case, so "free" and "FREE" also use magnetsShare. Any other
        // status uses cmagnetsShare, and both replies arrive under the same code.
        if (status.equalsIgnoreCase("Free")) {
            Api.getInstance().call(ApiClient.getInterface().magnetsShare(userId, magnetId, message, friendId), this, 9);
        } else {
            Api.getInstance().call(ApiClient.getInterface().cmagnetsShare(userId, magnetId, message, friendId), this, 9);
        }
    }

    @Override
    public void onSuccess(String response, int apiId) {
        Log.e("friends", response);
        // The progress dialog is closed before parsing so that a malformed reply cannot leave it
        // showing.
        progress.cancleDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (apiId == 8) {
                // Only a "response" string equal to "true", in any case, loads the list; any other
                // value shows the no-data view.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    MyFriend friends = getGson().fromJson(response, MyFriend.class);
                    // The friends are read through getCredit. An empty list shows the no-data view
                    // instead of an empty adapter.
                    if (friends.getCredit().size() != 0) {
                        FriendListAdapter adapter = new FriendListAdapter(this, friends.getCredit());
                        friendRecyclerview.setAdapter(adapter);
                        adapter.setFriendClick(this);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
            if (apiId == 9) {
                // The server's message is shown whether the share succeeded or not.
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // Storing wallet_amt as "amt" keeps the balance that MainActivity's profile
                    // dialog shows up to date after the share is paid for.
                    SharedPrefsManager.getInstance().setString("amt", jsonObject.getString("wallet_amt"));
                }
                // The screen closes after every parsed share reply. If "message" or "response" is
                // missing, the JSONException skips this and the screen stays open.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serverError(String responseString, int code, int apiId) {
        // Only the progress dialog is closed, so the list or the share screen stays as it was,
        // with no message.
        progress.cancleDialog();
    }

    @Override
    public void onFailure(Throwable e, int apiID) {
        progress.cancleDialog();
    }
}
