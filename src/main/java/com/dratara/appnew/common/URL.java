/*
 * Builds HTTP endpoint addresses by joining a private base domain with fixed API paths; the
 * feedback endpoint alone uses a separate host. Every field is static final and made only from
 * string literals, so each value is a compile-time constant copied into the classes that use it,
 * and changing the domain means recompiling those classes too.
 */
package com.dratara.appnew.common;

/**
 * Holds constants only, no state or methods; its simple name matches java.net.URL, so a file
 * importing both must qualify one of them.
 */
public class URL {
    /**
     * No trailing slash: each path below starts with /, so the joined address has exactly one
     * separator.
     */
    private static final String domain = "https://api.example";
    public static final String uploadLocation = domain + "/api/core/uploadLocation.do";//提交经纬度
    public static final String getLocation = domain + "/api/core/getLocation4.do";//获取对方gps
    public static final String getLocationNO = domain + "/api/core/getLocationON.do";//不回复获取对方gps
    public static final String contactslist = domain + "/api/contacts/list.do";//联系人列表
    public static final String addcontacts = domain + "/api/contacts/add.do";//联系人添加
    public static final String login = domain + "/api/user/login.do";//登陆
    public static final String get = domain + "/api/user/get.do";
    public static final String register = domain + "/api/user/register.do";//注册
    public static final String sendcode = domain + "/api/message/sendTelcode.do";//发送验证码
    public static final String registerTelphone = domain + "/api/user/registerTelphone.do";           //手机号注册接口
    public static final String forgetPwd = domain + "/api/user/forgetPwd.do";//忘记密码
    public static final String phoneadd = domain + "/api/book/add.do";//添加通訊錄
    public static final String phonelist = domain + "/api/book/mylist.do";//讀取通讯录
    public static final String mylist = domain + "/api/missperson/mylist.do";
    public static final String add = domain + "/api/missperson/add.do";
    /**
     * The only entry not built from domain: its host is written inline, so changing domain leaves
     * this one unchanged.
     */
    public static final String add1 = "https://feedback.example" + "/api/feedback/add.do";//添加意见反馈
    public static final String viplist = domain + "/api/vip/list.do";//vip选项
    public static final String preOrder = domain + "/api/alipay/pay/preOrder.do";//vip支付宝
    public static final String weixinpay = domain + "/api/weixin/pay/preOrder.do";//vip微信支付
    public static final String paySuccessVerify = domain + "/api/pay/paySuccessVerify.do";//验证支付宝
    public static final String weixinSuccessVerify = domain + "/api/weixin/pay/paySuccessVerify.do";//验证微信
    public static final String categorylist = domain + "/api/categorylist.do";
    public static final String getAlipayDesr = domain + "/api/getAlipayDesr.do";
    public static final String lxrmylist = domain + "/api/friend/mylist.do";//联系人列表
    public static final String apply = domain + "/api/friend/apply.do";//申请好友
    public static final String applyOper = domain + "/api/friend/applyOper.do";//联系人处理
    public static final String gopay = domain + "/api/pay/goPay.do";
    public static final String bindtelphone = domain + "/api/user/bindtelphone.do";//绑定电话号码
    public static final String selectOffstatus = domain + "/api/packageOff/selectOffstatus.do";
    /**
     * Differs from uploadLocation in both path segment (user instead of core) and the V2 suffix,
     * so the two are separate endpoints.
     */
    public static final String uploadLocationV2 = domain + "/api/user/uploadLocationV2.do";
    public static final String editExempt = domain + "/api/html/exemptDesrcHtml.do";          // 免责说明
    public static final String editInstruct = domain + "/api/html/instructionsHtml.do";          // 操作说明

}
