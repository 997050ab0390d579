/*
 * Plain holder of an id, a name and a type flag, all stored as strings.
 */
package com.velteto.accompanying.entity;

public class VideoNav {
    public String varID; //：id号
    public String varName; //：标题
    public String chrType; //：1：单栏目，0：多栏目
}
