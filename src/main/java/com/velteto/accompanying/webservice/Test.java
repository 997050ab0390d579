/*
 * Two static helpers each take the shared Context, name a remote method, add string parameters by
 * name, then invoke it.
 */
package com.velteto.accompanying.webservice;

public class Test {

    public static void LogOn() {
        Context context = Context.instance();
        Method method = context
                .method("GetVideoList");
        method.add("strUserName", "admin");
        method.add("strPwd", "YOUR_PASSWORD");
        method.add("strLogOnIP", "127.0.0.1");
        // Parameters are all added before invoke(), which sends the call.
        method.invoke();
    }

    public static void LoadPersonnelInfo() {
        Context context = Context.instance();
        Method method = context
                .method("LoadPersonnelInfo");
        method.add("strPerCode", "PE0000000001");
        method.invoke();
    }
}
