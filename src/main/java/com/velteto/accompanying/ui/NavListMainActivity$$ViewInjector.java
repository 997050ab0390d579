/*
 * Binds the main screen's navigation list, drawer layout and toolbar. inject finds each required
 * view in the source by resource id, casts it to the field's type and assigns it to the target.
 * reset sets all three fields back to null so the views can be released.
 */
package com.velteto.accompanying.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

public class NavListMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.velteto.accompanying.ui.NavListMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_list, "field 'mMenuListView'");
    target.mMenuListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolBar'");
    target.toolBar = (Toolbar) view;
  }

  public static void reset(com.velteto.accompanying.ui.NavListMainActivity target) {
    target.mMenuListView = null;
    target.mDrawerLayout = null;
    target.toolBar = null;
  }
}
