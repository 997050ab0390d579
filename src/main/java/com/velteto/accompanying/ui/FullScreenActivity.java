package com.velteto.accompanying.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.util.PlaybackState;
import com.velteto.accompanying.util.SlideInAnimation;
import com.velteto.accompanying.utils.CommonUtil;

import java.io.IOException;
import java.util.Locale;

/**
 * 视频播放页面
 * 
 */
public class FullScreenActivity extends Activity implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		OnClickListener {

	@InjectView(R.id.sur_view)
	public SurfaceView surfaceView;
	@InjectView(R.id.progressBar)
	public ProgressBar progressBar;
	@InjectView(R.id.play_tool_bar_ly)
	public LinearLayout play_tool_bar_ly;
	@InjectView(R.id.play_btn)
	public Button playButton;
	@InjectView(R.id.select)
	public Button select;

	TextView lowQualityTv;
	TextView midQualityTv;
	TextView highQualityTv;
	PopupWindow qualityPopup;

	private Button replayButton;
	MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	@InjectView(R.id.seekbar)
	public SeekBar seekBar;
	private int screenWidth;
	private int screenHeight;
	@InjectView(R.id.current_time)
	public TextView currentTimeTv;
	@InjectView(R.id.max_time)
	public TextView maxTimeTv;
	private long duration;
	private int savedPosition = -1;
	String lowUrl;// 清晰低视频
	String midUrl;// 清晰中视频
	String highUrl;// 清晰高视频
	boolean playing = false; // 记录是否正在播放

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 界面设置全屏
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title request above must come before setContentView; window features cannot be
		// added once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.fullscreen);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		ButterKnife.inject(this);
		surfaceView.setOnClickListener(this);
		select.setOnClickListener(this);
		// surfaceCreated fires after the view is attached, later than this method, so the URLs
		// read below are already set by then.
		initSurface();

		Intent intent = getIntent();
		lowUrl = intent.getStringExtra("varUrlLow");
		midUrl = intent.getStringExtra("varUrlMid");
		highUrl = intent.getStringExtra("varUrlHigh");

