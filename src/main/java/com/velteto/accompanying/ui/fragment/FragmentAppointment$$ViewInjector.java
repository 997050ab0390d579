/*
 * Binds FragmentAppointment's view fields and click handlers to the views of an inflated layout,
 * and clears those fields again. inject first fills the ten view fields through required lookups.
 * It then attaches a click listener to eleven row or button views, and each listener forwards to
 * the matching no-argument handler on the target. reset only nulls the ten fields. The target's
 * fields and handlers are assigned and called directly, so they must not be private.
 */
package com.velteto.accompanying.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

/**
 * Holds no state; both methods are static and work only on the target passed in.
 */
public class FragmentAppointment$$ViewInjector {
    /**
     * Each view is looked up in source through the finder, which fails with the given description
     * when an id is absent. A layout missing any of these ids therefore stops injection at the
     * first missing one.
     */
    public static void inject(ButterKnife.Finder finder, final FragmentAppointment target, Object source) {
        View view;
        // The single local view is reused for every lookup. Each result is cast straight to the
        // field's type, so an id bound to a different widget class throws ClassCastException here.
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
        // lv_photo is the only GridView; FragmentAppointment sets its adapter and item listener
        // later, in onViewCreated.
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
        target.lv_photo = (GridView) view;
        // From here on, listeners go on the enclosing layout containers rather than on the text
        // views, so a tap anywhere in a row triggers the handler. The description names the method
        // for error messages.
        view = finder.findRequiredView(source, R.id.yyr_layout, "method 'yyrOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // The clicked view p0 is ignored, since every handler takes no arguments.
                        target.yyrOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.phone_layout, "method 'phoneOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.phoneOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.NO_layout, "method 'NOOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.NOOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.address_layout, "method 'addressOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.addressOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.visit_city_layout, "method 'visit_cityOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.visit_cityOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.visitor_num_layout, "method 'visitor_numOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.visitor_numOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.team_leader_layout, "method 'team_leaderOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.team_leaderOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.team_leader_phone_layout, "method 'team_leader_phoneOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.team_leader_phoneOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.date_layout, "method 'dateOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.dateOnclick();
                    }
                });
        // subbmit and select_layout are action views rather than field rows; they start submission
        // and photo picking.
        view = finder.findRequiredView(source, R.id.subbmit, "method 'subbmitOnclick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.subbmitOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.select_layout, "method 'select_layout'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.select_layout();
                    }
                });
    }

    /**
     * Only the ten fields are nulled; the click listeners set in inject stay attached to their
     * views.
     */
    public static void reset(FragmentAppointment target) {
        target.yyr = null;
        target.phone = null;
        target.NO = null;
        target.address = null;
        target.visit_city = null;
        target.visitor_num = null;
        target.team_leader = null;
        target.team_leader_phone = null;
        target.date = null;
        target.lv_photo = null;
    }
}
