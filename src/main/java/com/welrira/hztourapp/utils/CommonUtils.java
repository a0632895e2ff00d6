package com.welrira.hztourapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Wraps an HTML fragment in a page that fits the screen width, images included.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Number of calendar days from startDate to endDate, both counted, e.g. 2024-01-30 to
     * 2024-02-02 gives 4. Both dates begin with yyyy-MM-dd; anything after it is ignored.
     * Returns 0 when a date cannot be read.
     */
    public static int calTotalDay(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // UTC has no daylight saving, so every day is exactly 24 hours long.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long start = format.parse(startDate).getTime();
            long end = format.parse(endDate).getTime();
            return (int) ((end - start) / (24 * 60 * 60 * 1000L)) + 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Turns a yyyy-MM-dd date into yyyy年MM月dd日; any other text is returned as it is.
     */
    public static String formartTime(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            return new SimpleDateFormat("yyyy年MM月dd日").format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The current local time as MM-dd HH:mm, as the lists show their refresh time.
     */
    public static String getSystemTime() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    /**
     * An 11-digit mainland China mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