		qualityPopup = createQualityPopup();
	}

	/**
	 * 创建清晰度选择框
	 */
	public PopupWindow createQualityPopup() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.season_select, null);// contentView

		lowQualityTv = (TextView) contentView.findViewById(R.id.tv_select_a);
		midQualityTv = (TextView) contentView.findViewById(R.id.tv_select_b);
		highQualityTv = (TextView) contentView.findViewById(R.id.tv_select_c);

		lowQualityTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty URL only shows a toast and keeps the current player. Releasing
				// resets PlaybackState.seekPosition to -1, so the new source starts at 0. The other two
				// entries follow the same rule.
				if (!TextUtils.isEmpty(lowUrl)) {
					qualityPopup.dismiss();

					if (playing) {
						playing = false;
						releasePlayer();
						loadVideo(lowUrl);
					} else {
						playing = false;
						releasePlayer();
						loadVideo(lowUrl);
					}
				} else {
					CommonUtil.showShortToast(getApplicationContext(), "没有低清晰源");
				}
			}
		});
		midQualityTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(midUrl)) {
					qualityPopup.dismiss();
					if (playing) {
						playing = false;
						releasePlayer();
						loadVideo(midUrl);
					} else {
						playing = false;
						releasePlayer();
						loadVideo(midUrl);
					}

				} else {
					CommonUtil.showShortToast(getApplicationContext(), "没有中清晰源");
				}
			}
		});
		highQualityTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(highUrl)) {
					qualityPopup.dismiss();
					if (playing) {
						playing = false;
						releasePlayer();
						loadVideo(highUrl);

					} else {
						playing = false;
						releasePlayer();
						loadVideo(highUrl);

					}

				} else {
					CommonUtil.showShortToast(getApplicationContext(), "没有高清晰源");
				}
			}
		});

		qualityPopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		qualityPopup.setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		qualityPopup.setBackgroundDrawable(new BitmapDrawable());
		qualityPopup.setOutsideTouchable(true);
		return qualityPopup;

	}

	@SuppressWarnings("deprecation")
	public void initSurface() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

				// savedPosition is -1 (start at 0) until onRestart keeps the position stored on
				// leaving.
				PlaybackState.seekPosition = savedPosition;
				// Playback always starts on the low-quality source; the other qualities load only
				// through the popup.
				if (lowUrl != null && lowUrl.trim().length() > 0) {
					initMediaPlayer();
					loadVideo(lowUrl);
				} else {
					CommonUtil.showShortToast(getApplicationContext(), "没有源");
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

		});
	}

	/**
	 * Makes a new player after releasePlayer. reset returns it to idle, the only state that accepts
	 * setDataSource; onPrepared fires once the async prepare finishes. Only IOException is caught.
	 */
	public void loadVideo(String varUrl) {
		try {
			if (mediaPlayer == null) {
				initMediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(varUrl);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			CommonUtil.showShortToast(getApplicationContext(), "加载视频错误");
		}
	}

	@Override
	protected void onRestart() {
		// Releasing sets PlaybackState.seekPosition to -1, so the position stored on leaving is kept
		// in savedPosition, which the new surface hands to the new player.
		savedPosition = PlaybackState.seekPosition;
		releasePlayer();
		super.onRestart();
	}

	public void initMediaPlayer() {

		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);

		// 视频就緒后从指定时间开始播放
		if (PlaybackState.seekPosition >= 0) {
			mediaPlayer.seekTo(PlaybackState.seekPosition);
			PlaybackState.seekPosition = -1;
		}
		playing = true;
		// The bar range is the duration in ms, so progress equals the playback position.
		seekBar.setMax(mediaPlayer.getDuration());
		duration = mediaPlayer.getDuration();

		maxTimeTv.setText(formatTime(mediaPlayer.getDuration()));
		currentTimeTv.setText(formatTime(mediaPlayer.getCurrentPosition()));

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 用户拖动进度条时跳转
				if (fromUser) {
					// Drags within 15 ms of the end jump to the end: duration 60000, progress
					// 59990 gives 10 <= 15, so seekTo(60000).
					if (((duration - progress) <= 15) || progress < 0) {
						mediaPlayer.seekTo((int) duration);
						return;
					}
					mediaPlayer.seekTo(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Wired only here, so taps before the first prepare do nothing.
		playButton.setOnClickListener(this);

		// 播放视频
		mediaPlayer.start();
		playButton.setBackgroundResource(R.drawable.pause_button_normal);

		mediaPlayer.setDisplay(surfaceHolder);
		// 显示进度条设置
		new Thread(progressUpdater).start();

		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);

	}

	/**
	 * Started anew on each onPrepared and on a play after a pause or completion. Polls every 500 ms
	 * and exits when mediaPlayer is null, playing is false, or any call throws.
	 */
	private Runnable progressUpdater = new Runnable() {
		public void run() {
			while (mediaPlayer != null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (!playing) {
					break;
				}
				/**
				 * MediaPlayer的isPlaying()、getCurrentPosition()只有在started、
				 * paused和playback complete状态下才是合法的访问，在其他状态调用会抛出
				 * IllegalStateException.
				 */

				try {
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
					// Text views may only change on the UI thread.
					final int position = mediaPlayer.getCurrentPosition();
					runOnUiThread(new Runnable() {
						public void run() {
							currentTimeTv.setText(formatTime(position));
						}
					});
					// In the last 2000 ms the bar is forced full: duration 120000, position 118500
					// > 118000 sets progress 120000.
					if ((mediaPlayer.getCurrentPosition() > (duration - 2000))) {
						seekBar.setProgress((int) duration);
					}
				} catch (Exception e) {
					break;
				}

			}
		}
	};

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
				loadVideo(lowUrl);
			}
		}

		if (v == playButton) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					PlaybackState.seekPosition = mediaPlayer.getCurrentPosition();

					mediaPlayer.pause();
					playButton
							.setBackgroundResource(R.drawable.start_button_normal);
				} else {
					// Resuming needs a stored position; with -1 the tap is ignored.
					if (PlaybackState.seekPosition >= 0) {
						mediaPlayer.seekTo(PlaybackState.seekPosition);
						mediaPlayer.start();
						playButton
								.setBackgroundResource(R.drawable.pause_button_normal);
						PlaybackState.seekPosition = -1;
						// onPause and completion end the updater loop; start it again.
						if (!playing) {
							playing = true;
							new Thread(progressUpdater).start();
						}

					}
				}
			}
		}

		if (v == surfaceView) {
			play_tool_bar_ly.setAnimation(new SlideInAnimation(play_tool_bar_ly));
		}

		if (v == select) {

			qualityPopup.getContentView().measure(0, 0);
			int popupHeight = qualityPopup.getContentView().getMeasuredHeight();
			// Drop-downs open below the anchor; the offset lifts the popup above the button with a
			// 5 px gap: popup 150, button 60 gives yoff -150 - 60 - 5 = -215.
			qualityPopup.showAsDropDown(select, -5, -popupHeight
					- select.getHeight() - 5);

		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Fills the bar even if the last 500 ms poll stopped short; clearing playing ends the
		// updater loop. Position 0 lets the play button play it again.
		seekBar.setProgress((int) duration);

		playing = false;
		PlaybackState.seekPosition = 0;

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent of the bar, whose range is the duration in ms
		seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
		Log.e("text", "onBufferingUpdate-->" + percent);
	}

	/**
	 * 返回时从保存的播放位置继续播放。
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Acts only on a position stored by onPause, the play button, onCompletion or
		// onSaveInstanceState, and does not clear it afterwards.
		if (PlaybackState.seekPosition >= 0) {
			if (null != mediaPlayer) {
				playing = true;
				mediaPlayer.seekTo(PlaybackState.seekPosition);
				mediaPlayer.start();

			} else {
				initMediaPlayer();
				loadVideo(lowUrl);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// isPlaying can throw outside valid states, hence the broad catch; a paused video
			// keeps the position stored earlier.
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				PlaybackState.seekPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				playing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		if (mediaPlayer != null) {
			// Kept in the static PlaybackState, not the Bundle, so it is lost if the process dies.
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

	/**
	 * 回收
	 */
	public void releasePlayer() {
		try {
			if (null != mediaPlayer) { // 当退出时时播放器仍然未被初始化
											// 会抛出空指针异常
				playing = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				PlaybackState.seekPosition = -1;
				mediaPlayer.release();
				// Nulling makes repeat calls from the back key, onDestroy and the quality popup
				// harmless, and stops the updater loop.
				mediaPlayer = null;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releasePlayer();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Milliseconds as minutes and seconds: 3725000 ms shows 62:05.
	 */
	public CharSequence formatTime(int time) {
		return String.format(Locale.CHINA, "%02d:%02d", time / 60000, time / 1000 % 60);
	}

}
