/*
 * Shows one text button that, when tapped, opens a fixed web address through an ACTION_VIEW
 * intent, so the system picks the app that views it. onCreate builds a loading dialog from the
 * hosting activity, and onCreateView inflates the layout and wires the button.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.wight.CustomProgessDialog;

/**
 * 公益基金会的介绍和跳转页面
 */
public class FragmentQiMing extends Fragment {


    TextView btnGoto;
    Dialog dialog ;

    /**
     * Returns a fresh instance with no arguments, since the page needs no input from its caller.
     */
    public static FragmentQiMing getInstance() {
        FragmentQiMing web = new FragmentQiMing();
        return web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because the fragment is attached by then, so getActivity() gives the
        // dialog a context.
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(),"加载中....");
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qiming, container, false);
        btnGoto = (TextView) view.findViewById(R.id.velteto_web);
        // The label is set in code and replaces whatever text the layout gives this view.
        btnGoto.setText("点击进入“示例公益基金会”");
        btnGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://203.0.113.10:60802/");
                // If no installed app can view the address, startActivity throws
                // ActivityNotFoundException.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        return view;
    }
}
