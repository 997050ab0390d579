/*
 * Shows the news tab. onCreateView inflates a shared list layout and hands its RecyclerView to
 * NewEndlessAdapter with type "1" and a fixed title, and that adapter sets itself up on the view.
 * The fragment keeps only the view and a loading dialog, and onDestroyView drops both.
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
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * 菁英汇 新闻
 */
public class FragmentYoungManNews extends Fragment {


    private RecyclerView recyclerView ;


    Dialog dialog ;

    public static FragmentYoungManNews newInstance() {
        FragmentYoungManNews fragment = new FragmentYoungManNews();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view tree be collected while the fragment stays in
        // the pager. onCreateView rebuilds both.
        recyclerView = null ;
        dialog = null ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         dialog = CustomProgessDialog.createLoadingDialog(getActivity(),"加载中...");
        View view = inflater.inflate(R.layout.fragment_micro_hot, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.micro_hot_gridview);
        // A fixed size lets RecyclerView skip full relayouts when item changes leave its own size
        // unchanged.
        recyclerView.setHasFixedSize(true);
        // Kept only as a local. The arguments are the type "1" and the title of this tab.
        NewEndlessAdapter adapter = new NewEndlessAdapter(getActivity(),recyclerView,"1", "菁英汇新闻");
        adapter.setAdapter();

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
