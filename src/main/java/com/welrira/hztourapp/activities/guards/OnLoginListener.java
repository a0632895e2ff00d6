package com.welrira.hztourapp.activities.guards;

import java.util.HashMap;

/**
 * 登录监听的内容
 *
 */
public interface OnLoginListener {

    boolean onLogin(String platform,HashMap<String ,Object> res);

    boolean onRegister(UserInfo info);
}
