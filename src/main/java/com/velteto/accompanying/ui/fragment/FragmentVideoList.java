/*
 * Displays a list through VideoEndlessAdapter, which receives the RecyclerView plus a type and a
 * name taken from the fragment's arguments. Callers build it with getInstance and a Bundle keyed
 * by Constants.AGTYPE, AGPos and AGNAME. onCreate unpacks the Bundle before any view exists, and
 * onViewCreated passes the values to the adapter, which sets up the list itself.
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
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * 视频列表的展示
 */
public class FragmentVideoList extends Fragment  {

    private RecyclerView recyclerView ;
    Dialog dialog ;
    String type ;
    int position ;
    String name ;
    VideoEndlessAdapter adapter ;

    public static FragmentVideoList getInstance(Bundle bundle) {
        FragmentVideoList fragment = new FragmentVideoList();
        // Values stored as arguments survive the system recreating the fragment, which constructor
        // parameters would not.
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(),"加载中...");
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_micro_hot, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.micro_hot_gridview);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built in onViewCreated so recyclerView has already been found. type and name stay null
        // when no Bundle was passed.
        adapter = new VideoEndlessAdapter(getActivity(),recyclerView,type,name);
        adapter.setAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. If a key is missing, getInt gives 0 and getString gives
        // null.
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getString(Constants.AGTYPE);
            position = bundle.getInt(Constants.AGPos);
            name = bundle.getString(Constants.AGNAME);

        }
        super.onCreate(savedInstanceState);
    }

}
