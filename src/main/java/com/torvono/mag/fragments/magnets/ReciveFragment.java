/*
 * Lists the magnets the user has received and lets each one be deleted or stuck on the fridge.
 * onCreateView requests the list, and the adapter reports delete and stick taps through
 * deleteMagnet and stickMagnet. Every reply returns to onSuccess keyed by request code: 11 for the
 * list, 12 for a delete and 16 for sticking. One progress dialog spans each request and is closed
 * by the matching reply or by serverError or onFailure.
 */
package com.torvono.mag.fragments.magnets;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvono.mag.AppController;
import com.torvono.mag.R;
import com.torvono.mag.adapter.RecievedListAdapter;
import com.torvono.mag.models.RecievedMagnet;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ReciveFragment extends Fragment implements ApiResponseListener, RecievedListAdapter.deleteClick, RecievedListAdapter.stickClick {

    @BindView(R.id.recieveRecyclerview)
    RecyclerView recieveRecyclerview;
    /**
     * Created in onCreateView and shared by the list, delete and stick requests.
     */
    public ProgressDailog progress;
    @BindView(R.id.noData)
    LinearLayout noData;
    /**
     * unbind() in onDestroyView sets the bound views back to null.
     */
    Unbinder unbinder;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_recive_magnet, container, false);
        unbinder = ButterKnife.bind(this, root);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Received Magnets");
        layoutManager = new LinearLayoutManager(getActivity());
        recieveRecyclerview.setLayoutManager(layoutManager);
        progress = new ProgressDailog(getActivity());
        // The dialog stays up until the code-11 reply or an error arrives.
        progress.showDialog();
        Api.getInstance().call(ApiClient.getInterface().getRecievedMagnetList(SharedPrefsManager.getInstance().getString("userId")), this, 11);

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call recieveRecyclerview and noData are null, so a late list reply must
        // return before touching them.
        unbinder.unbind();
        progress.cancleDialog();
    }

    @Override
    public void onSuccess(String body, int requestCode) {

        Log.e("received ", body);
        if (requestCode == 11) {
            progress.cancleDialog();
            // The view is gone when the list comes back after the screen was left.
            if (recieveRecyclerview == null) return;
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {

                    RecievedMagnet recievedMagnet = AppController.getGson().fromJson(body, RecievedMagnet.class);
                    // With an empty list no adapter is set and the noData panel is shown instead.
                    if (recievedMagnet.getData().size() != 0) {
                        RecievedListAdapter adapter = new RecievedListAdapter(getActivity(), recievedMagnet.getData());
                        recieveRecyclerview.setAdapter(adapter);
                        adapter.setDeleteClick(this);
                        adapter.setStickClick(this);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply whose "response" is not "true" shows a toast rather than the noData
                    // panel.
                    Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The reply to a delete confirmed in showDialog.
        if (requestCode == 12) {
            progress.cancleDialog();
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // A successful delete swaps in a fresh ReciveFragment on the back stack, whose
                    // onCreateView fetches the list again. Pressing back returns to this older
                    // instance with its old list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ReciveFragment()).addToBackStack(null).commit();
                } else {
                    Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The reply to stickMagnet. Either outcome shows the server's "message" text.
        if (requestCode == 16) {
            progress.cancleDialog();
            Log.e("stick mg", body);
            try {
                JSONObject jsonObject = new JSONObject(body);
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
    public void serverError(String body, int code, int requestcode) {
        // Closes the dialog for any request code and shows no message.
        progress.cancleDialog();

    }

    @Override
    public void onFailure(Throwable error, int requestcode) {
        progress.cancleDialog();
    }

    @Override
    public void deleteMagnet(String id) {
        if (id != null) {
            showDialog(id);
        }
    }

    /**
     * The confirmation dialog cannot be cancelled by back or by an outside tap, so only its two
     * buttons close it. The transparent window background lets the layout's own background show.
     */
    public void showDialog(String id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_recieved_magnets);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView message = dialog.findViewById(R.id.massage);
        message.setText("Magnet will be Deleted forever, you can't get it back anymore");
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button okay = dialog.findViewById(R.id.btn_okay);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation closes first, then the progress dialog covers the delete call,
                // whose reply arrives as code 12.
                dialog.cancel();
                progress.showDialog();
                Api.getInstance().call(ApiClient.getInterface().deleteReceiveHistory(id), ReciveFragment.this, 12);
            }
        });

        dialog.show();
    }

    @Override
    public void stickMagnet(String fridgeStatus, String magnetId, String senderId, String shareId) {

        // Both the magnet id and the sender id must be non-null. Unlike PurchasedFragment, the
        // sender id goes in the fourth argument and the share id in the fifth.
        if (magnetId != null && senderId != null) {
            progress.showDialog();
            Log.e("id", magnetId);
            Api.getInstance().call(ApiClient.getInterface().stickOnFridge(SharedPrefsManager.getInstance().getString("userId"), magnetId, fridgeStatus, senderId, shareId), this, 16);
        }
    }
}
