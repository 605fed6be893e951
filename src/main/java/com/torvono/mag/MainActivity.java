/*
 * Main screen after login. It wires the drawer list, the toggle and the tab bar, and opens on
 * FridgeFragment. The profile request refreshes the stored balance, and a claim request is sent
 * when the intent carries a real "uniqueId". Drawer clicks go to selectItem, which either replaces
 * content_frame directly or calls showTabs. showTabs records menuPosition and selects the first
 * tab, so the tab listener calls tabFragment, which uses menuPosition to pick the fragment.
 */
package com.torvono.mag;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torvono.mag.firebase.InviteContent;
import com.torvono.mag.firebase.InvitePresenter;
import com.torvono.mag.fragments.FridgeFragment;
import com.torvono.mag.fragments.SendMagnetsFragment;
import com.torvono.mag.fragments.Shop;
import com.torvono.mag.fragments.UniversalFragment;
import com.torvono.mag.fragments.magnets.PurchasedFragment;
import com.torvono.mag.fragments.magnets.ReciveFragment;
import com.torvono.mag.fragments.magnets.SharedFragment;
import com.torvono.mag.models.User;
import com.torvono.mag.nav.NavPanelListAdapter;
import com.torvono.mag.networks.base.BaseActivity;
import com.torvono.mag.networks.basenetwork.Api;
import com.torvono.mag.networks.basenetwork.ApiResponseListener;
import com.torvono.mag.networks.database.SharedPrefsManager;
import com.torvono.mag.networks.networking.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the drawer and content_frame. Drawer rows follow NavPanelListAdapter.menus; "Send Magnets"
 * and "My Magnets" show tabs. Replies: 21 for the profile, 22 for the claimed magnet.
 */
public class MainActivity extends BaseActivity implements ApiResponseListener {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private TabLayout tabLayout;
    private ActionBarDrawerToggle drawerToggle;
    private InvitePresenter invitePresenter;
    /**
     * The drawer row whose tabs are showing; onTabSelected picks the tab's fragment from it.
     */
    private int menuPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        tabLayout = findViewById(R.id.tabs);

        // selectItem's cases 0 to 6 assume this adapter's row order.
        drawerList.setAdapter(new NavPanelListAdapter(this, null));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Registering the toggle as a drawer listener keeps its icon in step with the drawer
        // opening and closing. Home-as-up shows the icon whose taps onOptionsItemSelected forwards
        // to the toggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only a newly selected tab swaps the fragment; tapping the current tab again does
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This also runs when showTabs selects tab 0, so the first tab's fragment appears
                // without a user tap.
                showFragment(tabFragment(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The presenter is built once; drawer row 5 uses it only when isAvailable is true.
        invitePresenter = new InvitePresenter("Invite", R.drawable.share, true,
                new InviteContent(getString(R.string.invite_subject), getString(R.string.invite_body), Uri.parse(getString(R.string.invite_link))));

        showFragment(new FridgeFragment());

        String userId = SharedPrefsManager.getInstance().getString("userId");
        // The balance "amt" is what the share and stick checks compare prices against.
        Api.getInstance().call(ApiClient.getInterface().profile(userId), this, 21);

        Bundle bundle = getIntent().getExtras();
        // The claim is skipped when the extra is missing or is "0". RegisterActivity passes "0",
        // so a fresh registration claims nothing.
        if (bundle != null && bundle.containsKey("uniqueId") && !bundle.getString("uniqueId").equals("0")) {
            Api.getInstance().call(ApiClient.getInterface().claimMagnet(userId, bundle.getString("uniqueId")), this, 22);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate makes the toggle icon match the drawer's state, including a
        // restored state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer; other items go to
        // the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectItem(int position) {
        // The drawer closes for every row, including rows that only open a dialog or another
        // screen.
        drawerLayout.closeDrawer(drawerList);
        switch (position) {
            case 0:
                showProfile();
                break;
            case 1:
                // Rows 1 and 2 have no tabs, so a tab bar left from rows 3 or 4 is hidden first.
                hideTabs();
                showFragment(new FridgeFragment());
                break;
            case 2:
                hideTabs();
                showFragment(new Shop());
                break;
            case 3:
                // Rows 3 and 4 do not replace the fragment themselves; selecting the first tab
                // does it.
                showTabs(position, "Near Me", "Universal");
                break;
            case 4:
                showTabs(position, "Purchased", "Received", "Shared");
                break;
            case 5:
                if (invitePresenter.isAvailable) {
                    invitePresenter.sendInvite(this);
                }
                break;
            case 6:
                Intent intent = new Intent(this, WebLinkActivity.class);
                intent.putExtra("link", getString(R.string.help_url));
                startActivity(intent);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Without addToBackStack, Back leaves the activity instead of returning to the previous
        // drawer screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void hideTabs() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs for a drawer row; selecting the first tab shows its fragment.
     */
    private void showTabs(int position, String... titles) {
        // This must be set before a tab is selected, because that selection calls tabFragment,
        // which reads it.
        menuPosition = position;
        tabLayout.removeAllTabs();
        for (String title : titles) {
            // Tabs are added unselected so no fragment swap fires while the tabs are being built.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.getTabAt(0).select();
    }

    /**
     * With menuPosition 3, tab 0 gives SendMagnetsFragment and any other tab gives
     * UniversalFragment. Otherwise tab 0 gives Purchased, 1 gives Recive, and 2 or higher gives
     * Shared.
     */
    private Fragment tabFragment(int tab) {
        if (menuPosition == 3) {
            return tab == 0 ? new SendMagnetsFragment() : new UniversalFragment();
        }
        if (tab == 0) {
            return new PurchasedFragment();
        }
        return tab == 1 ? new ReciveFragment() : new SharedFragment();
    }

    /**
     * Shows the stored user's name and mobile and the balance "amt" in the information dialog.
     */
    private void showProfile() {
        // This reads back the User.Result that login stored under "userdata".
        User.Result user = getGson().fromJson(SharedPrefsManager.getInstance().getString("userdata"), User.Result.class);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by tapping outside it, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.information_dailog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt = dialog.findViewById(R.id.massage);
        // Credits shows the last saved "amt". Until the profile reply is saved, that is whatever
        // an earlier screen stored.
        txt.setText("Name : " + user.getFname() + " " + user.getLname()
                + "\nMobile : " + user.getUser_mobile()
                + "\nCredits : " + SharedPrefsManager.getInstance().getString("amt"));

        Button dialogButton = dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button has other effects and the dialog has no dismiss or cancel
                // listeners, so both close it the same way.
                dialog.dismiss();
            }
        });
        Button dialogOkay = dialog.findViewById(R.id.btn_okay);
        dialogOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(String response, int apiId) {
        // Every reply is logged in full before parsing.
        Log.e("main", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (apiId == 21) {
                if (jsonObject.getString("response").equalsIgnoreCase("true")) {
                    // The balance is replaced only when "response" is "true"; otherwise the
                    // earlier "amt" stays.
                    SharedPrefsManager.getInstance().setString("amt", jsonObject.getString("wallet_amt"));
                }
            }
            if (apiId == 22) {
                // The claim's server message is shown whatever its outcome.
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks a read key, is only logged; nothing changes on
            // screen.
            e.printStackTrace();
        }
    }
}
