/*
 * Binds the article detail screen's title, add time and read count text views and the web view
 * that shows the body. inject finds each required view in the source by resource id and assigns
 * it, cast to its type, to the target field; reset sets all four fields back to null.
 */
package com.velteto.accompanying.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

public class NewDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.velteto.accompanying.ui.NewDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_detail_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_detail_addtime, "field 'addTime'");
    target.addTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_detail_read_count, "field 'readCount'");
    target.readCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_detail_desc, "field 'newDesc'");
    target.newDesc = (WebView) view;
  }

  public static void reset(com.velteto.accompanying.ui.NewDetailsActivity target) {
    target.title = null;
    target.addTime = null;
    target.readCount = null;
    target.newDesc = null;
  }
}
