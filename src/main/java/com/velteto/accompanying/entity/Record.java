package com.velteto.accompanying.entity;

/**
 * 记录
 *        一  影像：
 * 1  健康讲座：收藏目录和打开文件
 *
 * 2  医学影音：收藏目录和打开文件
 *
 *    二  资料：
 *3 工作资料：收藏目录和打开文件
 *
 *4 血管疾病：收藏目录和打开文件
 *
 *     三  微站：
 *5  微站：收藏目录和打开文件
 */
public class Record {
    /**
     * Same shape as Collection; type uses the same 1 to 5 numbering.
     */
    public int type; //收藏的类型
    public String title; //收藏的标题
    public String date; //收藏的时间
    public String varUrl; //收藏的varUrl
    public String countId; //收藏的id号
    public String typeNum; //父栏目（旧视频页记下）
}
