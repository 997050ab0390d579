/*
 * Shows a header image above a list of books whose rows come from BookEndlessAdapter, which is
 * given the activity, the RecyclerView and the string "1" and is then attached through setAdapter.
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
import android.widget.ImageView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.adapter.BookEndlessAdapter;
import com.velteto.accompanying.wight.CustomProgessDialog;

public class FragmentAccompanyingToolKit extends Fragment {

    RecyclerView mList;
    ImageView imageView;
    BookEndlessAdapter adapter;
    Dialog dialog;

    public static FragmentAccompanyingToolKit getInstance() {
        FragmentAccompanyingToolKit fragment = new FragmentAccompanyingToolKit();


        return fragment;
    }


    /**
     * Clears the dialog, list, adapter and image references so the fragment keeps none of them
     * once its view is gone; onCreateView rebuilds all four.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
        mList = null;
        adapter = null;
        imageView = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中...");
        // With a null parent, the root element's layout parameters from the XML are not applied at
        // inflation time.
        View view = inflater.inflate(R.layout.fragment_tool_kit, null);
        imageView = (ImageView) view.findViewById(R.id.topimage);
        mList = (RecyclerView) view.findViewById(R.id.book_list);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full layout pass.
        mList.setHasFixedSize(true);
        adapter = new BookEndlessAdapter(getActivity(), mList, "1");
        adapter.setAdapter();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
