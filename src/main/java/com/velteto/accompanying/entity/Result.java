package com.velteto.accompanying.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、成功 userId
 * <p/>
 * 2、注册 statusDesc：申请已经提交
 * 成功: statusDesc:申请通过 、申请不通过  ，不通过的原因
 */
public class Result {
    /**
     * Fallback payloads shaped like a failed result, each with bSuccess false and a message for
     * timeout, network error or parse error.
     */
    public static String DEFAULT_RESULT = "{'bSuccess':False,'strMsg':'网络连接超时'}";
    /**
     * Shared instances with public, non-final fields. Changing one changes it for every holder.
     */
    public static Result NODATA_RESULT = new Result(false, "无数据");
    public static String NETWORK_WRONG_RESULT = "{'bSuccess':False,'strMsg':'网络连接错误'}";
    public static String EXCEPTION_RESULT = "{'bSuccess':False,'strMsg':'数据解析错误'}";
    public static Result GET_FILE_FAIL = new Result(false, "获取图片失败");
    /**
     * A result counts as a failure unless bSuccess is set explicitly.
     */
    public boolean bSuccess = false;
    public String strMsg;
    public String userId; //用户id
    public String status; //状态；1	申请已经提交 2; //申请通过 3; //申请不通过   4-注册成功
    public String statusDesc; //状态描述：申请已经提交、申请通过、申请不通过
    private String reason;    //如果申请不通过，不通过的原因
    public List<Version> Verson; //：version
    public List<NewAdd> NewAdd; //：NewAdd
    public List<VideoNav> VideoNav; //：VideoNav
    public List<TxtNav> TxtNav; //：TxtNav
    public List<SearchInfo> SearchInfo; //：SearchInfo
    public List<HotInfo> HotInfo; //：HotInfo
    public List<ArticleInfo> ArticleInfo; //：ArticleInfo
    public List<VideoInfo> VideoInfo; //：VideoInfo
    public List<EBookInfo> EBookInfo; //：EBookInfo
    public List<ArticleDetails> ArticleDetails; //：ArticleDetails
    public List<VideoDetails> VideoDetails; //：VideoDetails
    public String totalCount; // 显示总数
    public String visitArea; //参观区域；关注专家；参会照片
    public String visitDate; //到访时间
    public String num; //参观人数
    public String bookMan;//预约专家
    public String uploadurl;//图片地址，取中图片
    public String address;//地点
    public String leadName;//领队，即联系人姓名
    public String leadPhone;//联系电话
    public String manPhone;//联系人电话
    public ArrayList<AreaCity> areaList; //地域信息

    public Result(boolean success, String msg) {
        bSuccess = success;
        strMsg = msg;
    }

    /**
     * The stored reason is returned only when status is "3" (refused). Any other status, including
     * null, yields "未知".
     */
    public String getReason() {
        return (status != null && status.equals("3")) ? reason : "未知";
    }
}
