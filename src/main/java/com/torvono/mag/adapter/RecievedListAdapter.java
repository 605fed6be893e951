/*
 * Shows magnets the user has received, one layout_received_list row per RecievedMagnet.Data item,
 * with sender name, greeting, comment, sent and received dates, and the magnet image. Each item
 * nests a sender detail and a magnet detail, and the bind step reads the names, title, location
 * and image name from them. Delete and stick taps go to the deleteClick and stickClick callbacks,
 * which must be set before a tap. An image tap opens zoomMagnet's zoom dialog. All three handlers
 * look their item up by its adapter position at tap time.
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
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecievedListAdapter extends RecyclerView.Adapter<RecievedListAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<com.torvono.mag.models.RecievedMagnet.Data> productList;
    private deleteClick deleteClick;
    private stickClick stickClick;

    public RecievedListAdapter.stickClick getStickClick() {
        return stickClick;
    }

    public void setStickClick(RecievedListAdapter.stickClick stickClick) {
        this.stickClick = stickClick;
    }

    public RecievedListAdapter.deleteClick getDeleteClick() {
        return deleteClick;
    }

    public void setDeleteClick(RecievedListAdapter.deleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    private RequestOptions options;

    /**
     * Keeps the caller's list itself, not a copy, so later changes by the caller appear after the
     * matching notify call.
     */
    public RecievedListAdapter(Context mCtx, List<com.torvono.mag.models.RecievedMagnet.Data> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }


    @Override
    public RecievedListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated without a parent; RecyclerView attaches the returned row.
        View view = inflater.inflate(R.layout.layout_received_list, null);
        return new RecievedListAdapter.ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecievedListAdapter.ProductViewHolder holder, int i) {
        final com.torvono.mag.models.RecievedMagnet.Data magnet = productList.get(i);

        holder.comment.setText(magnet.getSender_comment());
        // The created date has a time part with a 12-hour hh field, while the received date is
        // date-only, so two input patterns are needed. Both are shown as day, full month name and
        // year.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd, MMMM yyyy");
        // Both parses run before either setText, so if either string fails to parse, neither date
        // view changes and only the stack trace is printed.
        try {
            Date date = originalFormat.parse(magnet.getCreated_date());
            Date receivedDate = originalDateFormat.parse(magnet.getRecieveDate());

            holder.sendingDate.setText(targetFormat.format(date));
            holder.recieveDate.setText(targetFormat.format(receivedDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The sender's name is the first name, a space, then the last name; the greeting repeats
        // it after a fixed prefix.
        holder.sendername.setText(magnet.getSender_Detail().getFname() + " " + magnet.getSender_Detail().getLname());
        // Title and location are shown in brackets with a slash between them; for example, title T
        // and location L give "(T/L)".
        holder.nameMgnet.setText("(" + magnet.getMagnet_Detail().getMagnet_title() + "/" + magnet.getMagnet_Detail().getLocation() + ")");
        holder.greeting.setText("Greeting from " + magnet.getSender_Detail().getFname() + " " + magnet.getSender_Detail().getLname());

        // Rebuilt on every bind: the launcher drawable is shown while loading and on error, with
        // full disk caching, high priority, and no animation or transform.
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
                apply(options).into(holder.magnet_image);

        holder.magnet_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler checks the list for null before reading the tap-time position. A
                // removed row reports NO_POSITION, and the tap is then dropped.
                if (productList != null) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    zoomMagnet(productList.get(holder.getAdapterPosition()).getMagnet_Detail().getMagnet_img());
                }

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Passes only the share id of the item at the current position.
                deleteClick.deleteMagnet(productList.get(holder.getAdapterPosition()).getShare_id());

            }
        });

        holder.stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The first argument is always the fixed fridge status "R". The rest are magnet id,
                // sender user id and share id.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                stickClick.stickMagnet("R",productList.get(holder.getAdapterPosition()).getMagnet_Detail().getMagnet_id(),productList.get(holder.getAdapterPosition()).getSender_Detail().getUser_id(),productList.get(holder.getAdapterPosition()).getShare_id());

            }
        });
    }


    /**
     * Does nothing for a null image name. Otherwise it logs the name and shows a dialog whose
     * zoomable PhotoView loads the same URL with the same options as the row image.
     */
    public void zoomMagnet(String magnet_img) {


        if (magnet_img != null) {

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


            // The dialog is created and shown at once, and no reference to it is kept.
            final AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null here.
        return productList.size();
    }

    /**
     * Looks the row views up by id once per holder. Here stick is a TextView, whereas the purchase
     * list uses an ImageView.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView comment, recieveDate, sendingDate, sendername, nameMgnet, greeting, stick;
        ImageView delete, magnet_image;

        public ProductViewHolder(View view) {
            super(view);
            greeting = view.findViewById(R.id.greeting);
            magnet_image = view.findViewById(R.id.magnet_image);
            recieveDate = view.findViewById(R.id.recieveDate);
            sendingDate = view.findViewById(R.id.sendDate);
            comment = view.findViewById(R.id.comment);
            sendername = view.findViewById(R.id.sendername);
            nameMgnet = view.findViewById(R.id.nameMgnet);
            delete = view.findViewById(R.id.delete);
            stick = view.findViewById(R.id.stick);

        }
    }

    /**
     * Receives only the share id of the tapped row.
     */
    public interface deleteClick {
        void deleteMagnet(String shareId);
    }

    public interface stickClick {
        /**
         * Implementations always receive "R" as fridgeStatus from this adapter.
         */
        void stickMagnet(String fridgeStatus, String magnetId,String senderId,String shareId);
    }
}
