package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestResultActivity;
import com.mirelor.device.DeviceService;
import com.mirelor.device.link.MeterAudioLink;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meter test (route 5002): the meter in the headset jack is woken, a strip and blood start
 * the test, the result screen (5003) opens and stores the reading the meter sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMeterReadingIsStoredAsARecord() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2001");
        user.setAccessToken("token-1");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        idle();

        DataModule.getInstance(app).showActivity(5002);
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(TestActivity.class, started).setup();
        idle();
        assertEquals(DeviceService.DeviceState.DEVICE_CHECK_FINISH, service.deviceState);

        MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
        idle();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(TestResultActivity.class, result).setup();

        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 7.8f);
        idle();
        ModelData stored = DataRecordDao.getInstance(app).getLatestData("P2001");
        assertEquals(7.8f, stored.getValue(), 0.01f);
    }
}
