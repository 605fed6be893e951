/*
 * Shows the signed-in user's fridge of magnets as a grid the user can reorder, and opens a detail
 * sheet for a tapped magnet. onCreateView requests the list with request code 15. onSuccess parses
 * the reply, switches the empty-state view and passes the results to setMagnets, which inflates
 * one image cell per magnet. A long press starts a drag; DragListener moves the cell to the index
 * under the finger, while startScrolling and stopScrolling scroll the ScrollView near its edges.
 * The sheet's remove button confirms through showDialog and sends request code 17; on success this
 * fragment is replaced by a new instance, which reloads the list.
 */
package com.torvono.mag.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvono.mag.AppController;
import com.torvono.mag.MagnetInformationActivity;
import com.torvono.mag.R;
import com.torvono.mag.WebLinkActivity;
import com.torvono.mag.models.OwnFridgeMag;
import com.torvono.mag.networks.ProgressDailog;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network replies arrive through ApiResponseListener, and requestCode separates the list load
 * (15) from the removal (17).
 */
public class FridgeFragment extends Fragment implements ApiResponseListener {
  @BindView(R.id.grid_layout)
  GridLayout mGrid;

  @BindView(R.id.scroll_view)
  ScrollView mScrollView;

  @BindView(R.id.recieveRecyclerview)
  RecyclerView recieveRecyclerview;

  @BindView(R.id.noData)
  LinearLayout noData;


  /**
   * The running auto-scroll animator, or null when none runs; startScrolling checks it so that
   * only one scroll runs at a time.
   */
  private ValueAnimator mAnimator;
  /**
   * Set to true when an auto-scroll starts and back to false when its animator ends.
   */
  private AtomicBoolean mIsScrolling = new AtomicBoolean(false);
  private ProgressDailog progress;
  /**
   * The ButterKnife binding; unbinding it in onDestroyView sets the bound view fields back to
   * null.
   */
  Unbinder unbinder;

