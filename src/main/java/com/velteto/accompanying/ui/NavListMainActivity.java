/*
 * Hosts the app's main screen: a portrait-locked drawer layout whose navigation list switches the
 * fragment shown in the container. onCreate binds the views and runs init to set up the toolbar,
 * drawer shadow, list adapter and first fragment. It then registers a broadcast receiver, which
 * onDestroy unregisters. switchContent maps a list position to a fragment and a toolbar title and
 * closes the drawer. The options menu opens the drawer or other screens, or clears the disk cache,
 * and the back key needs two presses within two seconds to leave.
 */
package com.velteto.accompanying.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.adapter.NavListAdapter;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.ui.fragment.FragmentAboutVeltetoWeb;
import com.velteto.accompanying.ui.fragment.FragmentAccompanyingToolKit;
import com.velteto.accompanying.ui.fragment.FragmentBookShelf;
import com.velteto.accompanying.ui.fragment.FragmentMicroHot;
import com.velteto.accompanying.ui.fragment.FragmentMicroLiveNews;
import com.velteto.accompanying.ui.fragment.FragmentMicroMsg;
import com.velteto.accompanying.ui.fragment.FragmentMicroVideo;
import com.velteto.accompanying.ui.fragment.FragmentQiMing;
import com.velteto.accompanying.ui.fragment.FragmentVeltetoWeb;
import com.velteto.accompanying.ui.fragment.FragmentVip;
import com.velteto.accompanying.ui.fragment.FragmentVisit;
import com.velteto.accompanying.ui.fragment.FragmentYoungMan;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.io.IOException;

public class NavListMainActivity extends BaseActivity {

    @InjectView(R.id.nav_list)
    ListView mMenuListView;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.main_toolbar)
    Toolbar toolBar;
    /**
     * Set by the first back press and cleared two seconds later; while it is true, the next back
     * press falls through to the default handling.
     */
    private boolean isExit;
    /**
     * Shows the "result" extra as a short toast for broadcasts carrying the action registered in
     * onCreate; it is only active between onCreate and onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.vidic.ShowMessage")) {
                Toast.makeText(context, intent.getStringExtra("result"), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Filled by init and reused by switchContent to set the title, so switchContent relies on init
     * having run.
     */
    ActionBar actionBar = null;
    private NavListAdapter adapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nav_list);
        ButterKnife.inject(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // init must follow ButterKnife.inject, since it uses the injected toolbar, drawer and
        // list.
        init();
        IntentFilter intentFilter = new IntentFilter("com.vidic.ShowMessage");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected int setMenuId() {
        return R.menu.main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button shows the menu icon set in init, so it opens the drawer instead
                // of navigating up.
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.action_search:
                goSlidActivity(SearchActivity.class);
                break;
            case R.id.action_collection:
                goSlidActivity(CollectionActivity.class);
                break;
            case R.id.read_record:
                goSlidActivity(RecordActivity.class);
                break;
            case R.id.action_clean:
                try {
                    // Clears the disk cache; a failure is only printed, and the screen stays
                    // unchanged.
                    DiskLruCacheHelper.getInstance().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press in a window is intercepted: it shows a hint toast and
        // schedules isExit to reset after 2000 ms. Any other key, or a back press before the
        // reset, goes to the default handler, which normally closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExit) {
            isExit = true;
            CommonUtil.showShortToast(getApplicationContext(), "再次点击返回键退出");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returns false without calling super, so the first back press does not close the
        // activity.
        return false;
    }

    /**
     * Positions 0 to 11 each pick one fragment singleton and a title string; for example, position
     * 5 shows the bookshelf fragment titled by menu_txt_book. Any other position replaces nothing
     * but still sets the menu_micro_hot title and closes the drawer.
     */
    public void switchContent(int position) {
        String title = getStrByResId(R.string.menu_micro_hot);

        switch (position) {
            case 0:
                showFragment(FragmentMicroHot.getInstance());
                title = getStrByResId(R.string.menu_micro_hot);
                break;
            case 1:
                showFragment(FragmentYoungMan.getInstance());
                title = getStrByResId(R.string.menu_qingyinghui);
                break;
            case 2:
                showFragment(FragmentMicroLiveNews.getInstance());
                title = getStrByResId(R.string.menu_micro_live);
                break;
            case 3:
                showFragment(FragmentMicroVideo.getInstance());
                title = getStrByResId(R.string.menu_micro_video);
                break;
            case 4:
                showFragment(FragmentAccompanyingToolKit.getInstance());
                title = getStrByResId(R.string.menu_tools_kit);
                break;
            case 5:
                showFragment(FragmentBookShelf.getInstance());
                title = getStrByResId(R.string.menu_txt_book);
                break;
            case 6:
                showFragment(FragmentMicroMsg.getInstance());
                title = getStrByResId(R.string.menu_science_point);
                break;
            case 7:
                showFragment(FragmentVeltetoWeb.getInstance());
                title = getStrByResId(R.string.menu_science_web);
                break;
            case 8:
                showFragment(FragmentQiMing.getInstance());
                title = getStrByResId(R.string.menu_qiming);
                break;
            case 9:
                showFragment(FragmentVip.getInstance());
                title = getStrByResId(R.string.menu_vip);
                break;
            case 10:
                showFragment(FragmentAboutVeltetoWeb.getInstance());
                title = getStrByResId(R.string.share_to_friend);
                break;
            case 11:
                showFragment(FragmentVisit.getInstance());
                title = getStrByResId(R.string.menu_visit);
                break;

        }
        actionBar.setTitle(title);

        colseDrawer();
    }

    /**
     * Closes the drawer only if the navigation list is currently shown in it, so calling it with
     * the drawer closed does nothing.
     */
    public void colseDrawer() {
        if (mDrawerLayout.isDrawerOpen(mMenuListView)) {
            mDrawerLayout.closeDrawer(mMenuListView);
        }
    }

    /**
     * Order matters: the toolbar must become the support action bar before getSupportActionBar can
     * return it for configuring.
     */
    private void init() {
        setSupportActionBar(toolBar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//决定左上角的图标是否可以点击
            actionBar.setTitle("微热点");
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actiob_bar_bg));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        }
        mDrawerLayout.setDrawerShadow(R.drawable.draw_layout_shadow, GravityCompat.START);
        adapter = new NavListAdapter(this);
        mMenuListView.setAdapter(adapter);

        initFragmentList();
    }

    /**
     * Replaces whatever fragment is in the container, so only one section is shown at a time. The
     * transaction is not added to the back stack, so back does not return to the previous section.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    void initFragmentList() {
        // Uses replace, as a screen recreated from saved state already holds its restored
        // fragment; the drawer starts on 微热点 either way. Later switches go through showFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, FragmentMicroHot.getInstance()).commit();
    }

}
