/*
 * Builds the side navigation menu and tracks which entry is selected and which entries show a
 * new-content dot. The constructor fills a fixed list of twelve MenuItem entries. Three of them
 * get their new flag from checkTime, which compares the server's update times from NavMenuHelper
 * with the stored last-load times. getView draws each row as a colored dot plus a name, with icons
 * on the left and right. Touching a row selects it, clears its new flag, redraws the list and
 * tells NavListMainActivity to switch to that position.
 */
package com.velteto.accompanying.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.MenuItem;
import com.velteto.accompanying.entity.NewAdd;
import com.velteto.accompanying.ui.NavListMainActivity;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.NavMenuHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NavListAdapter extends BaseAdapter {
	private NavListMainActivity activity = null;
	private List<MenuItem> menuItemList = null;
	private int iconSize;

	class NavViewHolder{
		TextView item;
	}

	public NavListAdapter(NavListMainActivity activity) {
		this.activity = activity;
		// Read once, because getView sizes both icons in every row to this square.
		this.iconSize = activity.getResources().getDimensionPixelSize(R.dimen.nav_icon_size);
		initList();
	}
	
	/**
	 * These are the three sections whose entries can show a new dot. checkTime types 1, 2 and 3
	 * match them in order.
	 */
	private void addSpkMenuItem() {
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_qingyinghui)
				, R.drawable.icon_yang_man, R.drawable.icon_nav_2,false, checkTime(1)));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_micro_live)
				, R.drawable.icon_life, R.drawable.icon_nav_3, false, checkTime(2)));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_micro_video)
				, R.drawable.icon_video, R.drawable.icon_nav_4, false, checkTime(3)));
	}
	
	/**
	 * True only when the server's newest time for the section is after the last load time stored
	 * under that section's key. It returns false when there is no NewAdd, the map is empty, the
	 * key is missing, either time does not parse, or the type is unknown.
	 */
	private boolean checkTime(int type) {
		NewAdd newAdd = NavMenuHelper.getInstance().getNewAddTime();
		if (newAdd == null) {
			return false;
		}
		
		Date date1 = null;
		Date date2 = null;
		// The keys are section names. An empty map means no entry can be marked new.
		Map<String, String> lastTimes = NavMenuHelper.getInstance().getLastLoadTime();
		if (lastTimes.isEmpty()) {
			return false;
		}
		
		switch (type) {
		case 1:
			if (!lastTimes.containsKey("菁英汇新闻")) {
				return false;
			}
			date1 = CommonUtil.formatDataFromString(newAdd.dtmJingying);
			date2 = CommonUtil.formatDataFromString(lastTimes.get("菁英汇新闻"));
			break;
		case 2:
			if (!lastTimes.containsKey("生活百科")) {
				return false;
			}
			date1 = CommonUtil.formatDataFromString(newAdd.dtmTxt);
			date2 = CommonUtil.formatDataFromString(lastTimes.get("生活百科"));
			break;
		case 3:
			if (!lastTimes.containsKey("热点新闻")) {
				return false;
			}
			date1 = CommonUtil.formatDataFromString(newAdd.dtmVideo);
			date2 = CommonUtil.formatDataFromString(lastTimes.get("热点新闻"));
			break;
		default:
			break;
		}
		// A null date also covers the default case, where both dates stay null.
		if (date1 != null && date2 != null) {
			// after is strict, so a server time equal to the last load time returns false.
			return date1.after(date2);
		}
		
		return false;
	} 

	/**
	 * The order here sets the position passed to switchContent: 0 is the hot entry, 1 to 3 are the
	 * sections from addSpkMenuItem, and the last entry is 11.
	 */
	private void initList() {
		menuItemList = new ArrayList<MenuItem>();
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_micro_hot)
				, R.drawable.icon_hot, R.drawable.icon_nav_1,  true));
		addSpkMenuItem();
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_tools_kit)
				, R.drawable.icon_tool_kit, R.drawable.icon_nav_5, false));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_txt_book)
				, R.drawable.icon_txt, R.drawable.icon_nav_6, false));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_science_point)
				, R.drawable.icon_jujiao, R.drawable.icon_nav_8, false));
        menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_science_web)
                , R.drawable.icon_velteto, R.drawable.icon_nav_9, false));
        menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_qiming)
                , R.drawable.icon_qiming, R.drawable.icon_nav_10, false));
        menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_vip)
                , R.drawable.icon_vip, R.drawable.icon_nav_11, false));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.share_to_friend)
				, R.drawable.icon_share, R.drawable.icon_nav_7, false));
		menuItemList.add(new MenuItem(activity.getStrByResId(R.string.menu_visit)
				, R.drawable.in_menu_visit, R.drawable.icon_nav_12, false));
	}
	
	@Override
	public int getCount() {
		return menuItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItem menuItem = menuItemList.get(position);
		NavViewHolder viewHolder;
		// The row root is the TextView itself, and a reused row gets its holder back from the tag
		// without inflating again.
		if (convertView == null) {
		    viewHolder = new NavViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.nav_menu_item, null);
			viewHolder.item = (TextView)convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NavViewHolder) convertView.getTag();
		}

		// The dot is white by default, which is invisible on the white row. It turns red when the
		// entry has new content, and it becomes #00a088 when the entry is selected, which
		// overrides the red.
		String bagColor = "#FFFFFF";
		String textColor = "#41555c";
		if (menuItem.hasNew) {
			bagColor = "#FF0000";
		}
		Drawable drawable = activity.getResources().getDrawable(menuItem.icon);
		Drawable drawableRight = activity.getResources().getDrawable(menuItem.right);

		// Selected rows get white icons through an SRC_IN tint. Other rows get a transparent
		// SRC_OVER filter, which leaves the icon colors unchanged.
		if (menuItem.isSelect) {
			setSelectIconColor(drawable, drawableRight);
			textColor = "#FFFFFF";
			bagColor = "#00a088";
			viewHolder.item.setBackgroundColor(activity.getResources().getColor(R.color.action_bar_color));
		} else {
			setNormalIconColor( drawable , drawableRight);
			viewHolder.item.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}

		// The row text is a bullet in the dot color followed by the name in the text color.
		Spanned spanned = Html.fromHtml("<font color="+bagColor+ ">●</font>"
				+"<font color="+textColor+">"+ menuItem.name+"</font>");
		viewHolder.item.setText(spanned);
		// Icons are set only when both resolve. Otherwise the row keeps the compound drawables it
		// already had.
		if (drawable != null && drawableRight != null) {
			drawable.setBounds(0, 0, iconSize, iconSize);
			drawableRight.setBounds(0, 0, iconSize, iconSize);
			TextViewCompat.setCompoundDrawablesRelative(viewHolder.item,drawable,null,drawableRight,null);
		}
		// A new listener is set on every bind so that it captures this row's final position.
		viewHolder.item.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Exactly one entry stays selected, the touched one, and only that entry
						// has its new flag cleared.
						for (int i = 0; i < menuItemList.size(); i++) {
							if (i == position) {
								menuItemList.get(i).isSelect = true;
								menuItemList.get(i).hasNew = false;
							} else {
								menuItemList.get(i).isSelect = false;
							}
						}
						notifyDataSetChanged();
						activity.switchContent(position);
						break;
					default:
						break;
				}

				// Returning false leaves the event unconsumed, so the row's other touch handling
				// still runs.
				return false;
			}
		});
		return convertView;
	}

	public synchronized void setSelectIconColor(Drawable drawable, Drawable drawableRight) {
		int n = activity.getResources().getColor(R.color.white);
		drawable.setColorFilter(n, PorterDuff.Mode.SRC_IN);
		drawableRight.setColorFilter(n, PorterDuff.Mode.SRC_IN);
	}

	public synchronized void setNormalIconColor(Drawable drawable, Drawable drawableRight) {
		int n = activity.getResources().getColor(R.color.transparent);
		drawable.setColorFilter(n, PorterDuff.Mode.SRC_OVER);
		drawableRight.setColorFilter(n, PorterDuff.Mode.SRC_OVER);
	}
}
