/*
 * A horizontal bar on a half-transparent black background that inflates its own buttons, seek bar
 * and time label, and forwards play, full-screen, close and user seeks to one MediaControlImpl.
 * The player drives it the other way through setPlayState, setProgress and setPageType.
 * setMediaControl must be called before the user touches the bar, because every click and drag
 * goes straight to the stored control.
 */
package com.velteto.accompanying.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velteto.accompanying.R;

import java.util.Locale;

/**
 * 视频下方的控制条：播放/暂停、进度条、"已播/总长"时间、全屏和关闭。按键交给 MediaControlImpl。
 */
public class MediaController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public enum PageType {
        EXPAND, SHRINK
    }

    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mTime;
    private TextView mPageBtn;
    private ImageView mCloseBtn;
    private MediaControlImpl mControl;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB black with alpha 0x88, a little over half opaque.
        setBackgroundColor(0x88000000);
        LayoutInflater.from(context).inflate(R.layout.video_media_controller, this);
        mPlayBtn = (ImageView) findViewById(R.id.video_play);
        mSeekBar = (SeekBar) findViewById(R.id.video_seek);
        mTime = (TextView) findViewById(R.id.video_time);
        mPageBtn = (TextView) findViewById(R.id.video_page);
        mCloseBtn = (ImageView) findViewById(R.id.video_close);
        mPlayBtn.setOnClickListener(this);
        mPageBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setMediaControl(MediaControlImpl control) {
        mControl = control;
    }

    public void setPlayState(boolean playing) {
        mPlayBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    // 位置和总长都以毫秒计
    public void setProgress(int position, int duration) {
        // The bar's max is the duration in milliseconds, so progress values and seeks share that
        // unit. setProgress(0, 0) gives an empty bar and 00:00/00:00.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mTime.setText(formatTime(position) + "/" + formatTime(duration));
    }

    // 全屏时按钮用来回到小屏
    public void setPageType(PageType type) {
        mPageBtn.setText(type == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    /**
     * Gives whole minutes and seconds and drops leftover milliseconds; e.g. 125400 ms is 125
     * seconds, shown as 02:05. Minutes are not folded into hours, so 3725000 ms shows as 62:05.
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayBtn) {
            mControl.onPlayTurn();
        } else if (v == mPageBtn) {
            mControl.onPageTurn();
        } else if (v == mCloseBtn) {
            mControl.onClose();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 只有用户拖动才跳转
        if (fromUser) {
            // Progress set through setProgress is not from the user, so the player's own updates
            // do not trigger seeks back into it.
            mControl.onProgressTurn(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(int progress);

        void onClose();
    }
}
