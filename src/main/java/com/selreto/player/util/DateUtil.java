/*
 * Formats times as text with the two patterns kept in DateType, using the device's default time
 * zone and locale, and turns a count of seconds into a clock string. The two getDate overloads
 * pick a pattern from the enum. One formats a given millisecond time and the other formats the
 * current time.
 */
package com.selreto.player.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * milli is milliseconds since the epoch, which is the unit Date.setTime takes.
     */
    public static String getDate(DateType dateType, long milli) {
        String date = "";
        Date currentDate = new Date();
        currentDate.setTime(milli);
        // A new SimpleDateFormat is built on each call. Both enum constants have a case, so the ""
        // start value is returned only for a constant that has no case.
        switch (dateType) {
            case YYYYMMDD:
                date = new SimpleDateFormat(DateType.YYYYMMDD.getFormat()).format(currentDate);
                break;
            case YYYYMMDDTHHMMSS:
                date = new SimpleDateFormat(DateType.YYYYMMDDTHHMMSS.getFormat()).format(currentDate);
                break;
        }
        return date;
    }

    /**
     * Works like the overload above, but formats the moment of the call.
     */
    public static String getDate(DateType dateType) {
        String date = "";
        switch (dateType) {
            case YYYYMMDD:
                date = new SimpleDateFormat(DateType.YYYYMMDD.getFormat()).format(new Date());
                break;
            case YYYYMMDDTHHMMSS:
                date = new SimpleDateFormat(DateType.YYYYMMDDTHHMMSS.getFormat()).format(new Date());
                break;
        }
        return date;
    }

    /**
     * 秒數轉成 HH:MM:SS
     * @param second
     * @return
     */
    public static String secondToHour(int second) {
        // The hour field does not wrap, and it is dropped when it is 0. Example: 90125 gives
        // "25:02:05"; 75 gives "01:15".
        int s = (second % 60);
        int m = (second / 60) % 60;
        int h = second / (60 * 60);
        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        }
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * Each constant carries its SimpleDateFormat pattern, which getDate reads back through
     * getFormat.
     */
    public enum DateType {
        YYYYMMDDTHHMMSS("yyyy-MM-dd HH:mm:ss"),
        YYYYMMDD("yyyy-MM-dd");

        String format;

        DateType(String type) {
            this.format = type;
        }

        public String getFormat() {
            return format;
        }
    }
}
