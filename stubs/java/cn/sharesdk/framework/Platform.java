/*
 * Stand-in for ShareSDK's sign-in / share platform (cn.sharesdk.framework.Platform); the service
 * is not rebuilt. showUser "signs in" at once: on the main looper it calls the listener's
 * onComplete with ACTION_USER_INFOR and a map of user info derived from the platform name.
 * Authorisation is kept per instance only (ShareSDK.getPlatform returns a new one each time).
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** Action codes as the app's BaseShareActivity.actionToString names them. */
    public static final int ACTION_USER_INFOR = 8;

    public static final int ACTION_SHARE = 9;

    private final String name;

    private final PlatformDb db;

    private PlatformActionListener listener;

    private boolean authValid;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in and reports the user. The map holds the user's id, name and icon URL, the icon also
     * under "figureurl_qq_2", the key the app's LoginApi reads for a non-Weibo sign-in.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authValid = true;
                if (listener != null) {
                    HashMap<String, Object> user = new HashMap<String, Object>();
                    user.put("userId", db.getUserId());
                    user.put("userName", db.getUserName());
                    user.put("userIcon", db.getUserIcon());
                    user.put("figureurl_qq_2", db.getUserIcon());
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }
}
