package com.mirelor.doctor.account.main.data;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The doctor's income of the last weeks, read from the "week" object of get_doctor_moneylist, whose
 * keys are the weeks' first days (Sunday) as "yyyy-MM-dd". The amounts come oldest first, the same
 * order as the weeks under DoctorIncomeTrendView; a week the server does not name counts 0.
 */
public class IncomeTrendData {

    private final String[] weekStarts;
    private final String[] incomes;

    public IncomeTrendData(int weeks) {
        weekStarts = new String[weeks];
        incomes = new String[weeks];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_WEEK, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        calendar.add(Calendar.WEEK_OF_MONTH, 1 - weeks);
        for (int i = 0; i < weeks; i++) {
            weekStarts[i] = format.format(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
        }
    }

    public void fromJSON(JSONObject week) {
        for (int i = 0; i < weekStarts.length; i++) {
            incomes[i] = String.valueOf(week.optDouble(weekStarts[i], 0d));
        }
    }

    public String[] getIncomes7days() {
        return incomes;
    }
}
