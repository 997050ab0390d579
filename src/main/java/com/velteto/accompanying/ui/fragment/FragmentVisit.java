/*
 * Hosts two tabs, booking and booking records, in a ViewPager linked to a TabLayout. The pager's
 * adapter takes its titles and count from TABS. It hands out FragmentAppointment for the first
 * page and FragmentAppointmentRecord for any other, so TABS and getItem must change together.
 */
package com.velteto.accompanying.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.accompanying.R;
import com.velteto.accompanying.wight.FragmentPagerAdapter;

/**
 * 参观预约：预约、预约记录两个标签页
 */
public class FragmentVisit extends Fragment {

    private static final String[] TABS = {"预约", "预约记录"};

    public static FragmentVisit getInstance() {
        return new FragmentVisit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the micro-video layout, which must contain the tabTrip TabLayout and the
        // micro_video_viewpager ViewPager looked up below.
        return inflater.inflate(R.layout.fragment_micro_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabStrip = (TabLayout) view.findViewById(R.id.tabTrip);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.micro_video_viewpager);
        // The adapter is given this fragment, and getItem returns a new fragment from each
        // getInstance call.
        viewPager.setAdapter(new FragmentPagerAdapter(this) {
            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return FragmentAppointment.getInstance();
                }
                return FragmentAppointmentRecord.getInstance();
            }
        });
        // setupWithViewPager takes the tab texts from getPageTitle, so it must run after the
        // adapter is set; MODE_FIXED spreads the two tabs over the full width.
        tabStrip.setupWithViewPager(viewPager);
        tabStrip.setTabMode(TabLayout.MODE_FIXED);
    }
}
