/*
 * Lists five fixed app tiles in a three-column grid and, on a tap, opens, downloads or explains
 * each app according to its position. Setup depends on the DroidPlugin PluginManager service.
 * onViewCreated shows a progress dialog and either fills the list at once or registers this
 * fragment as a ServiceConnection, so that onServiceConnected does the same work later. startLoad
 * scans packages installed in the plugin host on a background thread and posts results back to put
 * a real OA entry into tile 1. A receiver registered between onCreate and onDestroy opens OA
 * whenever a restart broadcast arrives.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.R;
import com.velteto.accompanying.adapter.VipAdapter;
import com.velteto.accompanying.callback.OnItemClickListener;
import com.velteto.accompanying.entity.ApkItem;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.DownLoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员应用
 */
public class FragmentVip extends Fragment implements ServiceConnection {

    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and the click handler. Indexes 0 to 4 map to fixed apps, and index 1
     * is replaced in place once OA is found, so the order must not change.
     */
    private List<ApkItem> apkItemList = new ArrayList<>();

    private VipAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment. startLoad posts its list
     * updates through it, so they run on that thread and not on the scanner thread.
     */
    private Handler handler = new Handler();
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach it only between
     * those two calls.
     */
    private RestartReceiver restartReceiver = new RestartReceiver();
    ProgressDialog dialog;


