package com.velteto.accompanying.entity;

/**
 * 视频info
 */
public class VideoInfo {
    /**
     * All values are strings; dtmAdd is not parsed here.
     */
    public String varID;//：id号
    public String varTitle;//：标题
    public String varUrl;//：打开的地址
    public String dtmAdd;//：添加时间
}
