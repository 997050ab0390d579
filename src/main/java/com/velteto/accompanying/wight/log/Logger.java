/*
 * Logging interface with a pair of methods for each level: verbose, debug, info, warning and
 * error. Each takes a tag and a message, and one of the pair also takes a Throwable; each returns
 * an int whose meaning the implementation sets.
 */
package com.velteto.accompanying.wight.log;

public interface Logger {
    /*
     * Verbose log.
     */
    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    /**
     * Debug log.
     */
    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    /**
     * Information log
     */
    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    /**
     * Warning Log.
     */
    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    /**
     * Error log.
     */
    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);

}
