/*
 * Plays one video, chosen by the varID extra, in a 16:9 SurfaceView under a toolbar, with its
 * title, date, view count and description below and a sliding layout whose finish closes the
 * screen. onCreate sizes and wires the views, shows a loading dialog and requests the details with
 * a callback bound to this activity. A MediaPlayer goes through initMediaPlayer, then playVideo's
 * async prepare, then onPrepared, which starts playback, binds the seek bar and starts a progress
 * loop that runs while isPrepared holds. The static PlaybackState.seekPosition carries the resume
 * position across pause, completion and a new prepare, with -1 meaning none. Favorites and a
 * capped history are kept through CollectionRecordSync and the app's cached lists.
 */
package com.velteto.accompanying.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.MyApp;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.entity.VideoDetails;
import com.velteto.accompanying.util.CollectionRecordSync;
import com.velteto.accompanying.util.PlaybackState;
import com.velteto.accompanying.util.SlideInAnimation;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.wight.CustomProgessDialog;
import com.velteto.accompanying.wight.SlidingFinishLayout;

import java.io.IOException;
import java.util.Locale;

public class SurfaceViewPlayActivity extends AppCompatActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener {

	/**
	 * Written in onCreate from the display metrics; being public static, they can be read outside
	 * this instance and hold the last values written.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int playerHeight;
	MediaPlayer mediaPlayer; // 播放器
	/**
	 * Built once in onCreate and reused each time the more button is tapped.
	 */
	PopupWindow popupWindow;
	@InjectView(R.id.continue_watch_tv)
	public TextView addTime; // 视频更新时间

	@InjectView(R.id.videoCurrentTime)
	public TextView currentTimeTv;

	@InjectView(R.id.videoMax)
	public TextView maxTimeTv;
	TextView popupItemOne; // 自定义菜单项

	TextView popupItemTwo; // 自定义菜单项

	TextView popupItemThree;// 自定义菜单项

	@InjectView(R.id.tool_play_state_btn)
	public Button playButton; // 播放按钮

	@InjectView(R.id.play_tool_bar_ly)
	public LinearLayout play_tool_bar_ly; // 视频播放控件

	@InjectView(R.id.pb)
	public ProgressBar progressBar; // 视频加载进度条

	MyApp app;

	@InjectView(R.id.video_read_count)
	public TextView readCount;// 阅读量

	@InjectView(R.id.scrollview)
	ScrollView scrollView;

	@InjectView(R.id.tool_play_time_seekBar)
	public SeekBar seekBar; // 视频跳转滚动条

	@InjectView(R.id.tool_select_btn)
	public Button select;

	@InjectView(R.id.video_play_slidingfinish_layout)
	SlidingFinishLayout slidingFinishLayout;
	@InjectView(R.id.surfaceView)
	public SurfaceView surfaceView;

	@InjectView(R.id.video_title_tv)
	public TextView title; // 视频标题

	@InjectView(R.id.toolbar)
	Toolbar toolBar;

	@InjectView(R.id.video_desc_tv)
	public TextView videoDesc; // 视频摘要

	@InjectView(R.id.video_size_btn)
	public Button videoSizeButton; // 全屏播放按钮
	private long duration; // 视频总时长
	private Button replayButton;
	Dialog loadingDialog;

	private boolean autoPlay = true; // 自动播放
	/**
	 * Whether this video is in the favorites; set by updateCollectIcon and flipped by the collect
	 * menu item.
	 */
	private boolean isCollected = false;

	private int lastPosition = -1;
	/**
	 * Read by bindVideoInfo, the history and favorite builders, and the play and full-screen
	 * buttons, which need it non-null; the collect item checks it before adding.
	 */
	VideoDetails videoDetails; // 视频详情
	private String videoId; // 视频id
	SurfaceHolder surfaceHolder; // 播放器容器

	/**
	 * True from onPrepared, or a play after a pause or completion, until completion, pause or
	 * release. The progress loop stops once it is false.
	 */
	boolean isPrepared = false;

