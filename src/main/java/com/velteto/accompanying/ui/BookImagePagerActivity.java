/*
 * Pages through a book of images. The intent gives a base URL, a page count as a string, an
 * extension and a start index, and the adapter builds each page's URL and hands it to an
 * ImageDetailFragment. A seek bar and a text indicator follow the current page through
 * changeIndex. Dragging the bar updates only the indicator, and the pager jumps when the drag
 * ends. Photo taps come back through OnPhotoTapCallBack and slide the toolbar in or out, while the
 * back key and the home button close the screen with a slide-out animation.
 */
package com.velteto.accompanying.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.ui.fragment.ImageDetailFragment;
import com.velteto.accompanying.wight.HackyViewPager;

public class BookImagePagerActivity extends AppCompatActivity implements
		ImageDetailFragment.OnPhotoTapCallBack {
	
	public static final String EXTRA_COUNT = "image_count";
	public static final String EXTRA_IMAGE_URL = "image_url";
	public static final String EXTRA_IMAGE_Tex = "image_tex";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	
	private TextView indicator;
	private SeekBar seekBar;
	private RelativeLayout toolBar_ly;
	private static final String STATE_POSITION = "STATE_POSITION";
	private Toolbar toolbar = null;
	private AppBarLayout toolBarLayout = null;
	private HackyViewPager mPager;
	private FragmentManager manager;
	private int pagerPosition;
	/**
	 * Tracks whether the toolbar is slid away, and it starts out shown.
	 */
	private boolean isHidden = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_image);
		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		toolBarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
		toolBarLayout.setBackgroundColor(getResources().getColor(R.color.harf_transparent));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("");
		}
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		// Integer.parseInt throws if the extra is missing or not numeric. The count sets the
		// adapter size and the seek bar maximum, so 12 pages give a maximum of 11 for indices 0 to
		// 11.
		int count = Integer.parseInt(getIntent().getStringExtra(EXTRA_COUNT));
		String tex = getIntent().getStringExtra(EXTRA_IMAGE_Tex);
		manager = getSupportFragmentManager();
		toolBar_ly = (RelativeLayout) findViewById(R.id.toolBar_ly);
		seekBar = (SeekBar) findViewById(R.id.book_index_seekbar);
		seekBar.setMax(count - 1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int currentPoistion;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// changeIndex calls setProgress, which fires this listener again with fromUser
				// false, and this guard keeps those calls from overwriting currentPoistion.
				if (fromUser) {
					currentPoistion = progress;
					changeIndex(progress);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Starts from the page shown, so a touch without a drag keeps it.
				currentPoistion = seekBar.getProgress();
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The pager moves only once, on release, and its onPageSelected then calls
				// changeIndex again.
				mPager.setCurrentItem(currentPoistion);
			}
		});
		mPager = (HackyViewPager) findViewById(R.id.book_hackyViewPager);
		mPager.setOffscreenPageLimit(3);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(manager, url, count, tex);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.book_image_index);
		// Page 1 is shown first. A nonzero start index reaches the indicator through
		// onPageSelected when setCurrentItem runs below.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter()
				.getCount());
		indicator.setText(text);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageSelected(int position) {
				changeIndex(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		// After a restore, the value stored under STATE_POSITION replaces the intent's index, and
		// getInt yields 0 when that key is absent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}
	
	/**
	 * Formats a one-based label, so position 4 of 12 shows 5 and 12 through viewpager_indicator,
	 * then moves the seek bar to match.
	 */
	public void changeIndex(int position) {
		CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		seekBar.setProgress(position);
	}
	
	private class ImagePagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Overwritten on every getItem call, and only the new fragment keeps the value.
		 */
		String imageUrl;
		String url;
		int count;
		String ext;
		
		public ImagePagerAdapter(FragmentManager fm, String url, int count, String ext) {
			super(fm);
			this.url = url;
			this.count = count;
			this.ext = ext;
		}
		
		@Override
		public int getCount() {
			return count;
		}
		
		@Override
		public Fragment getItem(int position) {
			// page images are named with a two-digit index suffix
			if (position < 10) {
				// With url "book" and ext ".jpg", position 3 gives "book_03.jpg" and position 12
				// gives "book_12.jpg". ext is appended as given.
				imageUrl = url + "_0" + position + ext;
			} else {
				imageUrl = url + "_" + position + ext;
			}
			// Passes this activity, which implements OnPhotoTapCallBack, together with the page
			// URL.
			return ImageDetailFragment.newInstance(BookImagePagerActivity.this, imageUrl);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on key down, and the event still goes on to the superclass.
			finishAnim();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finishAnim();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void finishAnim() {
		finish();
		// Must follow finish(). It skips the enter animation and slides this screen out with
		// push_right_out.
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void setLayoutAnim() {
		// When shown, the toolbar moves up by its own height and off the top, and when hidden it
		// returns to 0. The flag flips after the animation starts, so taps alternate.
		toolBarLayout.animate().translationY(isHidden ? 0 : (-toolBarLayout.getHeight()))
				.setInterpolator(new DecelerateInterpolator(2.0f)).start();
		isHidden = !isHidden;
	}
	
	@Override
	public void onPhotoTip() {
		// Each photo tap toggles the toolbar.
		setLayoutAnim();
	}
}
