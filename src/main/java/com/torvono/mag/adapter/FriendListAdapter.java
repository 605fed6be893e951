/*
 * Fills RecyclerView cards from a MyFriend.Credit list, showing each friend's name and a
 * Glide-loaded profile image fetched from the backend base address plus the friend's profile path.
 * Each bind replaces the card's click listener, and that listener hands the friend's user id to
 * the friendClick callback.
 */
package com.torvono.mag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.R;
import com.torvono.mag.models.MyFriend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists friends with their name and profile picture. Tapping a card passes that friend's user id
 * to friendClick.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ProductViewHolder> {


    private Context mCtx;
    /**
     * Kept by reference, not copied, so the caller's list and this adapter see the same entries;
     * getItemCount reads its size on every call.
     */
    private List<MyFriend.Credit> productList;
    private RequestOptions options;
    /**
     * Must be set through setFriendClick before any card is tapped, because the click handler
     * calls it without a null check.
     */
    private friendClick friendClick;

    public FriendListAdapter.friendClick getFriendClick() {
        return friendClick;
    }

    public void setFriendClick(FriendListAdapter.friendClick friendClick) {
        this.friendClick = friendClick;
    }

    public interface friendClick {
        void chooseFriend(String friendId);
    }

    public FriendListAdapter(Context mCtx, List<MyFriend.Credit> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public FriendListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root element are not applied,
        // and RecyclerView supplies default layout params.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_friend, null);
        return new FriendListAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendListAdapter.ProductViewHolder holder, int position) {
        MyFriend.Credit product = productList.get(position);
        // First and last names are joined by one space; a null part appears as the text "null"
        // through string concatenation.
        holder.name.setText(product.getFname() + " " + product.getLname());

        // Uses the launcher icon both while loading and on failure, keeps every cached variant on
        // disk, loads at high priority and skips the fade-in.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();
        Glide.with(mCtx)
                .load("https://app-backend.example/" + product.getProfile())
                .apply(requestOptions)
                .into(holder.magnet_image);

        // The listener captures this bind's product, and a recycled holder gets a new listener on
        // every bind, so a tap always reports the friend last bound to that card.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendClick.chooseFriend(product.getUser_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Looks up the name, image and card views once per inflated item so that later binds reuse
     * them.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView magnet_image;
        CardView cardview;

        public ProductViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            magnet_image = itemView.findViewById(R.id.magnet_image);
            cardview = itemView.findViewById(R.id.cardview);
        }
    }
}
