/*
 * Defines string constants that name login, first-launch, user-profile, WeChat and QQ account
 * entries, grouped by the Javadoc and trailing notes. Every value repeats its identifier except
 * LOGIN_TYPE, whose value is loginType.
 */
package com.dratara.appnew.bean;

/**
 * Has only static final Strings and no instance state or methods, so it is used through its
 * constants and never needs an instance.
 */
public class SpBean {


    /**
     * 登陆类型
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 判断是否第一次更新
     */
    public static final String  isFirst2 = "isFirst2";
    /**
     * 判断是否是第一次进入APP
     */
    public static final String isFirst = "isFirst";

    /**
     * 拿到用户数据
     */
    public static final String uid = "uid";//用户id、
    public static final String name = "name";// 姓名
    public static final String Phone = "Phone";// 电话
    public static final String Headimgurl = "Headimgurl";// 头像
    public static final String alias = "alias";//jupush
    public static final String vipFlag = "vipFlag";// vip是否有效
    public static final String getDebugFlag = "getDebugFlag";

    //微信账号信息
    public static final String wechartOpenid = "wechartOpenid";// 微信qpenid
    public static final String wechartNickname = "wechartNickname";// 微信昵称
    public static final String wechartSex = "wechartSex";// 微信性别
    public static final String wechartHeadimgurl = "wechartHeadimgurl";// 微信头像


    //QQ账号信息
    public static final String qqSex = "qqSex";// qq性别
    public static final String qqOpenid = "qqOpenid";// qq qpenid
    public static final String qqNickname = "qqNickname";// qq昵称
    public static final String figureurlQq1 = "figureurlQq1";// qq头像
}
