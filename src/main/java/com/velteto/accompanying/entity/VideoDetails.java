package com.velteto.accompanying.entity;

public class VideoDetails {

    public String varID;//：id号，用于收藏、点赞
    public String varTitle;//：标题
    public String varViewCount;//：观看次数
    public String dtmAdd;//：添加时间
    public String varOpMan;//：发布人
    public String varParent;//：父栏目
    public String varUrl;//：低品质的地址
    public String varDes;//：二维码地址
    public String varUrlMid;//：中品质的视频地址
    public String varUrlHigh;//：高品质地址


    public String varUrlLow;//：低品质地址

    /**
     * This starts null and is kept apart from the three quality addresses.
     */
    public String currentPlayUrl;//：当前播放的地址（用户可自由切换三个品质）



}
