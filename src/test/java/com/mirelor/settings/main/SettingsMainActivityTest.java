package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The glucose unit chosen on the settings screen (route 1000) is uploaded and stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    @Test
    public void aChosenGlucoseUnitIsUploadedAndStored() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("D1001");
            server.state().startSession(account);
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            User user = new User();
            user.setSn("D1001");
            user.setAccessToken(account.get("token").getAsString());
            user.setTemp(false);
            user.setActived(true);
            app.setActiveUser(user);
            AppSettings.getInstance(app).setGlucoseUnit(GlucoseUnit.GLUCOSE_UNIT_MOLE.getId());

            ModuleRouter.getInstance(app).showActivity(1000);
            Intent started = shadowOf(app).getNextStartedActivity();
            SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class, started).setup().get();
            screen.findViewById(R.id.settings_glucose_unit).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.two_button_dialog_center_button).performClick();
            for (int i = 0; i < 200 && AppSettings.getInstance(app).getGlucoseUnit() != GlucoseUnit.GLUCOSE_UNIT_MG; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            assertEquals(GlucoseUnit.GLUCOSE_UNIT_MG, AppSettings.getInstance(app).getGlucoseUnit());
            assertEquals("1", server.state().first("user_config", "sn", "D1001").get("unit").getAsString());
        } finally {
            server.stop();
        }
    }
}
