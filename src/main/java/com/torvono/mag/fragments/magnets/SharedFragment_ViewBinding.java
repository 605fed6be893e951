/*
 * Assigns SharedFragment's list and no-data fields from the inflated root by id, and sets them to
 * null on unbind. The fragment checks that null list field to ignore replies that arrive after its
 * view is gone.
 */
package com.torvono.mag.fragments.magnets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvono.mag.R;

/**
 * Hand-written like ReciveFragment_ViewBinding: binds the list and the no-data view by id.
 */
public class SharedFragment_ViewBinding implements Unbinder {
  private SharedFragment target;

  @UiThread
  public SharedFragment_ViewBinding(SharedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has a different view type.
    target.recieveRecyclerview = Utils.findRequiredViewAsType(source, R.id.recieveRecyclerview, "field 'recieveRecyclerview'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedFragment target = this.target;
    // Unbind works only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recieveRecyclerview = null;
    target.noData = null;
  }
}
