/*
 * Plays one video at a time with a MediaPlayer drawn on a child SurfaceView, keeping a loading
 * spinner and a MediaController in step with the player. Loading releases any old player, makes a
 * new one and prepares it asynchronously; onPrepared starts playback and begins a progress refresh
 * that reposts itself only while playing. The surface and the player can appear in either order,
 * so whichever arrives second attaches the display. Controller buttons come back here as
 * MediaControlImpl calls, and close, full-screen and end of playback go on to the
 * VideoPlayCallbackImpl.
 */
package com.velteto.accompanying.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.VideoDetails;
import com.velteto.accompanying.utils.CommonUtil;

/**
 * 视频播放控件：SurfaceView 上用 MediaPlayer 播放，下方是 MediaController。
 * loadVideo 播放低品质地址，准备好后开始播放，播放中每 500ms 刷新进度。
 */
public class VideoSurfaceView extends FrameLayout implements SurfaceHolder.Callback,
        MediaController.MediaControlImpl, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private SurfaceView mSurfaceView;
    private ProgressBar mLoading;
    private MediaController mController;
    private SurfaceHolder mHolder;// surface 建好前为 null
    private MediaPlayer mPlayer;
    /**
     * True only from onPrepared until the next stopPlay. Play toggles and seeks are ignored while
     * it is false, because the player cannot start or seek before it is prepared.
     */
    private boolean mPrepared;
    private VideoPlayCallbackImpl mCallback;

    /**
     * A single shared Runnable, so removeCallbacks can cancel any pending refresh before a new one
     * is posted, keeping at most one in the queue.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.video_surface_view, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.video_surface);
        mSurfaceView.getHolder().addCallback(this);
        mLoading = (ProgressBar) findViewById(R.id.video_loading);
        mController = (MediaController) findViewById(R.id.video_controller);
        mController.setMediaControl(this);
        mController.setPageType(MediaController.PageType.SHRINK);
        // Puts the spinner and controller into their idle state before any video is loaded.
        stopPlay();
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    public void setPageType(MediaController.PageType pageType) {
        mController.setPageType(pageType);
    }

    public void loadVideo(VideoDetails videoDetails) {
        stopPlay();
        // Always plays the low-quality address, and records it as the current one on the given
        // details object.
        videoDetails.currentPlayUrl = videoDetails.varUrlLow;
        mLoading.setVisibility(VISIBLE);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(videoDetails.currentPlayUrl);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in setting the source or starting preparation releases the half-made
            // player and resets the controls.
            stopPlay();
            CommonUtil.showShortToast(getContext(), "加载视频错误");
        }
    }

    // 停止并释放播放器，控制条回到起点
    public void stopPlay() {
        // Cancels any pending refresh first, because updateProgress would otherwise run against a
        // released or null player.
        removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mLoading.setVisibility(GONE);
        mController.setPlayState(false);
        mController.setProgress(0, 0);
    }

    /**
     * Also stops listening to surface events, so a later surface creation no longer attaches a
     * player.
     */
    public void close() {
        stopPlay();
        mSurfaceView.getHolder().removeCallback(this);
    }

    private void updateProgress() {
        // Position and duration are in milliseconds, matching MediaController.setProgress.
        mController.setProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
        // Removes any pending copy before posting, so calls from onPrepared, onPlayTurn and the
        // Runnable itself never stack up. Once playback stops, the chain ends.
        removeCallbacks(mProgressUpdater);
        if (mPlayer.isPlaying()) {
            postDelayed(mProgressUpdater, 500);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mLoading.setVisibility(GONE);
        mp.setScreenOnWhilePlaying(true);
        mp.start();
        mController.setPlayState(true);
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        removeCallbacks(mProgressUpdater);
        mController.setPlayState(false);
        // Shows a full bar at the end; e.g. a 90000 ms video reads 01:30/01:30.
        mController.setProgress(mp.getDuration(), mp.getDuration());
        mCallback.onPlayFinish();
    }

    @Override
    public void onPlayTurn() {
        // Before preparation, and after stopPlay, the player may be null or not ready, so the tap
        // does nothing.
        if (!mPrepared) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mController.setPlayState(false);
            removeCallbacks(mProgressUpdater);
        } else {
            mPlayer.start();
            mController.setPlayState(true);
            updateProgress();
        }
    }

    @Override
    public void onPageTurn() {
        mCallback.onSwitchPageType();
    }

    @Override
    public void onProgressTurn(int progress) {
        if (mPrepared) {
            // progress is in milliseconds, since the seek bar's max is the duration.
            mPlayer.seekTo(progress);
        }
    }

    @Override
    public void onClose() {
        mCallback.onCloseVideo();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so a player made later can attach to this surface in loadVideo.
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops drawing to this surface. A new surface
        // reattaches in surfaceCreated.
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }
}
