/*
 * Shows one news category's list in a RecyclerView filled by a NewEndlessAdapter. getInstance
 * stores the category bundle as the fragment's arguments, onCreate reads type and name from it,
 * and onCreateView passes both to the adapter. The order of these lifecycle calls is therefore
 * what gives the adapter its category.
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
import com.velteto.accompanying.adapter.NewEndlessAdapter;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * News List Fragment
 */
public class FragmentNewsList extends Fragment {

    private RecyclerView recyclerView;
    NewEndlessAdapter adapter;
    Dialog dialog;
    private String name;
    private String type;


    public static FragmentNewsList getInstance(Bundle bundle) {
        FragmentNewsList fragmentList = new FragmentNewsList();
        fragmentList.setArguments(bundle);
        return fragmentList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中...");
        // This reuses the hot-grid layout and its RecyclerView id, inflated with a null parent.
        View view = inflater.inflate(R.layout.fragment_micro_hot, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.micro_hot_gridview);
        recyclerView.setHasFixedSize(true);
        // type and name are already set by onCreate, which always runs before onCreateView.
        adapter = new NewEndlessAdapter(getActivity(), recyclerView, type, name);
        adapter.setAdapter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. With no bundle, type and name stay null
        // and are passed to the adapter as null.
        Bundle bu = getArguments();
        if (bu != null) {
            type = bu.getString(Constants.AGTYPE);
            name = bu.getString(Constants.AGNAME);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The references are dropped in onDestroy, not in onDestroyView, so a view rebuilt from
        // the back stack replaces them in onCreateView.
        dialog = null;
        adapter = null;
        recyclerView = null;
    }
}
