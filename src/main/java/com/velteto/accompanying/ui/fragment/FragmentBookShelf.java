/*
 * Shows a book list in a RecyclerView whose contents come from a BookEndlessAdapter created with
 * the type argument "2". onCreateView builds the loading dialog, finds the views and has the
 * adapter attach itself through setAdapter. onDestroyView drops all four references so they do not
 * outlive the view.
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

/**
 * Book shelf fragment
 */
public class FragmentBookShelf extends Fragment {

    RecyclerView mList;
    ImageView imageView;
    BookEndlessAdapter adapter;
    Dialog dialog;

    public static FragmentBookShelf getInstance() {
        FragmentBookShelf fragment = new FragmentBookShelf();
        return fragment;
    }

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
        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_book_shelf, null);
        imageView = (ImageView) view.findViewById(R.id.topimage);
        mList = (RecyclerView) view.findViewById(R.id.book_list);
        // A fixed size tells the RecyclerView that changes to its items do not alter its own size,
        // which lets it skip relayout of itself.
        mList.setHasFixedSize(true);
        // The adapter is given the RecyclerView itself. This fragment never calls
        // mList.setAdapter, so both construction and setAdapter have to happen here, before the
        // view is returned.
        adapter = new BookEndlessAdapter(getActivity(), mList, "2");
        adapter.setAdapter();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
