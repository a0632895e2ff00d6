/*
 * LoginApi saves the profile and queries the server only when onLogin returns true.
 */
package com.welrira.hztourapp.activities.guards;

import com.vellavia.appbase.oplatform.PlatformUserInfo;
import java.util.HashMap;

/**
 * 登录监听的内容
 *
 */
public interface OnLoginListener {

    boolean onLogin(String platform,HashMap<String ,Object> res);

    boolean onRegister(PlatformUserInfo info);
}
