/*
 * Shows news categories as scrollable tabs over a ViewPager, with one FragmentNewsList page per
 * category. The category list comes from NavMenuHelper on first use and is kept in tabList.
 * MyPagerAdapter reads that list for titles, the page count and each page's arguments, so initData
 * must run before the adapter is attached. onDestroyView clears tabList, so a recreated view loads
 * the list again.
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
import com.velteto.accompanying.entity.TxtNav;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.wight.FragmentPagerAdapter;

import java.util.List;

/**
 * News Fragment
 */
public class FragmentMicroLiveNews extends Fragment {

    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabStrip;
    /**
     * A null value means the list is not yet loaded; initData fills it only in that state.
     */
    private List<TxtNav> tabList = null;


    public static FragmentMicroLiveNews getInstance() {
        FragmentMicroLiveNews fragment = new FragmentMicroLiveNews();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabList = null;
        viewPager = null;
        adapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_video, null);
        tabStrip = (TabLayout) view.findViewById(R.id.tabTrip);
        viewPager = (ViewPager) view.findViewById(R.id.micro_video_viewpager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // The adapter is built after initData so that getCount sees a loaded list. If getTxtNavs
        // returned null, the size call in getCount would throw.
        adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        tabStrip.setupWithViewPager(viewPager);
        tabStrip.setTabsFromPagerAdapter(adapter);//给Tabs设置适配器
        // Scrollable mode keeps each tab at its natural width and lets the strip scroll sideways
        // when there are many categories.
        tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public void initData() {
        if (tabList == null)
            tabList = NavMenuHelper.getInstance().getTxtNavs();
    }

    /**
     * This is an inner class rather than a static one, so its methods read the outer fragment's
     * current tabList.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).varName;
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        /**
         * Each call builds a new page whose arguments carry the category's chrType under AGTYPE
         * and its varName under AGNAME, and FragmentNewsList reads them back in onCreate. Position
         * 0, for example, takes both values from the first TxtNav.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.AGTYPE, tabList.get(position).chrType);
            bundle.putString(Constants.AGNAME, tabList.get(position).varName);
            return FragmentNewsList.getInstance(bundle);
        }
    }
}
