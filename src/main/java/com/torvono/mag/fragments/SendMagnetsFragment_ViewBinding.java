/*
 * Sets SendMagnetsFragment's shimmerRecyclerView and noData fields from views of the inflated
 * layout when constructed, and nulls them again in unbind. The binding holds the fragment until
 * unbind, and unbind works only once per binding.
 */
package com.torvono.mag.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.torvono.mag.R;

/**
 * Binds SendMagnetsFragment's annotated view fields to views in the inflated layout.
 */
public class SendMagnetsFragment_ViewBinding implements Unbinder {
  private SendMagnetsFragment target;

  @UiThread
  public SendMagnetsFragment_ViewBinding(SendMagnetsFragment target, View source) {
    this.target = target;

    // The ids shimmer_recycler_view and noData must exist in source as a ShimmerRecyclerView and a
    // LinearLayout; a missing or mistyped view makes findRequiredViewAsType throw.
    target.shimmerRecyclerView = Utils.findRequiredViewAsType(source, R.id.shimmer_recycler_view, "field 'shimmerRecyclerView'", ShimmerRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMagnetsFragment target = this.target;
    // Repeated unbind calls fail here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's fields no longer point at these views.
    target.shimmerRecyclerView = null;
    target.noData = null;
  }
}