  private FirebaseAnalytics mFirebaseAnalytics ;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_fridge,container,false);
    unbinder=ButterKnife.bind(this,view);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    // With HORIZONTAL orientation, a span count of 3 lays the recycler's items out in three rows
    // that scroll sideways.
    GridLayoutManager mLayoutManager= new GridLayoutManager(getActivity(),3, GridLayoutManager.HORIZONTAL,false);
    recieveRecyclerview.setLayoutManager(mLayoutManager);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Fridge");
    progress = new ProgressDailog(getActivity());
    // The progress dialog shown here is closed in onSuccess, serverError or onFailure, whichever
    // handles request 15.
    progress.showDialog();
    String userId = SharedPrefsManager.getInstance().getString("userId");
    Log.e("user id", userId);
    // The reply comes back to this fragment's callbacks tagged with request code 15.
    Api.getInstance().call(ApiClient.getInterface().ownFridge(userId), FridgeFragment.this, 15);
    return view;
  }



  /**
   * For each result, inflates a grid_item into mGrid, loads the image at the upload base URL plus
   * getMagnetImg, attaches the long-press drag listener and adds the cell. Its click handler reads
   * the position stored under R.id.image, opens the detail sheet when that magnet has a non-null
   * link and otherwise shows a toast.
   */
  public void setMagnets(List<OwnFridgeMag.Result> magnetList) {
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

    for (int i = 0; i < magnetList.size(); i++)
    {

      final View newView =layoutInflater
          .inflate(R.layout.grid_item, mGrid, false);
      ImageView image = newView
          .findViewById(R.id.image);

      // Stores the list index under the R.id.image key.
      image.setTag(R.id.image, i);
      // The launcher drawable shows while the image loads and when loading fails, and every
      // variant of the image is cached on disk.
      RequestOptions options = new RequestOptions()
          .centerCrop()
          .placeholder(R.drawable.launcher)
          .error(R.drawable.launcher)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .priority(Priority.HIGH)
          .dontAnimate()
          .dontTransform();
      Glide.with(FridgeFragment.this)
          .load("https://media.example/uploads/magnet/" + magnetList.get(i).getMagnet().getMagnetImg())
          .apply(options)
          .into(image);

      newView.setOnLongClickListener(
          new LongPressListener());

      mGrid.addView(newView);

      mGrid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getTag(R.id.image) != null) {
            int pos = (Integer) v.getTag(R.id.image);
            // Only a null link is turned away here; an empty link still opens the sheet, and
            // openDetails handles it.
            if (magnetList.get(pos) != null && magnetList.get(pos).getMagnet().getMagnet_link()!=null)
            {
              openDetails(magnetList.get(pos));
              Bundle bundle = new Bundle();
              bundle.putString("item_id", magnetList.get(pos).getMagnet().getMagnetId());
              bundle.putString("item_name", magnetList.get(pos).getMagnet().getMagnetTitle());
              bundle.putString("content_type", "ViewMagnetsDetails");
              // Records an analytics "view_item" event with the magnet's id and title.
              mFirebaseAnalytics.logEvent("view_item", bundle);
            }
            else {
              Toast.makeText(getActivity(), "No data Available",Toast.LENGTH_SHORT).show();

            }
          }
        }
      });
      mScrollView.setSmoothScrollingEnabled(true);
      mGrid.setOnDragListener(new DragListener());
    }
    }


  /**
   * Reorders grid cells while one is being dragged. It returns true for every event, including
   * ACTION_DRAG_STARTED, so the grid keeps getting the rest of the drag's events.
   */
  class DragListener implements View.OnDragListener {
    @Override
    public boolean onDrag(final View v, final DragEvent event) {
      final int action = event.getAction();
      // The local state is the cell that LongPressListener passed to startDrag.
      View draggedView = (View) event.getLocalState();
      switch (action) {
        case DragEvent.ACTION_DRAG_STARTED:
          break;

        case DragEvent.ACTION_DRAG_ENTERED: {
          break;
        }

        case DragEvent.ACTION_DRAG_EXITED: {
          break;
        }

        case DragEvent.ACTION_DROP: {
          // By the time of the drop the cell already sits at its new index, so it only has to be
          // shown again.
          draggedView.setVisibility(View.VISIBLE);
          break;
        }

        case DragEvent.ACTION_DRAG_ENDED: {
          // If no target took the drop, the hidden cell is shown again so that it does not stay
          // invisible.
          if (!event.getResult()) {
            draggedView.setVisibility(View.VISIBLE);
          }
          break;
        }

        case DragEvent.ACTION_DRAG_LOCATION:
          // Hovering over the dragged cell's own area leaves the grid as it is.
          if (draggedView == v) {
            return true;
          }

          int startIndex = calculateNewIndex(event.getX(), event.getY());
          final Rect child = new Rect();
          mScrollView.getHitRect(child);
          int scrollY = mScrollView.getScrollY();

          // Within 250 px of the scroll view's bottom it scrolls toward the grid's full height,
          // within 250 px of its top it scrolls toward 0, and anywhere else it stops. For example,
          // with scrollY 400, bottom 1200 and y 1400, 1000 > 950, so it scrolls down.
          if (event.getY() - scrollY > mScrollView.getBottom() - 250) {
            startScrolling(scrollY, mGrid.getHeight());
          } else if (event.getY() - scrollY < mScrollView.getTop() +250) {
            startScrolling(scrollY, 0);
          } else {
            stopScrolling();
          }
          // Removing the cell and adding it back at startIndex shifts the other cells, so the grid
          // reorders while the drag is still going on.
          mGrid.removeView(draggedView);
          mGrid.addView(draggedView, startIndex);
          break;

        default:
          break;
      }
      return true;
    }
  }

  /**
   * Starts a drag on a long-pressed cell and hides the cell itself, so that only the drag shadow
   * shows.
   */
  static class LongPressListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(final View view) {
      // The clip is an empty plain-text item; the cell itself travels as the drag's local state.
      ClipData.Item item = new ClipData.Item("");
      ClipData clipData = new ClipData("",
                            new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
      view.startDrag(clipData, shadowBuilder, view, 0);
      view.setVisibility(View.INVISIBLE);
      return true;
    }
  }

  @Override
  public void onSuccess(final String data, int requestCode) {
    // Replies are routed by request code; codes other than 15 and 17 are ignored.
    if(requestCode==15)
    {
      Log.e("own fridge", data);
      progress.cancleDialog();
      // The view is gone when the list comes back after the screen was left.
      if (noData == null) return;
      try {
        JSONObject object=new JSONObject(data);
        // The reply's "response" field must equal "true", ignoring case. Otherwise the server's
        // "message" is shown in a toast.
        if(object.getString("response").equalsIgnoreCase("true"))
        {
          OwnFridgeMag mag = AppController.getGson().fromJson(data,OwnFridgeMag.class);
          Log.e("magnet size", String.valueOf(mag.getResult().size()));
          // An empty result list only shows the noData view; setMagnets is not called.
          if(mag.getResult().isEmpty())
          {
              noData.setVisibility(View.VISIBLE);
          }
          else
          {
            noData.setVisibility(View.GONE);
            setMagnets(mag.getResult());
          }

        }
        else
        {
          Toast.makeText(getActivity(),  object.getString("message"),Toast.LENGTH_LONG).show();
        }
      }
      catch (JSONException e) {
        // A JSON error is only printed, and the progress dialog has already been closed.
        e.printStackTrace();
      }

    }
    else if(requestCode==17)
    {
      Log.e("delete own fridge", data);
      progress.cancleDialog();
      try {
        JSONObject object=new JSONObject(data);
        if(object.getString("response").equalsIgnoreCase("true"))
        {

          // dialog is the bottom sheet from openDetails that held the remove button.
          dialog.dismiss();
          // The new instance runs onCreateView again and fetches the list again. Because the
          // transaction is on the back stack, Back returns to the entry before it.
          Fragment fragment = new FridgeFragment();
          FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
          FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
          fragmentTransaction.replace(R.id.content_frame, fragment);
          fragmentTransaction.addToBackStack(null);
          fragmentTransaction.commit();

        }
        else
        {
          Toast.makeText(getActivity(), "Something went wrong",Toast.LENGTH_LONG).show();
        }}
      catch (JSONException e) {
        e.printStackTrace();
      }

    }



  }

  /**
   * Only closes the progress dialog, without telling the user anything.
   */
  @Override

  public void serverError(String errorBody, int code, int requestCode) {
    progress.cancleDialog();

  }

  /**
   * Only closes the progress dialog, without telling the user anything.
   */
  @Override
  public void onFailure(Throwable t, int requestCode) {
    progress.cancleDialog();

  }


  /**
   * Animates the scroll from startY to maxScrollY, unless the two are equal or a scroll is already
   * running. The duration in ms equals the distance, so scrolling from 300 to 0 takes 300 ms, and
   * the overshoot interpolator goes a little past the target before it settles.
   */
  private void startScrolling(int startY, final int maxScrollY) {
    if (startY != maxScrollY && mAnimator == null) {
      mIsScrolling.set(true);
      mAnimator = new ValueAnimator();
      mAnimator.setInterpolator(new OvershootInterpolator());

      // speed
      mAnimator.setDuration(Math.abs(maxScrollY - startY));
      mAnimator.setIntValues(startY, maxScrollY);
      mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          mScrollView.smoothScrollTo(0, (int) animation.getAnimatedValue());
        }
      });
      // ValueAnimator calls onAnimationEnd after cancel too, so stopScrolling also clears
      // mAnimator and lets the next startScrolling begin.
      mAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          mIsScrolling.set(false);
          mAnimator = null;
        }
      });
      mAnimator.start();
    }
  }

  /**
   * Cancels a running auto-scroll; the end listener then resets the state.
   */
  private void stopScrolling() {
    if (mAnimator != null) {
      mAnimator.cancel();
    }
  }

  // maps a drag position to the grid cell index under it, clamped to the last child
  private int calculateNewIndex(float x, float y) {
    int columnCount = mGrid.getColumnCount();
    int cellWidth = mGrid.getWidth() / columnCount;
    int column = (int) (x / cellWidth);
    int rowCount = mGrid.getRowCount();
    int cellHeight = mGrid.getHeight() / rowCount;
    int row = (int) Math.floor(y / cellHeight);
    // For example, a width of 900 over 3 columns gives cells 300 wide, so x 450 is column 1. A
    // height of 600 over 2 rows gives cells 300 high, so y 350 is row 1. The index is 1*3+1 = 4,
    // cut back to 3 if the grid holds four children.
    int index = row * columnCount + column;
    if (index >= mGrid.getChildCount()) {
      index = mGrid.getChildCount() - 1;
    }
    return index;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding sets the bound views to null, and onSuccess checks noData for that when a reply
    // arrives late.
    unbinder.unbind();
    // Closes a progress dialog that is still showing when the view goes away.
    progress.cancleDialog();
  }

  /**
   * The detail sheet that is open; openDetails sets it and onSuccess dismisses it after a removal
   * succeeds.
   */
  BottomSheetDialog dialog;
  /**
   * Builds and shows a bottom sheet for one magnet. It loads the image into the preview and the
   * card, writes the title and location line, fills the fields according to the fridge status and
   * wires the buttons.
   */
  public void openDetails(OwnFridgeMag.Result Mgdetails)
  {
    View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
    Button bCancel = sheetView.findViewById(R.id.cancel);
    Button details = sheetView.findViewById(R.id.details);
    Button remove = sheetView.findViewById(R.id.remove);
    Button information=sheetView.findViewById(R.id.information);
    ImageView imageView=sheetView.findViewById(R.id.imageView);
    ImageView magImage=sheetView.findViewById(R.id.magnet_image);
    CardView cardview=sheetView.findViewById(R.id.cardview);
    TextView recDate = sheetView.findViewById(R.id.recDate);
    TextView fname = sheetView.findViewById(R.id.flname);
    TextView mgoff = sheetView.findViewById(R.id.mgoff);
    TextView greetingmsg = sheetView.findViewById(R.id.greetingmsg);
    TextView masg = sheetView.findViewById(R.id.masg);
    TextView tap = sheetView.findViewById(R.id.tap);
    TextView senDate = sheetView.findViewById(R.id.senDate);
    TextView recOn = sheetView.findViewById(R.id.recOn);
    TextView stickByText = sheetView.findViewById(R.id.srname);
    TextView senderText = sheetView.findViewById(R.id.mfsender);

    LinearLayout recLayout = sheetView.findViewById(R.id.recLayout);
    LinearLayout sendingLayout= sheetView.findViewById(R.id.sendingLayout);


    RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.launcher)
        .error(R.drawable.launcher)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)
        .dontAnimate()
        .dontTransform();
    Glide.with(FridgeFragment.this)
        .load("https://media.example/uploads/magnet/"+Mgdetails.getMagnet().getMagnetImg())
        .apply(options)
        .into(imageView);
    Glide.with(FridgeFragment.this)
        .load("https://media.example/uploads/magnet/"+Mgdetails.getMagnet().getMagnetImg())
        .apply(options)
        .into(magImage);
    // Source strings are parsed with the first two patterns and shown as day, full month name and
    // year. The hh field counts hours 1 to 12. A parse failure leaves the old text in place.
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
     DateFormat displayFormat = new SimpleDateFormat("dd, MMMM yyyy");
    mgoff.setText("("+Mgdetails.getMagnet().getMagnetTitle()+"/"+Mgdetails.getMagnet().getLocation()+")");
    // Status "R" shows the receiver's name and comment, and its created date fills both date
    // fields.
    if(Mgdetails.getFridgeStatus().equalsIgnoreCase("R"))
    {
     greetingmsg.setVisibility(View.VISIBLE);
      fname.setText(Mgdetails.getReceiver().getFname()+" "+Mgdetails.getReceiver().getLname());
      masg.setText(Mgdetails.getReceiver().getSenderComment());
      if (Mgdetails.getReceiver().getCreatedDate() != null) {
        try {
          senDate.setText(displayFormat.format(dateTimeFormat.parse(Mgdetails.getReceiver().getCreatedDate())));

          // Parsing with the date-only pattern works on a full date-time string, because
          // DateFormat.parse reads from the start and need not use the whole text.
          recDate.setText(displayFormat.format(dateFormat.parse(Mgdetails.getReceiver().getCreatedDate())));
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      if(Mgdetails != null)
      {
        if(Mgdetails.getMagnet().getMagnet_link()!=null)
        {
          // An empty link shows a greeting naming the receiver; any other link becomes a blinking,
          // clickable link.
          if(Mgdetails.getMagnet().getMagnet_link().equalsIgnoreCase(""))
          {

            greetingmsg.setText("Greeting from "+Mgdetails.getReceiver().getFname()  +" "+ Mgdetails.getReceiver().getLname());
          }
          else
          {
            setLink(greetingmsg,Mgdetails.getMagnet().getMagnet_link());

          }
        }
      }

    }
    else if(Mgdetails.getFridgeStatus().equalsIgnoreCase("F"))
    {
      // Statuses F, C and P share one layout. The receive row, sender label and message are
      // hidden, the labels use the stick wording, the stored username is shown, and an empty link
      // hides the greeting.
      sendingLayout.setOrientation(LinearLayout.HORIZONTAL);
      recLayout.setVisibility(View.GONE);
      senderText.setVisibility(View.GONE);
      masg.setVisibility(View.GONE);
      recOn.setText("Stick on: ");
      greetingmsg.setText("This is a free Magnet");
      stickByText.setText("Stick By: ");
      fname.setText(SharedPrefsManager.getInstance().getString("username"));

      if(Mgdetails != null)
      {
        if(Mgdetails.getMagnet().getMagnet_link()!=null)
        {
          if(Mgdetails.getMagnet().getMagnet_link().equalsIgnoreCase(""))
          {
            greetingmsg.setVisibility(View.GONE);

          }
          else
          {
            setLink(greetingmsg,Mgdetails.getMagnet().getMagnet_link());

          }
        }
      }
      // The stick_on value is parsed with the date-time pattern and written into the sent-date
      // field.
      if (Mgdetails.getStick_on() != null) {
        try {
          senDate.setText(displayFormat.format(dateTimeFormat.parse(Mgdetails.getStick_on())));


        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    }
    else if(Mgdetails.getFridgeStatus().equalsIgnoreCase("C"))

    {
      sendingLayout.setOrientation(LinearLayout.HORIZONTAL);
      recLayout.setVisibility(View.GONE);
      senderText.setVisibility(View.GONE);
      masg.setVisibility(View.GONE);
      recOn.setText("Stick on: ");
      greetingmsg.setText("This is a free Magnet");
      stickByText.setText("Stick By: ");
      fname.setText(SharedPrefsManager.getInstance().getString("username"));
      if (Mgdetails.getStick_on() != null) {
        try {
          senDate.setText(displayFormat.format(dateTimeFormat.parse(Mgdetails.getStick_on())));
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }

      if(Mgdetails != null)
      {
        if(Mgdetails.getMagnet().getMagnet_link()!=null)
        {
          if(Mgdetails.getMagnet().getMagnet_link().equalsIgnoreCase(""))
          {
            greetingmsg.setVisibility(View.GONE);

          }
          else
          {
            setLink(greetingmsg,Mgdetails.getMagnet().getMagnet_link());

          }
        }
      }
    }
    else if(Mgdetails.getFridgeStatus().equalsIgnoreCase("P"))
    {
      // P uses the same layout as F and C but sets no date.
      sendingLayout.setOrientation(LinearLayout.HORIZONTAL);
      recLayout.setVisibility(View.GONE);
      senderText.setVisibility(View.GONE);
      masg.setVisibility(View.GONE);
      recOn.setText("Stick on: ");
      greetingmsg.setText("This is a free Magnet");
      stickByText.setText("Stick By: ");
      fname.setText(SharedPrefsManager.getInstance().getString("username"));

      if(Mgdetails != null)
      {
        if(Mgdetails.getMagnet().getMagnet_link()!=null)
        {
          if(Mgdetails.getMagnet().getMagnet_link().equalsIgnoreCase(""))
          {
            greetingmsg.setVisibility(View.GONE);

          }
          else
          {
            setLink(greetingmsg,Mgdetails.getMagnet().getMagnet_link());

          }
        }
      }
    }

    // Whatever the status, tapping the large image opens a zoomable view of the same file.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        zoomMagnet(Mgdetails.getMagnet().getMagnetImg());
      }
    });
    // Switches from the card back to the image and opens the zoomable view.
    tap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageView.setVisibility(View.VISIBLE);
        cardview.setVisibility(View.GONE);
        zoomMagnet(Mgdetails.getMagnet().getMagnetImg());
      }
    });
    // Kept in the field so that onSuccess can dismiss it after a removal.
    dialog = new BottomSheetDialog(getActivity());
    dialog.setContentView(sheetView);
    bCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    // Shows the detail card in place of the large image.
    details.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageView.setVisibility(View.GONE);
        cardview.setVisibility(View.VISIBLE);

      }
    });
    remove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for confirmation before any removal request is sent.
        showDialog(Mgdetails.getFridge_id());
      }
    });
    information.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Sends the magnet's content and image file name to MagnetInformationActivity, then logs
        // an analytics event with its id, title and location.
        Intent intent=new Intent(getActivity(),  MagnetInformationActivity.class);
        intent.putExtra("info",Mgdetails.getMagnet().getMagnet_content());
        intent.putExtra("image",Mgdetails.getMagnet().getMagnetImg());
        startActivity(intent);

        Bundle bundle=new Bundle();
        bundle.putString("magnet_id",Mgdetails.getMagnet().getMagnetId());
        bundle.putString("magnet_title",Mgdetails.getMagnet().getMagnetTitle());
        bundle.putString("magnet_location",Mgdetails.getMagnet().getLocation());
        mFirebaseAnalytics.logEvent("view_information_magnets",bundle);
      }
    });
    dialog.show();
  }

  /**
   * Turns the greeting into link text that starts with "Click here>>" and blinks. A tap logs the
   * stored username and the link, then opens WebLinkActivity with the link in its "link" extra.
   */
  private void setLink(TextView greetingmsg, String link) {
    greetingmsg.setText("Click here>>"+link);
    greetingmsg.setTextSize(14);
    greetingmsg.setAllCaps(false);
    // Each fade lasts 350 ms after a 20 ms start offset, and the same TextView comes back.
    final TextView magMsg = (TextView) makeMeBlink(greetingmsg,350,20);
    magMsg.setTextColor(getResources().getColor(R.color.link));
    magMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", SharedPrefsManager.getInstance().getString("username"));
        bundle.putString("website_link", link);
        mFirebaseAnalytics.logEvent("view_advertise_link", bundle);
        Intent intent=new Intent(getActivity(), WebLinkActivity.class);
        intent.putExtra("link",link);
        startActivity(intent);

      }
    });
  }

  /**
   * Starts an alpha fade from invisible to opaque that reverses and repeats without end, so the
   * view blinks until its animation is cleared. It returns the view it was given, for chaining.
   */
  public static View makeMeBlink(View view, int duration, int offset) {

    Animation anim = new AlphaAnimation(0.00f, 1.00f);
    anim.setDuration(duration);
    anim.setStartOffset(offset);
    anim.setRepeatMode(Animation.REVERSE);
    anim.setRepeatCount(Animation.INFINITE);

    view.startAnimation(anim);
    return view;
  }

  /**
   * Shows the image in a PhotoView inside an AlertDialog, with the travel drawable as the loading
   * placeholder.
   */
  public void zoomMagnet(String img)
  {
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    final View dialogView = layoutInflater.inflate(R.layout.dialog_custom_layout, null);
    PhotoView magnetImage=dialogView.findViewById(R.id.imageView);
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.travel)
        .error(R.drawable.launcher)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)
        .dontAnimate()
        .dontTransform();
    Glide.with(FridgeFragment.this)
        .load("https://media.example/uploads/magnet/" +img)
        .apply(options)
        .into(magnetImage);
    alertDialogBuilder.setView(dialogView);
    final AlertDialog dialog = alertDialogBuilder.create();
    dialog.show();
  }

  /**
   * Shows a confirmation dialog that cannot be cancelled, on a transparent window. Cancel closes
   * it; okay closes it, shows the progress dialog and sends a removal request for fridgeId with
   * code 17, which onSuccess handles.
   */
  public void showDialog(String fridgeId) {

    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.confirm_recieved_magnets);


    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView txt = dialog.findViewById(R.id.massage);
    txt.setText("Do you want to remove this magnet from your fridge?");

    Button dialogButton = dialog.findViewById(R.id.btn_cancel);
    dialogButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    Button dialogOkay=dialog.findViewById(R.id.btn_okay);
    dialogOkay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
        progress.showDialog();
        Api.getInstance().call(ApiClient.getInterface().deleteFromOwnFridge(fridgeId), FridgeFragment.this, 17);
      }
    });
    dialog.show();

  }

  /**
   * Shows the given text in a dialog of the same style that cannot be cancelled; both buttons only
   * close it.
   */
  public void showInfoDialog(String info) {

    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.information_dailog);


    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView txt = dialog.findViewById(R.id.massage);
    txt.setText(info);

    Button dialogButton = dialog.findViewById(R.id.btn_cancel);
    dialogButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    Button dialogOkay=dialog.findViewById(R.id.btn_okay);
    dialogOkay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
    dialog.show();

  }
}
