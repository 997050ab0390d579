/*
 * Shows an about screen with the app's version name and an image loaded from a URL taken from the
 * shared version info, and lets the user share a text message through WeChat. onCreate reads that
 * URL before onCreateView uses it for the image. onCreateView also creates and registers the
 * WeChat API object and wires both share buttons to onClick. onClick maps each button to
 * sendToMsg, which uses isAvailable to check that the WeChat package is installed, then builds a
 * text request whose scene depends on the button and sends it through that API object.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.PicassoUtil;
import com.velteto.accompanying.view.SquareCenterImageView;
import com.velteto.accompanying.wight.CustomProgessDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class FragmentAboutVeltetoWeb extends Fragment implements View.OnClickListener {
    SquareCenterImageView icon;
    TextView  version;
    Dialog dialog;
    String varWeiPicUrl;
    Button sendToFriend;
    Button shareMicroMsg;
    IWXAPI api;

    /**
     * Drops the version text, icon and dialog references so the fragment holds none of them while
     * it has no view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        version = null;
        icon = null;
        dialog = null;
    }

    public static FragmentAboutVeltetoWeb getInstance() {
        FragmentAboutVeltetoWeb f = new FragmentAboutVeltetoWeb();
        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中....");
        // onCreate runs before onCreateView, so this URL is already set when the icon is loaded,
        // and it is later appended to the share text.
        varWeiPicUrl = NavMenuHelper.getInstance().getVersionInfo().varWeiPicUrl;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_velteto, container, false);
        version = (TextView) rootView.findViewById(R.id.currentversion);
        icon = (SquareCenterImageView) rootView.findViewById(R.id.velteto_icon);
        // Center-crop fills the square view by trimming the loaded image's longer side.
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicassoUtil.loadImageToView(getActivity(), varWeiPicUrl, icon);
        // The version name follows the prefix, so a version name of 1.2 shows as "当前版本号v1.2".
        version.setText("当前版本号v" + CommonUtil.getAppVersionName(getActivity()));

        sendToFriend = (Button) rootView.findViewById(R.id.share_to_friend);
        shareMicroMsg = (Button) rootView.findViewById(R.id.shareMicroMsg);
        // sendToMsg relies on this object, so share clicks can only be handled after this view has
        // been built.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        sendToFriend.setOnClickListener(this);
        shareMicroMsg.setOnClickListener(this);
        return rootView;
    }

    /**
     * Appends the current time in milliseconds to type, or uses the time alone when type is null;
     * for example, type "text" at 1700 ms gives "text1700".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the two share buttons are handled, and clicks from any other view fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.share_to_friend:
                sendToMsg(0);
                break;
            case R.id.shareMicroMsg:
                sendToMsg(1);
                break;
        }

    }

    private void sendToMsg(int type) {
        // If the package is not found, only a toast is shown and no request is built.
        if (!isAvailable(getActivity(), "com.tencent.mm")) {
            CommonUtil.showShortToast(getActivity(), "请先安装微信!");
        } else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = "这个APP不错，分享给你! 点击下载吧!"+varWeiPicUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = "分享给你的好友吧!";
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The argument is itself a timestamp, so the id is two millisecond readings joined,
            // for example "17001700".
            req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
            req.message = msg;
            // 0 sends to a single chat session, and any other value posts to the timeline.
            req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }

    }

    /**
     * Walks the info of every installed package and compares names ignoring case. It returns false
     * when the list is empty or nothing matches, and flag 0 asks for basic info only.
     */
    public boolean isAvailable(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName
                    .equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
}