	// 每500毫秒刷新一次播放进度
	private Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {

			// Checked on the worker thread, so the loop ends on the first run after the flag
			// drops.
			if (isPrepared) {
				try {
					// The player is read on the UI thread alone, where releasePlayer clears
					// isPrepared before it drops the player.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (isPrepared) {
								currentTimeTv.setText(formatTime(mediaPlayer
										.getCurrentPosition()));
								seekBar.setProgress(mediaPlayer.getCurrentPosition());
							}
						}

					});

					// Sleeps on the worker, not on the UI thread, then hands the next tick to a
					// fresh thread that runs this same Runnable.
					Thread.sleep(500);
					new Thread(this).start();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_videoplayer_surfaceview);

		app = new MyApp();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		// Integer math: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels of height.
		playerHeight = screenWidth * 9 / 16; // 默认格式16:9

		// Runs after setContentView, since the views are looked up in that layout; every view
		// field used below depends on it.
		ButterKnife.inject(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, playerHeight);
		surfaceView.setLayoutParams(params);

		slidingFinishLayout
				.setOnSildingFinishListener(new SlidingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});

		slidingFinishLayout.setTouchView(scrollView);

		// 设置标题栏
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		surfaceView.setOnClickListener(this);
		select.setOnClickListener(this);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bitmap));

		// Registers the surface callback before any player exists, so a later loss of the surface
		// releases whichever player is then current.
		initSurface();

		// varID names the video; it becomes the countId of favorite and history entries and the
		// key for matching them.
		videoId = getIntent().getStringExtra("varID");

		loadingDialog = CustomProgessDialog.createLoadingDialog(this, "初始化中...");

		// 菜单
		popupWindow = createPopupWindow();
		loadingDialog.show();

		// 获取视频详情信息
		NetWorkApi.getVideoDetails(videoId, new VideoDetailsCallback(this));

	}

	/**
	 * 显示视频详情
	 */
	final void bindVideoInfo() {

		// Needs videoDetails set, or the first read throws.
		title.setText(videoDetails.varTitle);
		addTime.setText(videoDetails.dtmAdd);
		readCount.setText("阅读" + videoDetails.varViewCount);
		videoDesc.setText(videoDetails.varDes);

	}

	/**
	 * Sends the entry to the helpers, then adds it to the app's cached list so updateCollectIcon
	 * sees it without reloading. TYPE_VIDEO marks a video, and matching elsewhere uses TYPE_VIDEO plus
	 * countId.
	 */
	public void addToCollection() {
		CollectionRecordSync client = new CollectionRecordSync(this, 1);

		Collection collection = new Collection();
		collection.type = Constants.TYPE_VIDEO;
		collection.typeNum = videoDetails.varParent;
		collection.countId = videoId;
		collection.title = videoDetails.varTitle;
		collection.varUrl = videoDetails.varUrl;
		collection.date = videoDetails.dtmAdd;

		client.addCollection(collection);

		app.getCollectionList(this).add(collection);

	}

	/**
	 * 初始化播放器 addCallback 添加回调
	 */
	public void initSurface() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				// Losing the surface, as when the screen is left, frees the player and drops the
				// saved position, so the play button later builds a new player and starts from
				// zero.
				PlaybackState.seekPosition = -1;
				releasePlayer();

			}
		});

	}

	/**
	 * 播放视频
	 * 
	 * @param url
	 *            视频地址
	 */
	public void playVideo(String url) {
		try {
			// Does nothing while mediaPlayer is null, so initMediaPlayer must come first; reset
			// returns a used player to idle so that a new source can be set.
			if (mediaPlayer != null) {
				// 显示滚动条
				progressBar.setVisibility(View.VISIBLE);
				mediaPlayer.reset(); // 重置播放器
				mediaPlayer.setDataSource(url); // 播放文件地址
				// Returns at once; onPrepared continues when the media is ready, and the progress
				// bar stays visible until then.
				mediaPlayer.prepareAsync(); // 异步准备媒体
			}
		} catch (IOException e) {

			e.printStackTrace();
			CommonUtil.showShortToast(getApplicationContext(), "加载视频错误");
		}
	}

	/**
	 * 初始化播放器
	 */
	public void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset(); // 重置播放器
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 播放类型音乐

		// 注册播放事件
		mediaPlayer.setOnCompletionListener(this); // 注册完成事件
		// This activity receives all three events; onPrepared is the one that starts playback.
		mediaPlayer.setOnPreparedListener(this); // 注册准备事件
		mediaPlayer.setOnBufferingUpdateListener(this); // 设置缓冲

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 隐藏滚动条
		progressBar.setVisibility(View.GONE);

		// Resumes at a saved position, if any, then clears it so that a later prepare starts from
		// zero.
		if (PlaybackState.seekPosition >= 0) {
			mediaPlayer.seekTo(PlaybackState.seekPosition);
			PlaybackState.seekPosition = -1;
		}
		// Set before the loop starts, so its first check passes.
		isPrepared = true;

		// 播放时长
		seekBar.setMax(mediaPlayer.getDuration());
		duration = mediaPlayer.getDuration();
		maxTimeTv.setText(formatTime(mediaPlayer.getDuration()));
		currentTimeTv.setText(formatTime(mediaPlayer.getCurrentPosition()));

		// The bar's range is the duration in ms, so progress values go straight to seekTo; a drag
		// seeks as it moves and again on release.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mediaPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
			}

		});

		// The play and full-screen buttons get their listeners only here, so they do nothing until
		// the first prepare.
		playButton.setOnClickListener(this);

		videoSizeButton.setOnClickListener(this);

		// Clears the view's own background so it no longer hides the video drawn on the surface.
		surfaceView.setBackgroundColor(Color.TRANSPARENT);
		mediaPlayer.start();

		playButton.setBackgroundResource(R.drawable.video_play_state_btn);
		mediaPlayer.setDisplay(surfaceHolder);
		// 后一个线程更新播放器进度
		new Thread(progressUpdater).start();

		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.surface_view_menu, menu);
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateCollectIcon(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	public void updateCollectIcon(Menu menu) {
		// Matches on TYPE_VIDEO and this video's id; with no match, the icon and isCollected stay
		// as they are.
		for (Collection c : app.getCollectionList(this)) {
			if (c.type == Constants.TYPE_VIDEO && c.countId.equals(videoId)) {
				menu.findItem(R.id.action_collect_video)
						.setIcon(R.drawable.ic_fovorite_press);
				isCollected = true;
				break;
			}
		}
	}

	public void removeFromCollection() {

		for (Collection c : app.getCollectionList(this)) {
			if (c.type == Constants.TYPE_VIDEO && c.countId.equals(videoId)) {

				// Removes the first match only; the break right after remove keeps the for-each
				// loop from going on over the changed list.
				app.getCollectionList(this).remove(c);
				break;
			}
		}

	}

	public void unfavoriteOnServer() {
		CollectionRecordSync client = new CollectionRecordSync(this, 1);
		// Deletes by type and video id through a new helper, then closes it.
		client.deleteCollection(Constants.TYPE_VIDEO, videoId);

		client.close();

	}

	public void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.trans_zoom_exit);
	}

	public void addToHistory() {
		CollectionRecordSync client = new CollectionRecordSync(this, 1);

		Record record = new Record();
		record.type = Constants.TYPE_VIDEO;
		record.typeNum = videoDetails.varParent;
		record.countId = videoId;
		record.title = videoDetails.varTitle;
		record.varUrl = videoDetails.varUrl;
		record.date = videoDetails.dtmAdd;

		// Trimming runs before the duplicate check: at 101 entries a new view drops one to 100 and
		// adds one back to 101, and a repeat view still drops one.
		if (app.getRecordList(this).size() > 100) {
			removeOldestHistory();
		}

		// A video already in history adds nothing, neither in the helpers nor in the list.
		for (int i = 0; i < app.getRecordList(this).size(); i++)
			if (app.getRecordList(this).get(i).type == Constants.TYPE_VIDEO
					&& app.getRecordList(this).get(i).countId.equals(videoId))
				return;

		client.addRecord(record);

		// Inserted at the front, newest first, which is why the last entry counts as the oldest.
		app.getRecordList(this).add(0, record);

	}

	public void removeOldestHistory() {
		CollectionRecordSync client = new CollectionRecordSync(this, 1);
		// Deletes the oldest entry, the list's last one; only a full list gets here.
		Record oldest = app.getRecordList(this).get(app.getRecordList(this).size() - 1);
		client.deleteRecord(oldest.type, oldest.countId);

		client.close();

		if (!app.getRecordList(this).isEmpty())
			app.getRecordList(this).remove(app.getRecordList(this).size() - 1);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow frees the player before finishing, as back does.
		case android.R.id.home:
			releasePlayer();
			closeActivity();
			break;
		case R.id.action_collect_video:
			// The icon and isCollected flip at once, together with the helper and list updates.
			if (isCollected) {
				item.setIcon(R.drawable.ic_fovorite);
				unfavoriteOnServer();
				removeFromCollection();
				isCollected = false;
			} else if (videoDetails != null) {
				item.setIcon(R.drawable.ic_fovorite_press);
				addToCollection();
				isCollected = true;
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v == replayButton) {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(0);
				seekBar.setProgress(0);
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			} else {
				playVideo(videoDetails.varUrlLow);
			}
		}

		if (v == playButton && mediaPlayer == null) {
			// The player was freed with the surface (screen left): play again from the start.
			initMediaPlayer();
			playVideo(videoDetails.varUrlLow);
		} else if (v == playButton) {
			// Pausing saves the position in PlaybackState, and the resume branch below needs that
			// value.
			if (mediaPlayer.isPlaying()) {
				PlaybackState.seekPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				// 设置播放按钮背景
				playButton.setBackgroundResource(R.drawable.video_pause_state_btn);
			} else {
				// Resumes only when a position was saved; with -1 the tap does nothing.
				if (PlaybackState.seekPosition >= 0) {
					mediaPlayer.seekTo(PlaybackState.seekPosition);

					mediaPlayer.start();
					// 设置暂停按钮背景
					playButton
							.setBackgroundResource(R.drawable.video_play_state_btn);
					PlaybackState.seekPosition = -1;
					// onPause and completion end the progress loop; start it again.
					if (!isPrepared) {
						isPrepared = true;
						new Thread(progressUpdater).start();
					}
				}
			}
		}
		if (v == videoSizeButton) { // 全屏播放
			// Frees the player, which clears the saved position, and closes this screen before the
			// full-screen activity receives the three stream URLs.
			releasePlayer();
			finish(); // 结束当前页面
			Intent intent = new Intent(this, FullScreenActivity.class);
			intent.putExtra("varUrlLow", videoDetails.varUrlLow); // 清晰度低
			intent.putExtra("varUrlMid", videoDetails.varUrlMid); // 清晰度中
			intent.putExtra("varUrlHigh", videoDetails.varUrlHigh); // 清晰度高
			startActivity(intent);
		}

		if (v == surfaceView) {
			// 底部工具栏动画显示
			SlideInAnimation slideInAnimation = new SlideInAnimation(
					play_tool_bar_ly);
			play_tool_bar_ly.setAnimation(slideInAnimation);
		}

		if (v == select) { // 更多
			// 获取布局文件的高度和宽度
			popupWindow.getContentView().measure(0, 0);
			int height = popupWindow.getContentView().getMeasuredHeight();

			// A negative y offset lifts the popup above the button: with a 300-pixel popup and a
			// 100-pixel button, yoff is -405, so the popup's bottom sits 5 pixels above the
			// button's top and 5 pixels to its left.
			popupWindow.showAsDropDown(select, -5, -height - select.getHeight()
					- 5);
		}
	}

	/**
	 * 创建菜单
	 * 
	 * @return
	 */
	public PopupWindow createPopupWindow() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_window_layout, null);

		popupItemOne = (TextView) contentView.findViewById(R.id.popup_item_1);
		popupItemTwo = (TextView) contentView.findViewById(R.id.popup_item_2);
		popupItemThree = (TextView) contentView.findViewById(R.id.popup_item_3);

		popupItemOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupItemTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		popupItemThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Assigns the field as well as returning it; onCreate then stores the same object again.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击屏幕窗口消失
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	// 播放完成事件
	@Override
	public void onCompletion(MediaPlayer mp) {
		seekBar.setProgress(0);

		// Clearing the flag stops the progress loop once the video ends. Position 0 lets the play
		// button play it again.
		isPrepared = false;
		PlaybackState.seekPosition = 0;

	}

	/**
	 * Example: 40 percent of a 200000 ms video marks 80000 on the bar.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent of the bar, whose range is the duration in ms
		seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Only a playing player is paused; its position is saved and the flag is cleared so
			// the progress loop stops while the screen is away.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				PlaybackState.seekPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				isPrepared = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mediaPlayer != null) {
			// Keeps the position in the static state; the Bundle itself gets nothing extra.
			PlaybackState.seekPosition = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void releasePlayer() {
		try {
			if (mediaPlayer != null) {
				// Calling this again after a release does nothing, since mediaPlayer is then null.
				isPrepared = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}

				// Drops any saved position, so the next player starts at zero.
				PlaybackState.seekPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Frees the player even if the surface callback has not already done so.
		releasePlayer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back frees the player and finishes with the zoom-out animation; the event still goes
			// to the superclass afterwards.
			releasePlayer();
			closeActivity();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Minutes are not folded into hours: 3725000 gives "62:05".
	 */
	public CharSequence formatTime(int time) {
		// The int is read as milliseconds and shown as minutes and seconds. For example, 125000
		// becomes "02:05".
		return String.format(Locale.CHINA, "%02d:%02d", time / 60000, time / 1000 % 60);
	}

}
