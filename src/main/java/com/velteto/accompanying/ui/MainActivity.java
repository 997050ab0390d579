/*
 * Runs the main screen: a portrait activity with a toolbar, a left drawer and a content frame that
 * shows one fragment, FragmentMicroHot at start. onCreate sets the layout, injects the views,
 * makes the toolbar the action bar with a drawer toggle, and then loads that fragment;
 * replaceFragment later swaps it and closes the drawer. Menu items open the search, record and
 * collection screens with a zoom, or clear the image loader's disc cache. Back exits only when
 * pressed twice within two seconds, and a low-memory signal asks whether to go on.
 */
package com.velteto.accompanying.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.accompanying.R;
import com.velteto.accompanying.app.MyApp;
import com.velteto.accompanying.ui.fragment.FragmentMicroHot;
import com.velteto.accompanying.utils.CommonUtil;

public class MainActivity extends AppCompatActivity {

	/**
	 * Static so other classes can reach it. onCreate sets it to this activity, so it refers to the
	 * most recently created instance; onDestroy clears it.
	 */
	public static Context context; // 上下文对象

	/**
	 * Set in onCreate from the support manager and cleared in onDestroy, so it is null before
	 * creation and after destruction.
	 */
	public static FragmentManager fragmentManager; // fragment管理器
	MyApp app;

	@InjectView(R.id.main_drawer_layout)
	DrawerLayout mDrawerLayout; // 收缩菜单根布局

	@InjectView(R.id.left_menu_layout)
	FrameLayout mMenu; // 收缩菜单布局

	@InjectView(R.id.toolbar)
	Toolbar toolBar;// 标题栏

	private Fragment currentFragment; // 当前Fragment页面
	ActionBarDrawerToggle drawerToggle;

	/**
	 * True for the two seconds after a first back press; a second press while it is set exits.
	 */
	boolean exitPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 设置屏幕方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fragmentManager = getSupportFragmentManager();// 得到Fragment管理器
		setContentView(R.layout.activity_main);// 显示布局文件
		context = this;
		app = new MyApp();

		// 注释绑定
		ButterKnife.inject(this);

		// 设置标题栏
		setSupportActionBar(toolBar);

		// getSupportActionBar now returns the toolbar set just above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("微热点");
		// 设置标题行图标
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.lauch_center));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.lauch_center));
		}

		// 实例化抽屉开关
		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
		// The toggle listens to drawer slides so its toolbar indicator follows the drawer; the
		// shadow is drawn on the start edge.
		mDrawerLayout.setDrawerListener(drawerToggle);
		mDrawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.START);

		// 显示默认Fragment页面
		showDefaultFragment();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and any state restore, so the toggle's indicator matches whether the
		// drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_LOW shows a prompt; other levels reach only the superclass.
		switch (level) {
		case TRIM_MEMORY_RUNNING_LOW:
			new AlertDialog.Builder(this).setMessage("系统内存不足,继续运行可能导致程序退出,\n是否继续?")
					.setNegativeButton("取消", new LowMemoryCancelListener(this)).setPositiveButton("继续", new LowMemoryContinueListener(this)).show();
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If the drawer toggle reports the item as handled, none of the menu actions below run.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;

		switch (item.getItemId()) {
		case R.id.action_settings:
			// action_settings clears the image loader's disc cache and opens nothing.
			ImageLoader.getInstance().getDiscCache().clear();

			break;
		case R.id.action_search:
			startActivityWithAnim(SearchActivity.class);
			break;
		case R.id.fovorite3:
			startActivityWithAnim(RecordActivity.class);
			break;
		case R.id.action_collect_video:
			startActivityWithAnim(CollectionActivity.class);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_view_menu, menu);

		return true;
	}

	/**
	 * 到默认的Fragment页面
	 */
	private void showDefaultFragment() {

		currentFragment = new FragmentMicroHot();
		// 替换第一个fragment后完成
		getSupportFragmentManager().beginTransaction().replace(R.id.left_content_frame, currentFragment).commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 双击BACK键退出
			if (!exitPending) {
				exitPending = true;
				CommonUtil.showShortToast(getApplicationContext(), "再次点击返回键退出");
				// The Handler is made on the UI thread, so the reset runs there 2000 ms later; a
				// second press before then exits.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						exitPending = false;
					}
				}, 2000L);
			} else {
				// exitApp finishes with the zoom-out animation, and the process is then ended at
				// once.
				exitApp();
				System.exit(0);
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 切换Fragment页面
	 */
	public void replaceFragment(Fragment fragment) {

		currentFragment = fragment;
		// A replace removes the previous fragment rather than stacking it, and nothing is added to
		// the back stack.
		getSupportFragmentManager().beginTransaction().replace(R.id.left_content_frame, fragment).commit();

		// mMenu is the drawer view, so this closes the drawer that was opened to pick the page.
		mDrawerLayout.closeDrawer(mMenu);

	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {

		super.overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics would otherwise keep this destroyed activity and its views alive.
		context = null;
		fragmentManager = null;
	}

	public void exitApp() {
		finish();
		overridePendingTransition(0, R.anim.trans_zoom_exit);
	}

	public void startActivityWithAnim(Class<?> cls) {
		Intent intent = new Intent();
		// The application context only names the component; the start goes through this activity,
		// so no new-task flag is needed.
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, 0);
	}

	/**
	 * 内存不足提示的“取消”：退出程序
	 */
	static class LowMemoryCancelListener implements DialogInterface.OnClickListener {
		/**
		 * Kept so that Cancel can close the activity that showed the dialog.
		 */
		private final MainActivity activity;

		LowMemoryCancelListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.exitApp();
		}
	}

	/**
	 * 内存不足提示的“继续”：关闭提示
	 */
	static class LowMemoryContinueListener implements DialogInterface.OnClickListener {

		LowMemoryContinueListener(MainActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

}
