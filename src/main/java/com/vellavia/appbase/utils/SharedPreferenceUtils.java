/*
 * Saves and reads app settings as strings in the file named after the package plus _preferences.
 * Every value is stored through toString, so a number saved here comes back as its text, and
 * getParam returns a String even though its type is Object.
 */
package com.vellavia.appbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级参数存取，所有值都以字符串保存在应用默认的 SharedPreferences 文件（包名_preferences）中
 */
public class SharedPreferenceUtils {

    /**
     * 取出 key 的值；未保存过时返回 defaultObject 的字符串形式（defaultObject 为 null 时返回 null）
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 保存 key 的值；object 为 null 时删除该 key
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).edit();
        if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // apply changes the in-memory values at once and writes them to disk later, in the
        // background.
        editor.apply();
    }
}
