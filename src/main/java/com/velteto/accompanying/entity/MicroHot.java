package com.velteto.accompanying.entity;

/**
 * 热点
 */
public class MicroHot {
    /**
     * Holds one hotspot: the text shown and the address it opens.
     */
    public String text;//：显示的文字
    public String url;//：打开的地址
}