    public static FragmentVip getInstance() {
        FragmentVip vip = new FragmentVip();
        return vip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
        adapter = new VipAdapter(apkItemList);
        IntentFilter intentFilter = new IntentFilter("com.vidic.restart");
        getActivity().registerReceiver(restartReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(restartReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root is itself the RecyclerView, so the inflated view is cast directly.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_vip, null);
        // With three columns, the five tiles fill one full row and two cells of a second row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);

        return recyclerView;
    }

    private void initData() {
        // The guard stops the five tiles from being added twice when initData runs again, for
        // example from both onViewCreated and onServiceConnected, or after the view is recreated.
        if (apkItemList.isEmpty()) {
            apkItemList.add(new ApkItem(getResources().getDrawable(R.drawable.pinzhi_logo), "品质365"));
            apkItemList.add(new ApkItem(getResources().getDrawable(R.drawable.oa_icon), "OA办公"));
            apkItemList.add(new ApkItem(getResources().getDrawable(R.drawable.icon_old), "MPOS支付"));
            apkItemList.add(new ApkItem(getResources().getDrawable(R.drawable.icon_old), "示例手机支付"));
            apkItemList.add(new ApkItem(getResources().getDrawable(R.drawable.zmyp), "指麦优品"));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemCilck(int position) {
                // Positions are fixed indexes into the five-entry list. Any other position matches
                // no case and does nothing.
                switch (position) {
                    case 0:
                        //打开品质365
                        checkPinZhiItem();
                        break;
                    case 1:
                        //打开 OA
                        checkOaItem(position);
                        break;
                    case 2:
                        //MPOS支付
                        checkMPOSItem();
                        break;
                    case 3:
                        //手机支付
                        checkVeltetoMobblePay();
                        break;
                    case 4:
                        //指麦优品
                        checkZmyp();
                        break;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Shown before the plugin check. Only startLoad's scanner thread dismisses it.
        dialog.setMessage("检测中...");
        dialog.show();
                // If the plugin service is already bound, loading starts now. Otherwise the
                // fragment waits for onServiceConnected, which makes the same two calls.
                if (PluginManager.getInstance().isConnected()) {
                        initData();
                    startLoad();
                } else {
                    PluginManager.getInstance().addServiceConnection(this);
                }
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Scans every package installed on the device, not those in the plugin host, and compares
        // names ignoring case. Returns false for an empty list, and the cost grows with the number
        // of installed apps.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase(packageName))
                return true;

        }
        return false;
    }


    private void checkPinZhiItem() {
        //判断品质365是否安装，未安装跳转到应用市场，已安装直接打开
        String packgeName = "com.pinzhi.activity";
        // If the app is missing, a web page for the package is opened. If it is installed, its
        // launch intent is started. getLaunchIntentForPackage returns null for an app with no
        // launcher activity, and then nothing happens.
        if (!isAvilible(getActivity(), packgeName)) {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi.activity");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packgeName);
            if (intent != null) {
                // NEW_TASK starts the other app in its own task instead of on this app's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    private void checkMPOSItem() {
        // Goes through checkApkInstall, which offers a direct APK download rather than a web page.
        String packgeName = "com.bypay.tianxuantong.activity";
        String hintName = "MPOS支付";
        String url = "http://downloads.example/app/MposApp.apk";
        checkApkInstall(packgeName, url, hintName);
    }

    private void checkVeltetoMobblePay() {
        String packgeName = "com.polyvi.MPP_VELTETO";
        // This tile has no download path: a missing app only produces a notice.
        checkVeltetoPay(packgeName);
    }

    private void checkZmyp() {
        //判断指麦优品是否安装，未安装跳转到应用市场，已安装直接打开
        String packgeName = "com.pinzhi365.wxshop";
        // Same flow as checkPinZhiItem, with a different package.
        if (!isAvilible(getActivity(), packgeName)) {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi365.wxshop");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packgeName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }


    //手机支付未安装时提示无法使用，已安装直接打开
    private void checkVeltetoPay(String packgeName) {
        if (!isAvilible(getActivity(), packgeName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示").setMessage("您还不是银联SD的用户，无法使用示例手机支付！");
            // With cancelable false, back presses and outside taps do not close the notice; only
            // its button does.
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            builder.show();
        } else {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packgeName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }


    /**
     * @param packgeName apk的包名
     * @param url        下载apk的地址
     * @param hintName   提示中显示的应用名字
     */
    private void checkApkInstall(String packgeName, String url, final String hintName) {
        // If the app is missing, a prompt asks first. Its positive button passes url and hintName
        // to showDownLoadDialog, and its negative button just closes the prompt. If the app is
        // installed, it is launched the same way as the other tiles.
        if (!isAvilible(getActivity(), packgeName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示").setMessage("您没有安装" + hintName + "客户端，是否现在下载并安装？");
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            builder.setNegativeButton("不，谢谢", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            }).setPositiveButton("下载并安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    showDownLoadDialog(url, hintName);
                }
            });
            builder.show();
        } else {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packgeName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }
    }

    //显示下载对话框
    private void showDownLoadDialog(String url, String hintName) {
        DownLoadDialog downLoadDialog = new DownLoadDialog(getActivity(), url);
        // The status line is built from hintName. For example, MPOS支付 gives 正在下载MPOS支付手机客户端...
        downLoadDialog.setCountTv("正在下载" + hintName + "手机客户端...");
        downLoadDialog.showDialog();
    }

    /**
     * 点击打开OA
     */
    private void checkOaItem(int position) {
        // The installed flag comes from the list entry, and startLoad sets it only when it puts
        // the scanned OA package into index 1. Until that scan finishes, a tap shows the failure
        // toast.
        ApkItem apkItem = apkItemList.get(position);
        if (apkItem.installed) {
            openOA();
        } else {
            Toast.makeText(getActivity(), "未检测到OA办公，打开失败!", Toast.LENGTH_SHORT).show();
        }

    }

    private void startLoad() {
        // The package list is read through the plugin service, which can throw RemoteException, so
        // the read runs off the main thread.
        new Thread("ApkScanner") {
            @Override
            public void run() {
                try {
                    List<PackageInfo> infos = PluginManager.getInstance().getInstalledPackages(0);
                    final PackageManager pm = getActivity().getPackageManager();
                    for (final PackageInfo info : infos) {
                        // One runnable is posted per package. Only the one whose name equals
                        // Constants.oaPackegName changes anything: it replaces tile 1 and
                        // refreshes the grid.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (info.packageName.equals(Constants.oaPackegName)) {
                                    ApkItem oaApk = new ApkItem(pm, info, info.applicationInfo.publicSourceDir);
                                    oaApk.installed = true;
                                    oaApk.needUpdata = true;
                                    apkItemList.set(1, oaApk);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    // Dismissed once the posts are queued, which can be before they run.
                    dialog.dismiss();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.start();

    }

    private void openOA() {
        // Starts a fixed login activity inside the OA package by explicit component. Request code
        // 1002 identifies this launch in any result.
        ComponentName componentName = new ComponentName(Constants.oaPackegName, "com.velteto.android.oa.activity.LoginActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction("android.intent.action.MAIN");
        intent.putExtra("message", "message");
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // onViewCreated waits for this when the plugin service was not yet connected.
        initData();
        // Same loading as onViewCreated. The isEmpty guard in initData keeps the tiles from being
        // doubled if both paths run.
        startLoad();
        try {
            // Looks up OA directly in the plugin host and shows a toast only when it is found. The
            // grid itself is updated by startLoad.
            PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(Constants.oaPackegName, 0);
            if (packageInfo != null) {
                Toast.makeText(getActivity(), "installed", Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    /**
     * Calls openOA on the restart action. That starts an activity through this fragment, so the
     * fragment must still be attached when the broadcast arrives.
     */
    public  class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits delivery to this action, so this check repeats it.
            if (action.equals("com.vidic.restart")) {
                openOA();
            }
        }
    }

}
