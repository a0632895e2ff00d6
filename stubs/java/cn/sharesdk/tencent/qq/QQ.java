/*
 * Stand-in for ShareSDK's QQ platform class (cn.sharesdk.tencent.qq.QQ): only its NAME, which the
 * app passes to ShareSDK.getPlatform; the service is not rebuilt.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
