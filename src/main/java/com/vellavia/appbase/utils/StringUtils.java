package com.vellavia.appbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 当前时间按 pattern 格式化，例如 "MM-dd HH:mm" 得到 "05-01 09:30"
     */
    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
