/*
 * Shows a grid of hot items in a RecyclerView filled by a HotEndlessAdapter created with type "1".
 * The view, the adapter and the loading dialog are built in onCreateView but released only in
 * onDestroy, so they stay referenced for as long as the fragment lives, even while it has no view.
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
import com.velteto.accompanying.adapter.HotEndlessAdapter;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * Hot Fragment
 */
public class FragmentMicroHot extends Fragment {

    private RecyclerView mGridView;
    private HotEndlessAdapter adapter;
    Dialog dialog;

    public static FragmentMicroHot getInstance() {
        FragmentMicroHot fragment = new FragmentMicroHot();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中...");
        // The view is inflated against the container without being attached; the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        mGridView = (RecyclerView) view.findViewById(R.id.micro_hot_gridview);
        mGridView.setHasFixedSize(true);
        adapter = new HotEndlessAdapter(getActivity(), mGridView, "1");
        adapter.setAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
        adapter = null;
        mGridView = null;
    }
}
