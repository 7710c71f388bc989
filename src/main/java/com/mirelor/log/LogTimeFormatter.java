/*
 * Formats the current time as "MM-dd HH:mm:ss:SSS", using a new formatter on each call.
 */
package com.mirelor.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTimeFormatter {
	public static String currentTime(){
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
		return format.format(new Date(System.currentTimeMillis()));
	}
}
