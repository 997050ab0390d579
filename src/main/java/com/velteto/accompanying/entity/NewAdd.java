package com.velteto.accompanying.entity;

public class NewAdd {
    /**
     * The totals arrive as strings and need parsing before any arithmetic.
     */
    public String dtmTxt;//：最近发布的文章总数
    public String dtmVideo;//：最近发布的视频总数
    public String dtmJingying;//：医学精英总数
}
