/*
 * Connects VideoPlayActivity to its layout. inject looks up eight required views by id from
 * source, casts each into its matching field and registers a click listener on the play button
 * that calls target.play. reset sets all eight fields back to null. The listener captures the
 * final target, so clicks reach whichever activity was injected.
 */
package com.velteto.accompanying.ui;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;
import com.velteto.accompanying.view.video.VideoSurfaceView;

public class VideoPlayActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final VideoPlayActivity target, Object source) {
        target.videoSurfaceView = (VideoSurfaceView) finder.findRequiredView(source, R.id.surface_video_view, "field 'videoSurfaceView'");
        // The play button view is looked up once and serves both as the btn_play field and as the
        // click listener's host.
        View view = finder.findRequiredView(source, R.id.play_btn, "field 'btn_play' and method 'play'");
        target.btn_play = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.play();
            }
        });
        // The remaining views are stored as fields only; none of them gets a listener.
        target.toolBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolBarLayout'");
        target.title_layout = (LinearLayout) finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
        target.title = (TextView) finder.findRequiredView(source, R.id.play_view_title, "field 'title'");
        target.videoDesc = (TextView) finder.findRequiredView(source, R.id.play_view_videoDesc, "field 'videoDesc'");
        target.readCount = (TextView) finder.findRequiredView(source, R.id.play_view_read_count, "field 'readCount'");
        target.addTime = (TextView) finder.findRequiredView(source, R.id.play_view_addtime, "field 'addTime'");
    }

    public static void reset(VideoPlayActivity target) {
        // Clears the same fields inject set, in the same order.
        target.videoSurfaceView = null;
        target.btn_play = null;
        target.toolBarLayout = null;
        target.title_layout = null;
        target.title = null;
        target.videoDesc = null;
        target.readCount = null;
        target.addTime = null;
    }
}
