/*
 * Lists nearby magnets, each with its title, location, an optional "Limited on" end date, a
 * background image and the magnet image, all loaded from the magnet upload path. Tapping the image
 * opens a zoomable dialog. The share and stick icons pass the clicked row's fields to the
 * shareClick and stickClick callbacks. Every click handler looks up its row through the holder's
 * current adapter position, so the shown data and the data passed always come from the same list
 * entry. Both callbacks must be set before a tap, because the handlers call them without a null
 * check.
 */
package com.torvono.mag.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.R;
import com.torvono.mag.models.MagNetNearMe;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {


    private Context mCtx;
    private List<MagNetNearMe.Magnet> productList;
    private RequestOptions options;
    /**
     * Overwritten with "Free" or "notFree" on every bind, so it describes only the row bound most
     * recently, not any row currently on screen.
     */
    private String Status = null;
    private stickClick stickClick;
    private shareClick shareClick;

    public ProductAdapter.shareClick getShareClick() {
        return shareClick;
    }

    public void setShareClick(ProductAdapter.shareClick shareClick) {
        this.shareClick = shareClick;
    }

    public interface shareClick {
        void shareMagnet(String magnetImg, String magnetId, String freeStatus, String magnetSize, String magnetTitle);
    }

    public void setStickClick(ProductAdapter.stickClick stickClick) {
        this.stickClick = stickClick;
    }

    public interface stickClick {
        void stickMagnet(String freeStatus, String magnetId, String magnetSize);
    }

    public ProductAdapter(Context mCtx, List<MagNetNearMe.Magnet> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_products, null);
        return new ProductAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {
        MagNetNearMe.Magnet product = productList.get(position);
        holder.textViewTitle.setText(product.getMagnet_title());
        holder.location.setText(product.getLocation());

        // An available_from value of "0000-00-00" hides the limited row. Any other value shows the
        // row and formats available_to, not available_from.
        if (product.getAvailable_from().equalsIgnoreCase("0000-00-00")) {
            holder.Limitedlayout.setVisibility(View.GONE);
        } else {
            holder.Limitedlayout.setVisibility(View.VISIBLE);

            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The output has a two-digit day, a comma, the full month name and a four-digit year;
            // with no locale given, the month name follows the device's default locale.
            DateFormat targetFormat = new SimpleDateFormat("dd, MMMM yyyy");
            // Non-lenient parsing rejects out-of-range fields such as month 13 with ParseException
            // instead of rolling them into the next year.
            originalFormat.setLenient(false);
            try {
                // The text is set only when parsing succeeds. An end date that is empty, malformed
                // or the "0000-00-00" placeholder hides the limited row instead.
                Date date = originalFormat.parse(product.getAvailable_to());
                 // Visibility is set again on every bind, so a recycled holder never keeps a
                 // previous row's hidden or shown state.
                 holder.LimitedDate.setText("Limited on : "+targetFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.Limitedlayout.setVisibility(View.GONE);
            }
        }

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        // Both branches load credit_file into the background view; the free status only decides
        // which Status value is stored.
        if (product.getFree_status().equalsIgnoreCase("Free")) {
            Glide.with(mCtx)
                    .load("https://app-backend.example/uploads/magnet/" + product.getCredit_file())
                    .apply(requestOptions)
                    .into(holder.background);

            Status = "Free";
        } else {
            Glide.with(mCtx)
                    .load("https://app-backend.example/uploads/magnet/" + product.getCredit_file())
                    .apply(requestOptions)
                    .into(holder.background);
            Status = "notFree";
        }
        Glide.with(mCtx)
                .load("https://app-backend.example/uploads/magnet/" + product.getMagnet_img())
                .apply(requestOptions)
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives while the row has no position (NO_POSITION, -1) is ignored,
                // so the list is never indexed with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                zoomMagnet(productList.get(holder.getAdapterPosition()).getMagnet_img());
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The arguments are passed in the order image, id, free status, size and title,
                // all taken from the row at its current position.
                shareClick.shareMagnet(productList.get(holder.getAdapterPosition()).getMagnet_img(), productList.get(holder.getAdapterPosition()).getMagnet_id(), productList.get(holder.getAdapterPosition()).getFree_status(), productList.get(holder.getAdapterPosition()).getMagnet_size(), productList.get(holder.getAdapterPosition()).getMagnet_title());
            }
        });
        holder.stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The argument order here is free status, id and size, which differs from
                // shareMagnet, so callers must match each interface's own order.
                stickClick.stickMagnet(productList.get(holder.getAdapterPosition()).getFree_status(), productList.get(holder.getAdapterPosition()).getMagnet_id(), productList.get(holder.getAdapterPosition()).getMagnet_size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Opens a new dialog on each call, loading the given file name into a PhotoView with the same
     * options as the list images.
     */
    public void zoomMagnet(String magnetImg) {
        Log.e("magnet", magnetImg);
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
        final View dialogView = inflater.inflate(R.layout.dialog_custom_layout, null);
        PhotoView imgview = dialogView.findViewById(R.id.imageView);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        Glide.with(mCtx)
                .load("https://app-backend.example/uploads/magnet/" + magnetImg)
                .apply(requestOptions)
                .into(imgview);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // mCtx must be an Activity with an AppCompat theme for the dialog to attach to a window
        // and show.
        alertDialog.show();
    }

    /**
     * Finds every row view once per inflated item; background is bound to the background2 id in
     * the item layout.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, location, LimitedDate;
        ImageView imageView, share, stick, background;
        LinearLayout Limitedlayout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            imageView = itemView.findViewById(R.id.imageView);
            share = itemView.findViewById(R.id.share);
            stick = itemView.findViewById(R.id.stick);
            background = itemView.findViewById(R.id.background2);
            LimitedDate = itemView.findViewById(R.id.LimitedDate);
            Limitedlayout = itemView.findViewById(R.id.Limitedlayout);
        }
    }
}
