package com.velteto.accompanying.entity;

public class EBookInfo {
    public String varID;//：id号
    public String varTitle;//：标题
    public String varUrl;//：打开的地址
    /**
     * intCount is kept as a string, so it needs parsing before numeric use.
     */
    public String intCount;//：图片个数
    public String varExt;//：图片拓展名
}
