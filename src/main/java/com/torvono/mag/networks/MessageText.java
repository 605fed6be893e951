/*
 * Shows a long toast built from a custom layout, placed near the bottom of the screen. The message
 * type chooses the tint of the container background and its icon. A null type skips the switch, so
 * the layout keeps its default background and icon and only the text is set.
 */
package com.torvono.mag.networks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvono.mag.R;

public class MessageText {

  public static void info(Context context, String msg, MessageType type) {

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.toast_layout, null);
    ImageView icon = layout.findViewById(R.id.toast_icon);
    LinearLayout frame_layout = layout.findViewById(R.id.custom_toast_container);
    if (type != null) {

      switch (type) {
        case ERROR:
          // SRC_IN keeps the drawable's shape (its alpha) but replaces its colours, so the
          // background's outline survives the tint.
          frame_layout.getBackground().setColorFilter(Color.parseColor("#D50000"), PorterDuff.Mode.SRC_IN);
          icon.setImageResource(R.drawable.ic_close_black_24dp);
          break;
        case INFO:
          frame_layout.getBackground().setColorFilter(Color.parseColor("#3F51B5"), PorterDuff.Mode.SRC_IN);
          icon.setImageResource(R.drawable.ic_info_outline_black_24dp);
          break;
        case SUCCESS:
          frame_layout.getBackground().setColorFilter(Color.parseColor("#388E3C"), PorterDuff.Mode.SRC_IN);
          icon.setImageResource(R.drawable.ic_check_black_24dp);
          break;
        case WARNING:
          frame_layout.getBackground().setColorFilter(Color.parseColor("#FFA900"), PorterDuff.Mode.SRC_IN);
          icon.setImageResource(R.drawable.ic_warning_black_24dp);
          break;
      }

    }

    TextView toast_text = layout.findViewById(R.id.toast_text);
    toast_text.setText(msg);

    Toast toast = new Toast(context);
    // Bottom gravity with a vertical offset of 250 pixels lifts the toast above the screen's lower
    // edge.
    toast.setGravity(Gravity.BOTTOM, 0, 250);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
  }

  /**
   * Each value picks one colour and icon pair in info.
   */
  public enum MessageType {
    SUCCESS,
    ERROR,
    INFO,
    WARNING
  }
}
