/*
 * Binds ShareList.Data items into rows that show the sender comment, the sharing date, whether the
 * magnet has been received and by whom, and the magnet image. Each bind formats the created date,
 * picks a status line from the status string, and loads the image through Glide. An image tap
 * opens zoomMagnet's dialog. The delete callback must be set before any delete tap, since the
 * handler calls it directly.
 */
package com.torvono.mag.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.R;
import com.torvono.mag.models.ShareList;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists magnets the user has shared in layout_sharable_list rows. The delete icon reports through
 * deleteClick.
 */
public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<ShareList.Data> productList;
    private  deleteClick deleteClick;

    public ShareListAdapter.deleteClick getDeleteClick() {
        return deleteClick;
    }

    public void setDeleteClick(ShareListAdapter.deleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    private RequestOptions options;
    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes appear after the
     * matching notify call.
     */
    public ShareListAdapter(Context mCtx, List<ShareList.Data> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ShareListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated without a parent; RecyclerView attaches the returned row.
        View view = inflater.inflate(R.layout.layout_sharable_list, null);
        return new ShareListAdapter.ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ShareListAdapter.ProductViewHolder holder, int i) {
        final ShareList.Data magnet = productList.get(i);

        // The comment is always shown after the fixed prefix "Your Message : ".
        holder.comment.setText("Your Message : " + magnet.getSender_comment());

        // The input pattern is year-month-day with a 12-hour hh field; the output is day, full
        // month name and year.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("dd, MMMM yyyy");
        try {
            Date date = originalFormat.parse(magnet.getCreated_date());

            // Set only when parsing succeeds. Otherwise the date is cleared, so a recycled row
            // does not show the earlier item's date.
            holder.date.setText("Sharing Date : " + targetFormat.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText("");
        }

        // Status "0" shows the not-yet-received line. Any other value reads the nested receiver
        // detail and shows its first and last names.
        if (magnet.getStatus().equalsIgnoreCase("0")){
            holder.status.setText("Status : Not Recieved yet");
        }
        else holder.status.setText("Status : Recieved by "+ magnet.getReciver_Detail().getFname()+" "+ magnet.getReciver_Detail().getLname());

        // Rebuilt on every bind, with the same settings the zoom dialog uses.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        // The URL is the fixed uploads path followed by the image name from the nested magnet
        // detail.
        Glide.with(this.mCtx).
                load("https://magnets.example/uploads/magnet/" + magnet.getMagnet_Detail().getMagnet_img()).
                apply(options).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the item captured at this bind. Rebinding replaces the listener, so it
                // follows the row's current item.
                zoomMagnet(magnet.getMagnet_Detail().getMagnet_img());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The delete button reports through deleteClick and passes only the share id of the
                // current item.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                deleteClick.deleteMagnet(productList.get(holder.getAdapterPosition()).getShare_id());

            }
        });
    }



    /**
     * Logs the image name, then shows a dialog whose zoomable PhotoView loads the same URL with
     * the same options as the row. No reference to the dialog is kept after it is shown.
     */
    public void zoomMagnet(String magnet_img) {
        Log.e("magnet",magnet_img);

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
        View view = inflater.inflate(R.layout.dialog_custom_layout, null);
        PhotoView imageView = view.findViewById(R.id.imageView);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        Glide.with(this.mCtx).
                load("https://magnets.example/uploads/magnet/" + magnet_img).
                apply(options).into(imageView);

        alertDialogBuilder.setView(view);


        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null.
        return productList.size();
    }

    /**
     * The constructor looks five of these views up by id, once per holder.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView comment,status,date,textViewPrice;
        ImageView imageView,delete;


        public ProductViewHolder(View view) {
            super(view);
             comment =  view.findViewById(R.id.comment);
             imageView =  view.findViewById(R.id.imageView);
           delete =  view.findViewById(R.id.delete);
           status =  view.findViewById(R.id.status);
           date =  view.findViewById(R.id.date);


        }
    }

    public interface deleteClick{
        void deleteMagnet(String shareId);
    }
}
