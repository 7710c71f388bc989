package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** The signed-in patient's profile (2228) and lab sheet photos (2232) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private StubServer server;
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        UserDataManager.getInstance(app()).addUser(user);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndKeptLocally() throws Exception {
        UserActivityModule.getInstance(app()).showActivity(2228);
        UserInfoSetting page = Robolectric.buildActivity(UserInfoSetting.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.tv_user_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_nickname)).setText("alice2");
        dialog.findViewById(R.id.two_button_dialog_right_button_id).performClick();

        await(() -> "alice2".equals(UserDataManager.getInstance(app()).getUserBySn("P2001").getName()));
        assertEquals("alice2", ServerState.str(account, "user"));
    }

    @Test
    public void aCroppedReportPhotoIsUploadedAndItsAddressKept() throws Exception {
        UserActivityModule.getInstance(app()).showActivity(2232);
        GlycosylatedActivity page = Robolectric.buildActivity(GlycosylatedActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        File photo = new File(app().getCacheDir(), "report.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }

        // the crop screen (2218) hands back the file (request 2)
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("capture_image_file", photo));

        await(() -> {
            List<PicBeanInfo> stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport");
            return stored.size() == 1 && stored.get(0).getNetworkPath() != null
                    && stored.get(0).getNetworkPath().startsWith("http://");
        });
        PicBeanInfo stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport").get(0);
        assertNotNull(server.state().file("report:" + stored.getDid()));
    }
}
