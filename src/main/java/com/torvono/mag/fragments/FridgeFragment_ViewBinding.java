/*
 * Fills FridgeFragment's four bound view fields from its inflated layout and sets them back to
 * null on unbind.
 */
package com.torvono.mag.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvono.mag.R;

public class FridgeFragment_ViewBinding implements Unbinder {
  private FridgeFragment target;

  /**
   * Finds each id in source and casts it. A missing view or one of the wrong type throws, with the
   * field's name in the message.
   */
  @UiThread
  public FridgeFragment_ViewBinding(FridgeFragment target, View source) {
    this.target = target;

    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGrid'", GridLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.recieveRecyclerview = Utils.findRequiredViewAsType(source, R.id.recieveRecyclerview, "field 'recieveRecyclerview'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  /**
   * Sets the four fields to null. A second call throws IllegalStateException, because the target
   * has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FridgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrid = null;
    target.mScrollView = null;
    target.recieveRecyclerview = null;
    target.noData = null;
  }
}
