package com.mirelor.doctor.account.main.data;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The doctor's income of the last months, read from the "month" object of get_doctor_moneylist,
 * whose keys are months as "yyyy-MM" and whose values are the amounts. The months run from the
 * current one backwards; a month the server does not name counts 0.
 */
public class MonthIncomeData {

    private final String[] monthNum;
    private final HashMap<String, Double> data = new HashMap<String, Double>();

    public MonthIncomeData(int months) {
        monthNum = new String[months];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < months; i++) {
            monthNum[i] = format.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -1);
        }
    }

    public void fromJSON(JSONObject moneys) {
        data.clear();
        for (String month : monthNum) {
            data.put(month, moneys == null ? 0d : moneys.optDouble(month, 0d));
        }
    }

    public HashMap<String, Double> getData() {
        return data;
    }

    public String[] getMonthNum() {
        return monthNum;
    }
}
