/*
 * Stand-in for ShareSDK's Sina Weibo platform class (cn.sharesdk.sina.weibo.SinaWeibo): only its
 * NAME, which the app passes to ShareSDK.getPlatform and LoginApi compares with "SinaWeibo"; the
 * service is not rebuilt.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
