/*
 * Shows the user's purchased magnets in a RecyclerView, one purchase_list row per
 * PurchaseMagnet.Data item in the list given to the constructor. onCreateViewHolder inflates a row
 * and ProductViewHolder keeps its views, then onBindViewHolder fills in the text, loads the image
 * with Glide and attaches click handlers. Stick and share taps go to the stickClick and shareClick
 * callbacks, which must be set through their setters before a row is tapped. A tap on the image
 * instead opens zoomMagnet's dialog inside the adapter.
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
import com.torvono.mag.models.PurchaseMagnet;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<PurchaseMagnet.Data> productList;
    /**
     * Typed by ProductAdapter's callback interface rather than this file's shareClick; the share
     * handler passes it five values.
     */
    private ProductAdapter.shareClick shareClick;
    private deleteClick deleteClick;
    private stickClick stickClick;

    public ProductAdapter.shareClick getShareClick() {
        return shareClick;
    }

    public void setShareClick(ProductAdapter.shareClick shareClick) {
        this.shareClick = shareClick;
    }

    public PurchaseListAdapter.stickClick getStickClick() {
        return stickClick;
    }

    public void setStickClick(PurchaseListAdapter.stickClick stickClick) {
        this.stickClick = stickClick;
    }

    public PurchaseListAdapter.deleteClick getDeleteClick() {
        return deleteClick;
    }

    public void setDeleteClick(PurchaseListAdapter.deleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    private RequestOptions options;

    /**
     * Keeps the caller's list itself, not a copy, so every bind and getItemCount read the caller's
     * current contents; changes show after the matching notify call.
     */
    public PurchaseListAdapter(Context mCtx, List<PurchaseMagnet.Data> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public PurchaseListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated without a parent; RecyclerView attaches the returned row itself.
        View view = inflater.inflate(R.layout.purchase_list, null);
        return new PurchaseListAdapter.ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final PurchaseListAdapter.ProductViewHolder holder, int i) {
        final PurchaseMagnet.Data magnet = productList.get(i);

        holder.credit.setText(magnet.getCredit());
        // An empty location is shown as "Universal List"; any other value is shown as given.
        if (magnet.getLocation().equalsIgnoreCase("")){
            holder.location.setText("Universal List");
        }else {
            holder.location.setText(magnet.getLocation());
        }
        holder.name.setText(magnet.getMagnet_title());

        // Rebuilt on every bind: the launcher drawable serves as both placeholder and error image,
        // both original and transformed data go to the disk cache, and there is no animation or
        // transform.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        // The URL is the fixed uploads path followed by the image name from the item.
        Glide.with(this.mCtx).load("https://magnets.example/uploads/magnet/" + magnet.getMagnet_img()).apply(options).into(holder.magnet_image);
        // The input pattern is year-month-day with a 12-hour hh field, and the output is day, full
        // month name and year. A ParseException only prints the stack trace, so purchaseDate keeps
        // whatever text it already had.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("dd, MMMM yyyy");
        try {
            Date date = originalFormat.parse(magnet.getPurchased_on());

            holder.purchaseDate.setText(targetFormat.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The position is read at tap time instead of using the bind index i, so inserts
                // or removals since binding still pick the right item. NO_POSITION means the row
                // no longer maps to an item, and the tap is dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Passes the share id, then the magnet id, of the item at the current position.
                stickClick.stickMagnet(productList.get(holder.getAdapterPosition()).getShar_id(),productList.get(holder.getAdapterPosition()).getMagnet_id());

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The arguments are image name, magnet id, free status, size and title, in that
                // order, each read again at the current position.
                shareClick.shareMagnet(productList.get(holder.getAdapterPosition()).getMagnet_img(), productList.get(holder.getAdapterPosition()).getMagnet_id(), productList.get(holder.getAdapterPosition()).getFree_status(), productList.get(holder.getAdapterPosition()).getMagnet_size(), productList.get(holder.getAdapterPosition()).getMagnet_title());
            }
        });

        holder.magnet_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the item captured at bind time. Rebinding replaces this listener, so it
                // follows the row's latest item.
                zoomMagnet(magnet.getMagnet_img());
            }
        });
    }


    /**
     * Logs the image name, then shows a dialog whose zoomable PhotoView loads the same URL with
     * the same options as the row. The dialog is created and shown at once, and no reference to it
     * is kept.
     */
    public void zoomMagnet(String magnet_img) {
        Log.e("magnet", magnet_img);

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
     * Looks each row view up by id once, so binds can reuse them.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView purchaseDate, credit, location, name;
        ImageView stick,share,magnet_image;

        public ProductViewHolder(View view) {
            super(view);

            magnet_image = view.findViewById(R.id.magnet_image);
            purchaseDate = view.findViewById(R.id.purchaseDate);
            credit = view.findViewById(R.id.credit);
            stick = view.findViewById(R.id.stick);
            share = view.findViewById(R.id.share);
            location = view.findViewById(R.id.location);
            name = view.findViewById(R.id.name);

        }
    }

    public interface shareClick {
        void shareMagnet(String shareId, String magnetUrl, String shareCount, String isFree);
    }

    public interface deleteClick {
        void deleteMagnet(String shareId);
    }

    public interface stickClick {
        void stickMagnet(String shareId,String magnetId);
    }
}
