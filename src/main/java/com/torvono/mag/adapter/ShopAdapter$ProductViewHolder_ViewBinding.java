/*
 * Wires ShopAdapter.ProductViewHolder's fields to the views of a row, for the ButterKnife.bind
 * call in that holder's constructor. ButterKnife finds this class from the holder's class name.
 * The constructor fills all five fields, and unbind sets them back to null so the holder drops its
 * view references.
 */
package com.torvono.mag.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvono.mag.R;

public class ShopAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.ProductViewHolder target;

  @UiThread
  public ShopAdapter$ProductViewHolder_ViewBinding(ShopAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the description text, so a missing or wrongly typed view
    // fails with a message that names it. The buy field is bound to the buy_now id.
    target.credits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'credits'", TextView.class);
    target.relativeGradient = Utils.findRequiredViewAsType(source, R.id.relativeGradient, "field 'relativeGradient'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buy'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.ProductViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credits = null;
    target.relativeGradient = null;
    target.name = null;
    target.price = null;
    target.buy = null;
  }
}
