package com.welrira.hztourapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtils {

    /**
     * The current local time as HH:mm.
     */
    public static String GetTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * Today's day of the week, 星期一 to 星期日.
     */
    public static String getCurrentDayOfWeek() {
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
