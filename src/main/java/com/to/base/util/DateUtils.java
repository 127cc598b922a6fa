package com.to.base.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * 判断两个时间戳是否在同一天
     *
     * @param time1 时间戳1
     * @param time2 时间戳2
     * @return 是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Both timestamps are split in the device's default time zone, so a day ends at local
        // midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        return isSameDay(cal, cal2);
    }

    /**
     * 判断两个时间是否在同一天
     *
     * @param cal  时间1
     * @param cal2 时间2
     * @return 是否在同一天
     */
    public static boolean isSameDay(Calendar cal, Calendar cal2) {
        // A null on either side always gives false.
        if (cal != null && cal2 != null) {
            //判断在一年中的第几天
            int cal_day = cal.get(Calendar.DAY_OF_YEAR);
            int cal2_day = cal2.get(Calendar.DAY_OF_YEAR);
            //判断年份
            int cal_year = cal.get(Calendar.YEAR);
            int cal2_year = cal2.get(Calendar.YEAR);
            // Day of year alone would match the same day in different years, so the year is
            // compared too.
            return (cal_year == cal2_year) && (cal_day == cal2_day);
        }
        return false;
    }
}
