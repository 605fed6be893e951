package com.torvono.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.torvono.mag.adapter.OwnFridgeItemAdapter;
import com.torvono.mag.models.OwnFridgeMag;
import com.torvono.mag.networks.MessageText;
import com.torvono.mag.networks.MessageText.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void messageToastShowsTheTypesIconAndText() {
        // icons and types are parallel arrays: the toast for types[i] must show icons[i].
        int[] icons = {R.drawable.ic_check_black_24dp, R.drawable.ic_close_black_24dp,
                R.drawable.ic_info_outline_black_24dp, R.drawable.ic_warning_black_24dp};
        MessageType[] types = {MessageType.SUCCESS, MessageType.ERROR, MessageType.INFO, MessageType.WARNING};
        for (int i = 0; i < types.length; i++) {
            // The expected text is "note " followed by the type's string form, such as "note "
            // plus SUCCESS.
            MessageText.info(RuntimeEnvironment.getApplication(), "note " + types[i], types[i]);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            TextView text = toast.getView().findViewById(R.id.toast_text);
            assertEquals("note " + types[i], text.getText().toString());
            ImageView icon = toast.getView().findViewById(R.id.toast_icon);
            // getCreatedFromResId gives the resource id the shown drawable was loaded from, so
            // this compares resources, not bitmaps.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void fridgeItemRowsZoomOnTap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two results, each with only a magnet image name, give the adapter two items.
        OwnFridgeMag fridge = AppController.getGson().fromJson("{\"result\":[{\"magnet\":{\"magnet_img\":\"a.png\"}},"
                + "{\"magnet\":{\"magnet_img\":\"b.png\"}}]}", OwnFridgeMag.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OwnFridgeItemAdapter(activity, fridge.getResult()));
        activity.setContentView(list);
        // The RecyclerView lays out its rows only when the main looper runs; before that,
        // getChildCount would be 0.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());

        // Taps the second row's image; the newest dialog must be showing and hold a PhotoView at
        // imageView.
        list.getChildAt(1).findViewById(R.id.magnet).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.findViewById(R.id.imageView) instanceof PhotoView);
    }
}
