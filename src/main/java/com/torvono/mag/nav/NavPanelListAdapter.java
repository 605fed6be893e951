/*
 * Supplies a fixed seven-entry navigation menu to a list view, pairing each label with the icon at
 * the same index in a parallel array. getView inflates a row only when no recycled view is passed
 * in, and keeps that row's image and text views in a holder stored as the view's tag so reused
 * rows skip the lookups.
 */
package com.torvono.mag.nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvono.mag.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavPanelListAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater = null;

  String[] menus = {"My Profile", "My Fridge", "Buy Credits (Shop)", "Send Magnets", "My Magnets", "Earn credits", "Help"};

  /**
   * Must match menus in length and order, since getView reads both arrays with the same position.
   */
  int[] menuImg = {R.drawable.myprofile, R.drawable.myfridge, R.drawable.buycredits, R.drawable.buymagnets, R.drawable.mypurchasedmagnets, R.drawable.share, R.drawable.help};

  public NavPanelListAdapter(Context context, String[] datass) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
    return menus.length;
  }

  @Override
  public Object getItem(int position) {
    return menus[position];
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;

    // A recycled row already carries its holder as a tag, so inflation and lookup happen only for
    // new rows.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.nav_list_template, null);

      holder = new ViewHolder();

      holder.imgMenu = convertView.findViewById(R.id.menu_img);
      holder.txtMenu = convertView.findViewById(R.id.mene_id);

      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.txtMenu.setText(menus[position]);
    holder.imgMenu.setImageResource(menuImg[position]);

    return convertView;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public class ViewHolder {
    CircleImageView imgMenu;
    TextView txtMenu;
  }
}
