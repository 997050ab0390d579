/*
 * Builds a cancelable loading dialog by inflating the custom_dialog layout, starting the
 * progress_round animation on its image, setting the message text and using the dialog_view layout
 * as content.
 */
package com.velteto.accompanying.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.accompanying.R;

public class CustomProgessDialog {
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.custom_dialog, null);//得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);//加载布局
        ImageView loadingImage = (ImageView) v.findViewById(R.id.id_iv_loadingmsg);
        TextView tipTextView = (TextView) v.findViewById(R.id.id_tv_loadingmsg);//提示文字

        //加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(
                context, R.anim.progress_round);
        //使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.Dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // FILL_PARENT makes the content fill the dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // The dialog is returned unshown, so the caller shows it and later dismisses it.
        return loadingDialog;

    }

}
