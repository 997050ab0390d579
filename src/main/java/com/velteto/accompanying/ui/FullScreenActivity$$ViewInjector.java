/*
 * Binds eight FullScreenActivity fields to their views by id, and clears the same eight fields
 * again.
 */
package com.velteto.accompanying.ui;

import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.velteto.accompanying.R;

public class FullScreenActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails if the id is absent from source. The quoted
   * text names the field in that failure. Each cast must match the view type in the layout, or
   * inject throws ClassCastException.
   */
  public static void inject(Finder finder, final FullScreenActivity target, Object source) {
    target.surfaceView = (SurfaceView) finder.findRequiredView(source, R.id.sur_view, "field 'surfaceView'");
    target.play_tool_bar_ly = (LinearLayout) finder.findRequiredView(source, R.id.play_tool_bar_ly, "field 'play_tool_bar_ly'");
    target.playButton = (Button) finder.findRequiredView(source, R.id.play_btn, "field 'playButton'");
    target.seekBar = (SeekBar) finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.currentTimeTv = (TextView) finder.findRequiredView(source, R.id.current_time, "field 'currentTimeTv'");
    target.maxTimeTv = (TextView) finder.findRequiredView(source, R.id.max_time, "field 'maxTimeTv'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.select = (Button) finder.findRequiredView(source, R.id.select, "field 'select'");
  }

  /**
   * Nulls the fields that inject set so the activity no longer holds its views. A field added to
   * inject needs a matching line here.
   */
  public static void reset(FullScreenActivity target) {
    target.surfaceView = null;
    target.play_tool_bar_ly = null;
    target.playButton = null;
    target.seekBar = null;
    target.currentTimeTv = null;
    target.maxTimeTv = null;
    target.progressBar = null;
    target.select = null;
  }
}
