/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK). The share and sign-in
 * services are not rebuilt: this class has only the members the app calls, and hands out plain
 * stand-in Platforms that call the app's listeners back.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK(Context context) {
    }

    /** A new stand-in Platform for the given name (e.g. "QQ", "SinaWeibo"). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
