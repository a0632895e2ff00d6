/*
 * Stand-in for ShareSDK's callback interface (cn.sharesdk.framework.PlatformActionListener), with
 * the methods the app's implementors override; the service itself is not rebuilt.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> hashMap);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
