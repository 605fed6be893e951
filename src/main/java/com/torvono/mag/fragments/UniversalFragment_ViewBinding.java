/*
 * ButterKnife binding for UniversalFragment: the constructor finds the list and empty-state views
 * in the inflated layout and assigns them to the fragment's fields. unbind sets them to null and
 * drops the target, so a second call throws IllegalStateException.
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

public class UniversalFragment_ViewBinding implements Unbinder {
  private UniversalFragment target;

  @UiThread
  public UniversalFragment_ViewBinding(UniversalFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view has another type.
    target.shimmerRecyclerView = Utils.findRequiredViewAsType(source, R.id.shimmer_recycler_view, "field 'shimmerRecyclerView'", ShimmerRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniversalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerRecyclerView = null;
    target.noData = null;
  }
}
