/*
 * Copies three views, found by id in source through Finder, into MainActivity's menu, drawer and
 * toolbar fields; findRequiredView puts the field's name in its failure message, and reset nulls
 * the same three fields.
 */
package com.velteto.accompanying.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import com.velteto.accompanying.R;

public class MainActivity$$ViewInjector
{
    /**
     * Must run after the activity's layout is set, since each lookup needs its view to exist.
     */
    public static void inject(Finder finder, final com.velteto.accompanying.ui.MainActivity target, Object source)
    {
        target.mMenu = (FrameLayout) finder.findRequiredView(source, R.id.left_menu_layout, "field 'mMenu'");
        target.mDrawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.main_drawer_layout, "field 'mDrawerLayout'");
        target.toolBar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    }

    public static void reset(com.velteto.accompanying.ui.MainActivity target)
    {
        target.mMenu = null;
        target.mDrawerLayout = null;
        target.toolBar = null;
    }
}
