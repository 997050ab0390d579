package com.velteto.accompanying.entity;

/**
 * 资料Info
 */
public class ArticleInfo {
    /**
     * All values are strings; dtmAdd is not parsed into a date here.
     */
    public String varID;//：id号
    public String varTitle;//：标题
    public String varUrl;//：打开的地址
    public String dtmAdd;//：添加时间
}
