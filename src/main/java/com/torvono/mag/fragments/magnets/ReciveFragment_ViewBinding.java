/*
 * Connects ReciveFragment's two annotated view fields to views in an inflated layout and later
 * clears them. ButterKnife.bind in onCreateView returns this as the Unbinder that onDestroyView
 * calls.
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

public class ReciveFragment_ViewBinding implements Unbinder {
  private ReciveFragment target;

  @UiThread
  public ReciveFragment_ViewBinding(ReciveFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws here, naming the field in the message.
    target.recieveRecyclerview = Utils.findRequiredViewAsType(source, R.id.recieveRecyclerview, "field 'recieveRecyclerview'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciveFragment target = this.target;
    // Unbinding a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recieveRecyclerview = null;
    target.noData = null;
  }
}
