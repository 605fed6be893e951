/*
 * Binds Shop's shimmerRecyclerView from the inflated layout by id, and unbind sets it back to
 * null. Clearing target makes any repeated unbind throw IllegalStateException.
 */
package com.torvono.mag.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.torvono.mag.R;

public class Shop_ViewBinding implements Unbinder {
  private Shop target;

  @UiThread
  public Shop_ViewBinding(Shop target, View source) {
    this.target = target;

    // Fails with an exception when the layout lacks this id or holds another view type.
    target.shimmerRecyclerView = Utils.findRequiredViewAsType(source, R.id.shimmer_recycler_view, "field 'shimmerRecyclerView'", ShimmerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Shop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerRecyclerView = null;
  }
}
