/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone. Most
 * helpers that snap a time to a day start go through dayStart, which the day-end, next-midnight,
 * month and week helpers build on. Times are milliseconds except where a parameter is named
 * seconds. Weekday indexes count from Monday as 0.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具（时间参数除注明为秒的以外都是毫秒）
 */
public class DateUtils {

    /**
     * 86,400,000 ms. getSomeDayEndTime adds it to midnight and subtracts 1, giving 23:59:59.999 on
     * a 24-hour day.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * 提醒"稍后提醒"的延迟：10 分钟
     */
    private static final long DELAY_TIME = 10L * 60 * 1000;

    public static String formatDate(Date date, String pattern) {
        // Each call builds its own formatter in the default locale, so no formatter instance is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    /**
     * 当天零点
     */
    public static Date getDateZero(Date date) {
        return getDateZero(date.getTime());
    }

    public static Date getDateZero(long time) {
        return dayStart(time).getTime();
    }

    private static Calendar dayStart(long time) {
        // A copy of the time with hour, minute, second and millisecond cleared: local midnight of
        // that day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * 当天 24 点（次日零点）
     */
    public static Date getDate24(long time) {
        Calendar c = dayStart(time);
        // Adding a calendar day gives the next local midnight.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * 所在整点
     */
    public static Date getDateHour(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 从当天零点起经过的毫秒数
     */
    public static long getDateDistanceZero(Date date) {
        return date.getTime() - getDateZero(date).getTime();
    }

    public static long getSomeDayStartTime(long time) {
        return dayStart(time).getTimeInMillis();
    }

    /**
     * 当天最后一毫秒（23:59:59.999）
     */
    public static long getSomeDayEndTime(long time) {
        return dayStart(time).getTimeInMillis() + ONE_DAY - 1;
    }

    public static long getTodayStartTime() {
        return getSomeDayStartTime(System.currentTimeMillis());
    }

    public static long getTodayEndTime() {
        return getSomeDayEndTime(System.currentTimeMillis());
    }

    /**
     * 当月一日零点
     */
    public static Date getDateZeroMonth(long time) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * 当月最后一毫秒
     */
    public static Date getDateEndMonth(long time) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Example: a time on the 15th of a 30-day month becomes the 1st at 00:00, then the 1st of
        // the next month, and minus 1 ms gives the 30th at 23:59:59.999.
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    /**
     * 本周一零点
     */
    public static long getThisWeekStartTime() {
        Calendar c = dayStart(System.currentTimeMillis());
        // Goes back by the weekday index from today's midnight. On a Sunday (index 6) that is six
        // days back, to Monday.
        c.add(Calendar.DAY_OF_MONTH, -getWeekdayIndex());
        return c.getTimeInMillis();
    }

    /**
     * 星期（Calendar.DAY_OF_WEEK：周日为 1，周六为 7）
     */
    public static int getWeekday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 今天是一周的第几天：周一为 0，周日为 6
     */
    public static int getWeekdayIndex() {
        return getWeekdayIndex(System.currentTimeMillis());
    }

    public static int getWeekdayIndex(long time) {
        // This maps DAY_OF_WEEK onto a Monday-first index: Sunday 1 → 6, Monday 2 → 0, Saturday 7
        // → 5.
        return (getWeekday(time) + 5) % 7;
    }

    /**
     * 把日期改为 year 年 month 月（0-11）day 日，时分秒不变
     */
    public static Date getAppointDateByDate(long time, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Only year, month and day are set, so the time of day stays. The default lenient calendar
        // rolls days out of range into the next month.
        c.set(year, month, day);
        return c.getTime();
    }

    /**
     * 把时间改为当天的 hour:minute:second
     */
    public static Date getAppointDateByTime(long time, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 解析以 yyyy-MM-dd 开头的日期文本，失败时返回 null
     */
    public static Calendar YYYYMMDDString2Calendar(String str) {
        try {
            // parse reads the date from the start of the text and ignores anything after it. The
            // result is midnight of that day.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date getDateFromyyyyMMddHHmmss(String str) throws ParseException {
        // Unlike the yyyy-MM-dd parser, a mismatch here reaches the caller as ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(str);
    }

    /**
     * 输出日志用：秒数对应的时间
     */
    public static String printTime(long seconds) {
        return formatDate(seconds * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    public static String millins2HHMM(long time) {
        return formatDate(time, "HH:mm");
    }

    public static String millins2YYYYMMDD(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /**
     * 社区列表等处的时间：今天只显示时分，今年显示月日时分，更早显示年月日
     *
     * @param seconds 秒
     */
    public static String getSmartTimeStr(Context context, long seconds) {
        // The seconds are turned into milliseconds. A time in today's range shows HH:mm, any other
        // time in the current year shows MM-dd HH:mm, and other years show yyyy-MM-dd.
        long time = seconds * 1000;
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (time >= getTodayStartTime() && time <= getTodayEndTime()) {
            return formatDate(time, "HH:mm");
        } else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return formatDate(time, "MM-dd HH:mm");
        }
        return formatDate(time, "yyyy-MM-dd");
    }

    /**
     * 某年 1 月 1 日零点
     */
    public static long changeYearToMills(int year) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so the result is exactly local midnight of the year's
        // first day.
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c.getTimeInMillis();
    }

    /**
     * 从 time 所在年份到今年的年数
     *
     * @param exact true 时为年份差，false 时按"第几年"计（年份差 + 1）
     */
    public static int getYearLong(long time, boolean exact) {
        Calendar c = Calendar.getInstance();
        // The current year is read before the calendar is moved to time. For a time two years
        // back, exact gives 2 and otherwise 3.
        int thisYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        int years = thisYear - c.get(Calendar.YEAR);
        return exact ? years : years + 1;
    }

    /**
     * 生日（毫秒）对应的周岁
     */
    public static int millis2Age(long birth) {
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // A year is taken off while this year's birthday has not come yet. For example, a birthday
        // on day 20 of this month gives one year less on day 19.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 打开当天记录页的参数：date 为今天零点
     */
    public static Bundle getTodayDate() {
        Bundle bundle = new Bundle();
        bundle.putLong("date", getTodayStartTime());
        return bundle;
    }

    /**
     * "稍后提醒"的时间
     */
    public static long getDelayedTime(long now) {
        // Ten minutes is 600,000 ms.
        return now + DELAY_TIME;
    }

    /**
     * 7 天后的此刻（提醒打开应用的闹钟）
     */
    public static long get7DayLaunchTime() {
        // Seven days is 604,800,000 ms from now.
        return System.currentTimeMillis() + 7 * ONE_DAY;
    }
}
