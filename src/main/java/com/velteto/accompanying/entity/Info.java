package com.velteto.accompanying.entity;

public class Info {
	// { "openid":"OPENID", "nickname":"NICKNAME", "sex":"1", "province":"广东",
	// "city":"深圳", "country":"中国", "headimgurl":
	// "http://wx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIl ", "privilege":["PRIVILEGE"],
	// "unionid": " o6_bmasdasd99pExx63DFMJUw"// 保存用户信息
	public String openid;
	public String nickname;
	public int sex;
	public String province;
	public String city;
	public String country;
	public String headimgurl;
	public String[] privilege;
	public String unionid;
	public String language;
}
