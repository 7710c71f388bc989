/*
 * Inserts one P2001 record whose modify time is set three days back and expects
 * SuggestUtils.getLastSyncTime to return that instant's date as %tF (yyyy-MM-dd) formats it.
 */
package com.mirelor.data;

import static org.junit.Assert.assertEquals;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.foodsport.db.model.TimePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Locale;

/** The account screens show the day of the user's latest changed record as the last sync. */
@RunWith(RobolectricTestRunner.class)
public class LastSyncTimeTest {

    @Test
    public void theLastSyncDayIsTheDayOfTheLatestChange() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // 3 × 24 × 3600 × 1000 = 259200000 ms, computed as a long because of 3L.
        long threeDaysAgo = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        ModelData record = new ModelData();
        record.setUid("P2001");
        record.setValue(5.5f);
        record.setTimePoint(TimePoint.Time_Breakfast_Before);
        record.setDataTime(threeDaysAgo);
        record.markModify();
        // Set after markModify, and in seconds, so the latest change is three days old.
        record.setModifyTime(threeDaysAgo / 1000);
        DataRecordDao.getInstance(app).insertData(record, false);

        assertEquals(String.format(Locale.US, "%tF", new Date(threeDaysAgo)),
                SuggestUtils.getLastSyncTime(app, "P2001"));
    }
}
