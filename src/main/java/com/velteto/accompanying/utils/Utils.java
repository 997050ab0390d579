/*
 * Converts between dp and px with the display density and reads the screen size in pixels.
 */
package com.velteto.accompanying.utils;

import android.content.Context;

public class Utils {

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to nearest: 100 px at density 1.5 gives 66.67 +
        // 0.5, which becomes 67.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
