package com.velteto.accompanying.entity;

/**
 * Every field is a string, including the view count and date.
 */
public class ArticleDetails {
    public String varTitle; //标题
    public String varViewCount; //浏览次数
    public String varID; //id
    public String dtmAdd;//发布时间
    public String varOpMan;//发布人
    public String varParent;//父栏目
    public String varUrl;//地址
    public String varDes;//二维码地址
}
