/*
 * Displays each of the user's own-fridge magnets as a single image loaded with Glide from the
 * magnet upload path. Tapping an image opens zoomMagnet, which shows the same file in a zoomable
 * PhotoView dialog. The adapter also stores optional stickClick and shareClick callbacks, which
 * callers register through their setters.
 */
package com.torvono.mag.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.R;
import com.torvono.mag.models.OwnFridgeMag;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class OwnFridgeItemAdapter extends RecyclerView.Adapter<OwnFridgeItemAdapter.ProductViewHolder> {


    private Context mCtx;
    /**
     * Held by reference; row count and click lookups both read this list at the time they run.
     */
    private List<OwnFridgeMag.Result> productList;
    private RequestOptions options;
    /**
     * Callback slots filled only through the setters; both stay null until a caller sets them.
     */
    private stickClick stickClick;
    private shareClick shareClick;

    public OwnFridgeItemAdapter.shareClick getShareClick() {
        return shareClick;
    }

    public void setShareClick(OwnFridgeItemAdapter.shareClick shareClick) {
        this.shareClick = shareClick;
    }

    public interface shareClick {
        void shareMagnet(String magnetImg, String freeStatus);
    }

    public void setStickClick(OwnFridgeItemAdapter.stickClick stickClick) {
        this.stickClick = stickClick;
    }

    public interface stickClick {
        void stickMagnet(String magnetImg, String magnetId);
    }

    public OwnFridgeItemAdapter(Context mCtx, List<OwnFridgeMag.Result> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public OwnFridgeItemAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.own_fridge_item, null);
        return new OwnFridgeItemAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OwnFridgeItemAdapter.ProductViewHolder holder, int position) {
        OwnFridgeMag.Result product = productList.get(position);


        // Logs the same address that Glide loads on the next statement, built from the magnet's
        // image file name.
        Log.e("magnet data", "https://app-backend.example/uploads/magnet/" + product.getMagnet().getMagnetImg());
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        Glide.with(mCtx)
                .load("https://app-backend.example/uploads/magnet/" + product.getMagnet().getMagnetImg())
                .apply(requestOptions)
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so rows
                // that moved since binding still open their own image. NO_POSITION (-1) during a
                // removal or pending layout ignores the tap instead of indexing the list with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                zoomMagnet(productList.get(holder.getAdapterPosition()).getMagnet().getMagnetImg());
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Builds a new dialog on every call, loading the given file name from the same upload path as
     * the row image, with identical request options.
     */
    public void zoomMagnet(String magnetImg) {
        Log.e("magnet", magnetImg);
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
        // A null root is enough here because the builder's setView attaches the view to the
        // dialog.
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
        // mCtx must be an Activity with an AppCompat theme for this dialog to show; an application
        // context has no window to attach it to.
        alertDialog.show();
    }

    /**
     * Holds only the magnet image view, found once per inflated item.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.magnet);
        }
    }
}
