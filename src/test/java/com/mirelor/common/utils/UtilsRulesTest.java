/*
 * Runs as plain JUnit without Robolectric. It checks the hex form of MD5 output, DateUtils day
 * bounds and the Monday-first weekday index, and how IdUtils.getNextID increments the trailing
 * number of an id.
 */
package com.mirelor.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * Rules of the plain helpers that other parts build on (signatures, day bounds, id clashes).
 */
public class UtilsRulesTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.MD5("abc"));
    }

    @Test
    public void dayBoundsAndWeekdayIndex() {
        Calendar c = Calendar.getInstance();
        // Both instants are built with Calendar.getInstance, so the day bounds are compared in the
        // default time zone.
        c.set(2026, Calendar.DECEMBER, 14, 15, 30, 10); // a Monday
        long t = c.getTimeInMillis();
        c.set(2026, Calendar.DECEMBER, 14, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();

        assertEquals(start, DateUtils.getSomeDayStartTime(t));
        // The end of the day is the start plus 86,400,000 ms minus 1, the last millisecond before
        // the next midnight.
        assertEquals(start + 24L * 3600 * 1000 - 1, DateUtils.getSomeDayEndTime(t));
        // Monday maps to 0 and the previous Sunday evening to 6, a Monday-first numbering unlike
        // Calendar's Sunday-first constants.
        assertEquals(0, DateUtils.getWeekdayIndex(t));
        assertEquals(6, DateUtils.getWeekdayIndex(start - 1000)); // Sunday evening
    }

    @Test
    public void nextIdCountsUpTheTrailingNumber() {
        // The number may grow past its width (999 to 1000) and keeps its leading zeros when it
        // fits (009 to 010).
        assertEquals("R1000", IdUtils.getNextID("R999"));
        assertEquals("C010", IdUtils.getNextID("C009"));
    }
}
