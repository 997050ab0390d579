/*
 * Binds each of the appointment-record fragment's fifteen widget fields to the view with the
 * matching id in the given source, and routes the search button's click to the fragment's
 * clickSearch. inject has to run after the layout is inflated, because every lookup is required
 * and fails with an exception when its id is absent. reset nulls the same fields again, so the
 * fragment stops referring to views that are being torn down.
 */
package com.velteto.accompanying.ui.fragment;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

public class FragmentAppointmentRecord$$ViewInjector {
  /**
   * Each cast after a lookup assumes the view with that id is of the field's widget type; a layout
   * that uses a different class throws ClassCastException here. The quoted string only names the
   * field and method for the error message when a lookup fails.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.ui.fragment.FragmentAppointmentRecord target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
    target.result_layout = (GridLayout) view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'clickSearch'");
    target.searchBtn = (Button) view;
    // The anonymous listener captures target, so the button holds a reference to the fragment for
    // as long as the view lives. The clicked view p0 is ignored, and every click simply calls
    // clickSearch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.yyr, "field 'yyr'");
    target.yyr = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.NO, "field 'NO'");
    target.NO = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.visit_city, "field 'visit_city'");
    target.visit_city = (TextView) view;
    view = finder.findRequiredView(source, R.id.visitor_num, "field 'visitor_num'");
    target.visitor_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.team_leader, "field 'team_leader'");
    target.team_leader = (TextView) view;
    view = finder.findRequiredView(source, R.id.team_leader_phone, "field 'team_leader_phone'");
    target.team_leader_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.result, "field 'result'");
    target.result = (TextView) view;
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = (TextView) view;
    view = finder.findRequiredView(source, R.id.reason_lable, "field 'reason_lable'");
    target.reason_lable = (TextView) view;
  }
  /**
   * Clears every field that inject set, in the same order. The click listener stays on the button;
   * only the fragment's references to the views are dropped.
   */
  public static void reset(com.velteto.accompanying.ui.fragment.FragmentAppointmentRecord target) {
    target.result_layout = null;
    target.searchBtn = null;
    target.searchEdit = null;
    target.yyr = null;
    target.phone = null;
    target.NO = null;
    target.address = null;
    target.visit_city = null;
    target.visitor_num = null;
    target.team_leader = null;
    target.team_leader_phone = null;
    target.date = null;
    target.result = null;
    target.reason = null;
    target.reason_lable = null;
  }
}
