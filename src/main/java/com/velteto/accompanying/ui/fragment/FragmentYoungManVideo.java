/*
 * Shows the video tab. onCreateView inflates the same list layout as the news tab and gives its
 * RecyclerView to VideoEndlessAdapter with type "1" and the video title, leaving item loading and
 * display to that adapter. FragmentVideoList uses the same adapter with values from its arguments;
 * here the values are fixed.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.accompanying.R;
import com.velteto.accompanying.adapter.VideoEndlessAdapter;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * 菁英汇 视频
 */
public class FragmentYoungManVideo extends Fragment {

    private RecyclerView mGridView;
    Dialog dialog ;

    public static FragmentYoungManVideo newInstance() {
        FragmentYoungManVideo fragment = new FragmentYoungManVideo();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view tree be collected while the fragment stays in
        // the pager. onCreateView rebuilds both.
        mGridView = null ;
        dialog = null ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog= CustomProgessDialog.createLoadingDialog(getActivity(),"加载中...");
        View view = inflater.inflate(R.layout.fragment_micro_hot, null);
        mGridView = (RecyclerView) view.findViewById(R.id.micro_hot_gridview);
        // The adapter is built right after the view is found in onCreateView, unlike
        // FragmentVideoList, which waits for onViewCreated.
        VideoEndlessAdapter adapter = new VideoEndlessAdapter(getActivity(),mGridView,"1","菁英汇视频");
        adapter.setAdapter();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
