/*
 * Signs in P2001, opens the glucose-target settings screen through the data module with the user's
 * stored settings as its extra, types new before-meal targets and saves them with the title bar's
 * first right icon, then reads the settings back from DataRecordDao.
 */
package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.module.DataModule;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Glucose targets edited on the settings screen (route 5004) are stored for the user. */
@RunWith(RobolectricTestRunner.class)
public class DataSettingsActivityTest {

    @Test
    public void savedTargetsAreStoredForTheUser() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "P2001", "token-1", false);

        Bundle bundle = new Bundle();
        // The screen takes its starting values from the "data_settings" extra, so the current
        // stored settings for the same sn are passed in.
        bundle.putParcelable("data_settings", DataRecordDao.getInstance(app).querySettings("P2001"));
        DataModule.getInstance(app).showActivity(5004, bundle);
        // showActivity only starts an intent; Robolectric records it, and buildActivity runs the
        // screen's lifecycle with it.
        Intent started = shadowOf(app).getNextStartedActivity();
        DataSettingsActivity screen = Robolectric.buildActivity(DataSettingsActivity.class, started).setup().get();

        ((EditText) screen.findViewById(R.id.data_settings_target_eat_before_min)).setText("4.2");
        ((EditText) screen.findViewById(R.id.data_settings_target_eat_before_max)).setText("6.8");
        screen.iconsRightLayout.getChildAt(0).performClick();
        // The save's posted work runs only when the main looper is drained, so the finish and the
        // stored values are checked after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        ModelDataSettings stored = DataRecordDao.getInstance(app).querySettings("P2001");
        assertEquals(4.2f, stored.getLowBeforeMeal(), 0.001f);
        assertEquals(6.8f, stored.getHighBeforeMeal(), 0.001f);
    }
}
