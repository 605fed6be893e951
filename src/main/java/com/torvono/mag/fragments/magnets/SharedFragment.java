/*
 * Lists the magnets the signed-in user has shared and lets them delete one. onCreateView binds the
 * views, sets the title and requests the list for the stored "userId". Rows reach deleteMagnet
 * through ShareListAdapter's callback, and a confirmation dialog then sends the delete. A
 * successful delete swaps in a new instance of this fragment. One progress dialog covers both
 * requests, and onDestroyView unbinds the views and closes it.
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
import com.torvono.mag.adapter.ShareListAdapter;
import com.torvono.mag.models.ShareList;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the magnets the user has shared. Replies are routed by request code: 13 for the list, 14
 * for delete.
 */
public class SharedFragment extends Fragment implements ApiResponseListener, ShareListAdapter.deleteClick {

    @BindView(R.id.recieveRecyclerview)
    RecyclerView recieveRecyclerview;
    /**
     * One dialog serves both requests and is cancelled in every callback and in onDestroyView.
     */
    public ProgressDailog progress;
    @BindView(R.id.noData)
    LinearLayout noData;
    Unbinder unbinder;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_shared_magnet, container, false);
        // Binding right after inflating fills the list and no-data fields. The unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, root);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Shared Magnets");
        layoutManager = new LinearLayoutManager(getActivity());
        recieveRecyclerview.setLayoutManager(layoutManager);
        progress = new ProgressDailog(getActivity());
        progress.showDialog();
        // The list arrives later in onSuccess, by which time the user may have left this screen.
        Api.getInstance().call(ApiClient.getInterface().shareList(SharedPrefsManager.getInstance().getString("userId")), this, 13);

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the list field to null, which the list reply checks before touching
        // views.
        unbinder.unbind();
        // Closing here keeps the dialog from outliving the fragment's view.
        progress.cancleDialog();
    }

    @Override
    public void onSuccess(String body, int requestCode) {

        Log.e("shared ", body);
        if (requestCode == 13) {
            // The dialog is closed before the view check, so it closes even when the reply is
            // ignored.
            progress.cancleDialog();
            // The view is gone when the list comes back after the screen was left.
            if (recieveRecyclerview == null) return;
            try {
                JSONObject jsonObject = new JSONObject(body);
                // Any "response" other than "true" shows a generic toast and leaves the list
                // empty.
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {

                    ShareList shareList = AppController.getGson().fromJson(body, ShareList.class);
                    // An empty list shows the no-data view and sets no adapter.
                    if (shareList.getData().size() != 0) {
                        ShareListAdapter adapter = new ShareListAdapter(getActivity(), shareList.getData());
                        recieveRecyclerview.setAdapter(adapter);
                        // The delete callback is attached right after the adapter, before any row
                        // can be tapped.
                        adapter.setDeleteClick(this);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 14) {
            // The delete reply closes the progress dialog before its outcome is read.
            progress.cancleDialog();
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // A fresh instance replaces this one, which reloads the list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SharedFragment()).addToBackStack(null).commit();
                } else {
                    Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void serverError(String body, int code, int requestcode) {
        // Server errors only close the progress dialog; the list stays as it was, with no message.
        progress.cancleDialog();

    }

    @Override
    public void onFailure(Throwable error, int requestcode) {
        progress.cancleDialog();
    }

    @Override
    public void deleteMagnet(String shareId) {
        // A null id opens no dialog, so no delete request is made.
        if (shareId != null) {
            showDialog(shareId);
        }
    }

    /**
     * The dialog cannot be cancelled from outside. Only "okay" sends the delete request (code 14).
     */
    public void showDialog(String id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_recieved_magnets);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView message = dialog.findViewById(R.id.massage);
        message.setText("Shared magnet will be Deleted forever, you can't get it back anymore");
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button okay = dialog.findViewById(R.id.btn_okay);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and sends nothing.
                dialog.dismiss();
            }
        });
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes first, then the progress dialog is shown while the delete for
                // this share id runs. The reply returns to this fragment instance.
                dialog.cancel();
                progress.showDialog();
                Api.getInstance().call(ApiClient.getInterface().deleteShare(id), SharedFragment.this, 14);
            }
        });

        dialog.show();
    }
}
