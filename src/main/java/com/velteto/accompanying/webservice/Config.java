/*
 * Static, reassignable settings shared across the app: a base URL, an app code, an
 * integrity-signing key, a parameter key and a fixed int table.
 */
package com.velteto.accompanying.webservice;

public class Config {
    public static String URL = "http://video.example/";
    /**
     * 用户程序代号
     */
    public static  String APP_CODE = "YOUR_APP_CODE";
    /**
     * 完整性验证秘钥
     */
    public static  String LOGIN_SIGN_KEY = "YOUR_LOGIN_SIGN_KEY";

    public static  String PARAMETER_KEY = "YOUR_PARAMETER_KEY";

    public static final int[] index = {1,2,3,4,5,6,7,8};
}
