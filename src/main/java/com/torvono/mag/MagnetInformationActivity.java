/*
 * Shows the magnet whose image file name and information text arrive as the "image" and "info"
 * extras. Glide loads the name, appended to the uploads base URL, into the ImageView, and shows
 * the launcher drawable while loading and on error.
 */
package com.torvono.mag;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.networks.base.BaseActivity;

/**
 * Shows a magnet's image and information text, both passed as extras.
 */
public class MagnetInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnet_information);
        ImageView image = findViewById(R.id.magnet_image);
        TextView info = findViewById(R.id.info);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.launcher)
                .error(R.drawable.launcher);
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the screen
        // is destroyed.
        Glide.with(this)
                .load("https://media.example/uploads/magnet/" + getIntent().getStringExtra("image"))
                .apply(options)
                .into(image);
        info.setText(getIntent().getStringExtra("info"));
    }
}
