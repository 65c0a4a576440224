package com.dratara.appnew.common;

/**
 * 常量
 */
public class Constants {

    /**
     * Literal placeholder; it must be replaced with a real app id before any WeChat call that
     * reads it.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信 appid
}
