package com.velteto.accompanying.entity;

public class NewAdd {
    /**
     * The newest add time of each section, as date strings that CommonUtil.formatDataFromString
     * parses.
     */
    public String dtmTxt;//：最近发布的文章总数
    public String dtmVideo;//：最近发布的视频总数
    public String dtmJingying;//：医学精英总数
}
