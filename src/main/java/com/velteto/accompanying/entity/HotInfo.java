package com.velteto.accompanying.entity;

/**
 * 热门Info
 */
public class HotInfo {
    public String varID;//：id号
    public String varTitle;//：标题
    public String varUrl;//：打开的地址
    public String dtmAdd;//：添加时间
    /**
     * chrType is a string code, so compare with "1", "2" or "3", not ints.
     */
    public String chrType;//：1	文章 2	视频 3	图片
    public String chrIsHot;//：是否是热门
}
