/*
 * Hosts three tabs (news, video and a personal card page) by pairing a TabLayout with a ViewPager.
 * initData fills the title list, and MyPagerAdapter reads that list for the count and titles and
 * creates one child fragment per position. onViewCreated connects the pager to the tabs.
 * onDestroyView drops the views, list and adapter, and the next view creation rebuilds them.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 菁英汇：新闻、视频、个人微名片三个标签页
 */
public class FragmentYoungMan extends Fragment {

    private  TabLayout tabStrip;
    private ViewPager viewPager;
    private List<String> tabList= null;

    private  MyPagerAdapter adapter;

    public static FragmentYoungMan getInstance() {
        FragmentYoungMan fragment = new FragmentYoungMan();
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the list is cleared as well, the adapter's count and titles always come from the
        // list rebuilt by initData during view creation.
        tabList = null ;
        tabStrip = null ;
        viewPager = null ;
        adapter = null ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_video,null);
        initData();
        tabStrip = (TabLayout) view.findViewById(R.id.tabTrip);
        viewPager = (ViewPager) view.findViewById(R.id.micro_video_viewpager);

        return  view ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // The base adapter receives this fragment itself, not a fragment manager.
        adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles and keeps tab taps and page
        // swipes in step. MODE_FIXED spreads the three tabs evenly across the width.
        tabStrip.setupWithViewPager(viewPager);
        tabStrip.setTabsFromPagerAdapter(adapter);
        tabStrip.setTabMode(TabLayout.MODE_FIXED);
    }



    public void initData(){
        // A new list is made on each call, so repeated calls replace the titles instead of
        // appending. The order here sets the tab order and must match the cases in getItem.
        tabList = new ArrayList<>();
        tabList.add("菁英汇新闻");
        tabList.add("菁英汇视频");
        tabList.add("个人微名片");
    }


    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }



        @Override
        public CharSequence getPageTitle(int position) {

            return tabList.get(position);
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null. getCount limits the pager to the three titles.
            Fragment temp = null;
            switch (position) {
                case 0://新闻
                   temp  = FragmentYoungManNews.newInstance();
                    break;
                case 1://视频
                    temp  = FragmentYoungManVideo.newInstance();
                    break;
                case 2://个人微名片
                    temp = FragmentPersonal.getInstance();
                    break;
            }
            return temp;
        }

    }

}
