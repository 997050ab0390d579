/*
 * Binds sixteen views of the video screen to SurfaceViewPlayActivity's fields, each found by id in
 * source through Finder: the surface, the bottom play bar with its buttons, seek bar and time
 * labels, the title, count and description texts, the loading bar, the sliding layout, the scroll
 * view and the toolbar. Each lookup is required, and its message names the field it fills. reset
 * sets all sixteen back to null so the activity no longer refers to its views.
 */
package com.velteto.accompanying.ui;

import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.velteto.accompanying.R;
import com.velteto.accompanying.wight.SlidingFinishLayout;

public class SurfaceViewPlayActivity$$ViewInjector
{
    /**
     * Must run after the activity's layout is set, with source being what Finder searches for the
     * ids.
     */
    public static void inject(Finder finder, final com.velteto.accompanying.ui.SurfaceViewPlayActivity target, Object source)
    {
        target.surfaceView = (SurfaceView) finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
        target.play_tool_bar_ly = (LinearLayout) finder.findRequiredView(source, R.id.play_tool_bar_ly, "field 'play_tool_bar_ly'");
        target.videoSizeButton = (Button) finder.findRequiredView(source, R.id.video_size_btn, "field 'videoSizeButton'");
        target.playButton = (Button) finder.findRequiredView(source, R.id.tool_play_state_btn, "field 'playButton'");
        target.seekBar = (SeekBar) finder.findRequiredView(source, R.id.tool_play_time_seekBar, "field 'seekBar'");
        target.title = (TextView) finder.findRequiredView(source, R.id.video_title_tv, "field 'title'");
        target.currentTimeTv = (TextView) finder.findRequiredView(source, R.id.videoCurrentTime, "field 'currentTimeTv'");
        target.maxTimeTv = (TextView) finder.findRequiredView(source, R.id.videoMax, "field 'maxTimeTv'");
        // continue_watch_tv fills addTime, which the activity uses to show the video's add date.
        target.addTime = (TextView) finder.findRequiredView(source, R.id.continue_watch_tv, "field 'addTime'");
        target.readCount = (TextView) finder.findRequiredView(source, R.id.video_read_count, "field 'readCount'");
        target.videoDesc = (TextView) finder.findRequiredView(source, R.id.video_desc_tv, "field 'videoDesc'");
        // The view with id pb fills progressBar, the loading indicator that stays visible while
        // the video prepares.
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.select = (Button) finder.findRequiredView(source, R.id.tool_select_btn, "field 'select'");
        target.slidingFinishLayout = (SlidingFinishLayout) finder.findRequiredView(source, R.id.video_play_slidingfinish_layout, "field 'slidingFinishLayout'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
        target.toolBar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    }

    /**
     * Nulls every field that inject set; calling inject again binds them anew.
     */
    public static void reset(com.velteto.accompanying.ui.SurfaceViewPlayActivity target)
    {
        target.surfaceView = null;
        target.play_tool_bar_ly = null;
        target.videoSizeButton = null;
        target.playButton = null;
        target.seekBar = null;
        target.title = null;
        target.currentTimeTv = null;
        target.maxTimeTv = null;
        target.addTime = null;
        target.readCount = null;
        target.videoDesc = null;
        target.progressBar = null;
        target.select = null;
        target.slidingFinishLayout = null;
        target.scrollView = null;
        target.toolBar = null;
    }
}
