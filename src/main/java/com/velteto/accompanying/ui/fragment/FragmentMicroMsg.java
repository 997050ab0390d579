/*
 * Displays a static message layout; its only state is a loading dialog built from the host
 * activity in onCreate.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.accompanying.R;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * Message Fragment
 */
public class FragmentMicroMsg extends Fragment {

    Dialog dialog;

    public static FragmentMicroMsg getInstance() {
        FragmentMicroMsg fragment = new FragmentMicroMsg();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is already non-null in onCreate because the fragment is attached by then.
        // The dialog is only created here, not shown.
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中....");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached; the fragment manager adds it to the
        // container.
        View view = inflater.inflate(R.layout.fragment_velteto_micro_msg, container, false);
        return view;
    }


}
