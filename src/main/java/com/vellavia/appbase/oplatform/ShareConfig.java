/*
 * Holds ShareSDK settings as constants: the app key that OplatformUtil passes to ShareSDK.initSDK,
 * and per-platform switches stored as the strings "true" or "false", not booleans.
 */
package com.vellavia.appbase.oplatform;

/**
 * 社交sdk配置文件
 */
public class ShareConfig {
    /**
     * AppKey
     */
    public static final String APPKEY = "YOUR_SHARESDK_APPKEY";
    public static final String ENABLE_SINA_WEIBO = "true";
    public static final String ENABLE_QQFRIEND = "true";
    public static final String ENABLE_QZONE = "true";
    public static final String ENABLE_WXFRIEND = "true";
    public static final String ENABLE_CIRCLE_FRIEND = "true";

    /**
     * Share-by-client switches exist only for Sina Weibo, QQ friend and QZone.
     */
    public static final String SHAREBYAPPCLIENT_SINA_WEIBO = "true";
    public static final String SHAREBYAPPCLIENT_QQFRIEND = "true";
    public static final String SHAREBYAPPCLIENT_QZONE = "true";

    public static final String BYPASSAPPROVAL_QZONE = "false";
    public static final String BYPASSAPPROVAL_CIRCLE_FRIEND = "false";
}
