/*
 * Holds the endpoint URLs for uploading and downloading monitor and drug reminder data. Each URL
 * is built when the class loads, from the inherited HOST_URL followed by the reminder/ path
 * segment.
 */
package com.mirelor.reminder.main;

import com.mirelor.common.net.ApiBase;

public class ReminderUrls extends ApiBase{
    private static final String END = "reminder/";

    public static final String REMINDER_MONITOR_UPLOAD = HOST_URL + END+"save-monitor";
    public static final String REMINDER_MONITOR_DOWNLOAD = HOST_URL + END + "get-monitor";
    public static final String REMINDER_DRUG_UPLOAD = HOST_URL + END + "save-drugs";
    public static final String REMINDER_DRUG_DOWNLOAD = HOST_URL + END + "get-drugs";
}
