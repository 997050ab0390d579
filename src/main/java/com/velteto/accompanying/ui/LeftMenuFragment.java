/*
 * Side menu that swaps the page shown by the hosting MainActivity and marks which entry is
 * current. onCreateView wires eleven entries to onClick and starts with only the home entry
 * selected. It also adds a red-dot badge to each of three entries whose server update time is
 * later than the time the user last opened it. onClick stores that opening time in
 * SharedPreferences for those three entries. switchPage then replaces the fragment, sets the
 * action bar title and moves the selected state. onAttach must run before any click, since
 * switchPage does nothing while mainActivity is null.
 */
package com.velteto.accompanying.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.readystatesoftware.viewbadger.BadgeView;
import com.velteto.accompanying.R;
import com.velteto.accompanying.app.MyApp;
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
import com.velteto.accompanying.ui.fragment.FragmentYoungMan;
import com.velteto.accompanying.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 侧边菜单
 */
public class LeftMenuFragment extends Fragment implements OnClickListener {
	private Context context;
	/**
	 * Set in onAttach by casting the host activity. A host of any other type throws
	 * ClassCastException there.
	 */
	private MainActivity mainActivity;
	/**
	 * Menu entries found in onCreateView. switchPage compares the clicked view against each one by
	 * reference to decide which entry to select.
	 */
	private View homeItem;// 首页
	private View jingyingItem;// 精英
	private View txtItem;// 资讯
	private View videoItem;// 视频
	private View menuItem5;
	private View menuItem6;
	private View menuItem7;
	private View menuItem8;
	private View menuItem9;
	private View menuItem11;
	private View menuItem10;
	/**
	 * Each badge is created only if isNewContent was true when the view was built, so any of the
	 * three may stay null.
	 */
	private BadgeView jingyingBadge;
	private BadgeView txtBadge;
	private BadgeView videoBadge;
	/**
	 * isNewContent reads the server update info through this, passing the activity on each call.
	 */
	private MyApp myApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = new MyApp();
	}

	/**
	 * Runs after onCreate, so myApp exists when isNewContent is called below. Badges are worked
	 * out once per view creation, so a later server update shows no dot until the view is rebuilt.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_menu_left, container,
				false);
		context = root.getContext();

		homeItem = root.findViewById(R.id.home_item);
		homeItem.setOnClickListener(this);
		// Only home starts selected. switchPage moves the selection afterwards.
		homeItem.setSelected(true);

		jingyingItem = root.findViewById(R.id.jingying_item);
		jingyingItem.setOnClickListener(this);
		// A red dot at the entry's top left on a transparent background. The two blocks below
		// repeat this with their own keys and badge fields.
		if (isNewContent("dtmJingying")) {
			jingyingBadge = new BadgeView(getActivity(), jingyingItem);
			jingyingBadge.setBadgePosition(BadgeView.POSITION_TOP_LEFT); // 设置显示位置
			jingyingBadge.setBackgroundColor(Color.TRANSPARENT);
			jingyingBadge.setText("●");
			jingyingBadge.setTextColor(Color.RED);
			jingyingBadge.setTextSize(12);
			jingyingBadge.show();
		}

		txtItem = root.findViewById(R.id.zixun_item);
		txtItem.setOnClickListener(this);
		if (isNewContent("dtmTxt")) {
			txtBadge = new BadgeView(getActivity(), txtItem);
			txtBadge.setBadgePosition(BadgeView.POSITION_TOP_LEFT); // 设置显示位置
			txtBadge.setBackgroundColor(Color.TRANSPARENT);
			txtBadge.setText("●");
			txtBadge.setTextColor(Color.RED);
			txtBadge.setTextSize(12);
			txtBadge.show();
		}

		videoItem = root.findViewById(R.id.video_item);
		videoItem.setOnClickListener(this);
		if (isNewContent("dtmVideo")) {
			videoBadge = new BadgeView(getActivity(), videoItem);
			videoBadge.setBadgePosition(BadgeView.POSITION_TOP_LEFT); // 设置显示位置
			videoBadge.setBackgroundColor(Color.TRANSPARENT);
			videoBadge.setText("●");
			videoBadge.setTextColor(Color.RED);
			videoBadge.setTextSize(12);
			videoBadge.show();
		}

		menuItem5 = root.findViewById(R.id.menu_item_5);
		menuItem5.setOnClickListener(this);
		menuItem6 = root.findViewById(R.id.menu_item_6);
		menuItem6.setOnClickListener(this);
		menuItem7 = root.findViewById(R.id.menu_item_7);
		menuItem7.setOnClickListener(this);
		menuItem8 = root.findViewById(R.id.menu_item_8);
		menuItem8.setOnClickListener(this);
		menuItem9 = root.findViewById(R.id.menu_item_9);
		menuItem9.setOnClickListener(this);
		menuItem11 = root.findViewById(R.id.menu_item_11);
		menuItem11.setOnClickListener(this);
		menuItem10 = root.findViewById(R.id.menu_item_10);
		menuItem10.setOnClickListener(this);
		return root;
	}

	/**
	 * 比较本地保存的查看时间与服务端更新时间，判断是否有新内容
	 */
	private boolean isNewContent(String field) {
		// Without update info, no entry gets a badge.
		if (myApp.getUpdateInfo(getActivity()) == null) {
			return false;
		}
		// Must match the pattern onClick stores with and the server's dtm* values; numeric fields
		// also parse single-digit values, as in the default's day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both dates stay null if parsing fails or the key is none of the three. The final check
		// then returns false.
		Date viewedDate = null;
		Date updateDate = null;

		// The key names both the SharedPreferences entry that onClick writes and the field read
		// from the update info.
		if (field.equals("dtmJingying")) {
			try {
				// If nothing is stored yet, the fallback string is parsed instead. The badge then
				// shows only if the update time is later than that fallback.
				viewedDate = formatter.parse((String) SharedPreferencesUtil.get(
						getActivity(), "dtmJingying", "2222-10-1 00:00:00"));
				// An empty server time means no update is known for this entry, so no badge.
				if (myApp.getUpdateInfo(getActivity()).dtmJingying.equals("")) {
					return false;
				} else {
					updateDate = formatter.parse(myApp.getUpdateInfo(getActivity()).dtmJingying);
				}
			} catch (ParseException e) {
				// A malformed stored or server time is only logged. The null date that remains
				// makes the method return false.
				e.printStackTrace();
			}
		} else if (field.equals("dtmVideo")) {
			try {
				viewedDate = formatter.parse((String) SharedPreferencesUtil.get(
						getActivity(), "dtmVideo", "2222-10-1 00:00:00"));
				if (myApp.getUpdateInfo(getActivity()).dtmVideo.equals("")) {
					return false;
				} else {
					updateDate = formatter.parse(myApp.getUpdateInfo(getActivity()).dtmVideo);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (field.equals("dtmTxt")) {
			try {
				viewedDate = formatter.parse((String) SharedPreferencesUtil.get(getActivity(),
						"dtmTxt", "2222-10-1 00:00:00"));
				if (myApp.getUpdateInfo(getActivity()).dtmTxt.equals("")) {
					return false;
				} else {
					updateDate = formatter.parse(myApp.getUpdateInfo(getActivity()).dtmTxt);
				}
			} catch (ParseException e) {
				e.printStackTrace();

			}
		}
		// Strictly earlier counts. A view at 09:00:00 and an update at 09:30:00 on the same day
		// give true, while equal times give false. Opening an entry after its update stores a
		// later time, so its dot stays away on the next view creation.
		return viewedDate != null && updateDate != null && viewedDate.before(updateDate);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach. switchPage needs it to replace the page and set the title.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * Replaces the page first, then sets the title. Then it selects the entry equal to
	 * viewSelector and clears the other ten. A view that matches no entry changes only the page
	 * and the title.
	 */
	private void switchPage(Fragment fragment, String title, View viewSelector) {
		// Before onAttach the click is ignored, and the page, title and selection all stay as they
		// were.
		if (mainActivity != null) {

			mainActivity.replaceFragment(fragment);
			mainActivity.getSupportActionBar().setTitle(title);

			// Every branch writes all eleven entries. A new entry has to be added to each branch,
			// or two entries could show as selected.
			if (viewSelector == homeItem) {
				homeItem.setSelected(true);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == jingyingItem) {
				// Opening a badged entry hides its dot for this view. The stored view time written
				// in onClick keeps it off when the view is rebuilt.
				if (jingyingBadge != null) {
					jingyingBadge.hide();
				}
				homeItem.setSelected(false);
				jingyingItem.setSelected(true);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == txtItem) {
				if (txtBadge != null) {
					txtBadge.hide();
				}
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(true);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == videoItem) {
				if (videoBadge != null) {
					videoBadge.hide();
				}
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(true);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem5) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(true);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem6) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(true);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem7) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(true);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem8) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(true);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem9) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(true);
				menuItem11.setSelected(false);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem11) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(true);
				menuItem10.setSelected(false);
			} else if (viewSelector == menuItem10) {
				homeItem.setSelected(false);
				jingyingItem.setSelected(false);
				txtItem.setSelected(false);
				videoItem.setSelected(false);
				menuItem5.setSelected(false);
				menuItem6.setSelected(false);
				menuItem7.setSelected(false);
				menuItem8.setSelected(false);
				menuItem9.setSelected(false);
				menuItem11.setSelected(false);
				menuItem10.setSelected(true);
			}
		}
	}

	/**
	 * Every click builds a new fragment instance, even when that page is already showing.
	 */
	@Override
	public void onClick(View v) {
		// Same pattern isNewContent parses with, so the stored times can be read back there.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		switch (v.getId()) {
		case R.id.home_item:
			switchPage(new FragmentMicroHot(), getResources()
					.getString(R.string.title_home), homeItem);
			break;

		case R.id.jingying_item:
			// Saves the current time as this entry's last view before switching. The next
			// isNewContent compares the server time against it. The text and video cases below do
			// the same under their own keys.
			SharedPreferencesUtil.put(getActivity(), "dtmJingying",
					formatter.format(new Date(System.currentTimeMillis())));
			switchPage(new FragmentYoungMan(), getResources().getString(
					R.string.title_jingying), jingyingItem);
			break;

		case R.id.zixun_item:
			SharedPreferencesUtil.put(getActivity(), "dtmTxt", formatter
					.format(new Date(System.currentTimeMillis())));
			switchPage(new FragmentMicroLiveNews(), getResources().getString(
					R.string.title_zixun), txtItem);
			break;

		case R.id.video_item:
			SharedPreferencesUtil.put(getActivity(), "dtmVideo", formatter
					.format(new Date(System.currentTimeMillis())));
			switchPage(new FragmentMicroVideo(), getResources().getString(
					R.string.title_video), videoItem);
			break;

		case R.id.menu_item_5:
			switchPage(new FragmentAccompanyingToolKit(), getResources()
					.getString(R.string.menu_item_5), menuItem5);
			break;

		case R.id.menu_item_6:
			switchPage(new FragmentBookShelf(), getResources()
					.getString(R.string.menu_item_6), menuItem6);
			break;

		case R.id.menu_item_7:
			switchPage(new FragmentMicroMsg(), getResources()
					.getString(R.string.menu_item_7), menuItem7);
			break;

		case R.id.menu_item_8:
			switchPage(new FragmentVeltetoWeb(), getResources()
					.getString(R.string.menu_item_8), menuItem8);
			break;

		case R.id.menu_item_9:
			switchPage(new FragmentQiMing(), getResources()
					.getString(R.string.menu_item_9), menuItem9);
			break;

		// Case order does not matter here, since each case ends in break.
		case R.id.menu_item_10:
			switchPage(new FragmentVip(), getResources()
					.getString(R.string.menu_item_10), menuItem10);
			break;
		case R.id.menu_item_11:
			switchPage(new FragmentAboutVeltetoWeb(), getResources()
					.getString(R.string.menu_item_11), menuItem11);
			break;
		// Clicks from views with any other id do nothing.
		default:
			break;
		}
	}

}
