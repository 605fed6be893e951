/*
 * Lists buyable credit packs from Credit.CreditData items in layout_shop_items rows, showing
 * credits, title and amount on a coloured gradient background. The holder's fields are bound by
 * ButterKnife through the matching ViewBinding class. A tap on the buy card hands the pack to the
 * BuyNow callback, which must be set before a tap.
 */
package com.torvono.mag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvono.mag.R;
import com.torvono.mag.models.Credit;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<Credit.CreditData> creditList;
   /**
    * Public and also settable through setBuyNow. The field is read at tap time, so it may be set
    * after rows are bound.
    */
   public BuyNow buyNow;

    public ShopAdapter.BuyNow getBuyNow() {
        return buyNow;
    }

    public void setBuyNow(ShopAdapter.BuyNow buyNow) {
        this.buyNow = buyNow;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public ShopAdapter(Context mCtx, List<Credit.CreditData> productList) {
        this.mCtx = mCtx;
        this.creditList = productList;
    }

    @Override
    public ShopAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.layout_shop_items, null);
        return new ShopAdapter.ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ShopAdapter.ProductViewHolder holder, int i) {

        // Positions 0 to 3 each get a fixed gradient: gradient_2, gradient3, gradient4 and
        // gradient5. Later positions alternate by parity; for example, 4 gets gradient_2, 5 gets
        // gradient4 and 6 gets gradient_2 again. Every branch sets a background, so a recycled row
        // never keeps its old one.
        if (i == 0) {

            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient_2, null));
        } else if (i == 1) {


            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient3, null));
        } else if (i == 2) {


            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient4, null));

        } else if (i == 3) {

            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient5, null));
        } else if ((i % 2 == 0)) {

            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient_2, null));
        } else {

            holder.relativeGradient.setBackground(
                    ResourcesCompat.getDrawable(mCtx.getResources(), R.drawable.gradient4, null));
        }


        // The background depends only on the position, not on this item.
        final Credit.CreditData product = creditList.get(i);

        holder.credits.setText(product.getCredit());
        holder.name.setText(product.getTitle());
        holder.price.setText(product.getAmount());

        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the amount as the price, mem_cre_id as the product id, and then the
                // credit count, all from the item captured at bind time.
                buyNow.buynow(product.getAmount(),product.getMem_cre_id(),product.getCredit());
            }
        });
    }


    @Override
    public int getItemCount() {
        return creditList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.credits)
        TextView credits;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;

        @BindView(R.id.relativeGradient)
        RelativeLayout relativeGradient;

        @BindView(R.id.buy_now)
          CardView buy;

        public ProductViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the ViewBinding class; a view missing from the
            // row makes this throw.
            ButterKnife.bind(this, view);
        }
    }

    public interface BuyNow{

        void buynow(String price, String productId, String credit);
    }
}
