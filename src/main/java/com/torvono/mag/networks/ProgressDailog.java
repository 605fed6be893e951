/*
 * Wraps one Dialog built in the constructor: a title-less window with a transparent background
 * that shows the blockloader drawable loaded through Glide. showDialog and cancleDialog only show
 * and dismiss that same dialog.
 */
package com.torvono.mag.networks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvono.mag.R;

/**
 * The loader shown while a request runs. It is not cancelable, so only cancleDialog hides it.
 */
public class ProgressDailog {

    private Dialog dialog;

    public ProgressDailog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, or Android throws because the
        // window content already exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prograss_bar_dialog);
        ImageView loader = dialog.findViewById(R.id.loder);
        Glide.with(context).load(R.drawable.blockloader).into(loader);
        dialog.setCancelable(false);
        // The transparent window background leaves only the layout's own content visible, without
        // the default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog() {
        dialog.show();
    }

    public void cancleDialog() {
        dialog.dismiss();
    }
}
