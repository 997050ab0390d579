/*
 * Holds app-wide constant keys and codes: the SharedPreferences file name, content types as both
 * strings and ints, preference keys for screen size and first launch, app credentials, and the
 * package name that OADownLoadDialog removes through PluginManager before an update.
 */
package com.velteto.accompanying.utils;

public class Constants {

    public static final String SharedPreferencesName = "Velteto_App";

    public static final String TYPEYOUNGMAN = "1";
    public  static final int  TYPE_VIDEO=1;
    public  static  final int TYPE_NEW =2;
    public static final String S_TYPE_NEW = "1";


    public static final String DTMVIDEO="dtmVideo";
    public static final String DTMJINGYING="dtmJingying";
    public static final String DTMTXT="dtmTxt";
    
    public static final String SCREENWIDTH="screenWidth";
    public static final String SCREENHEIGHT="screenHeight";
    
    //微信相关App ID 及 AppSecret
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    public static final String  AppSecret="YOUR_WECHAT_APP_SECRET";

    public static String oaPackegName = "com.velteto.android.emalltone";
    public static String FIRSTOPEN="firstopen";//记录第一次打开app标识符
    public static String AGTYPE="agtype";
    public static String AGNAME="agname";
    public static String AGPos="agpos";






}
