package com.mirelor.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.login.LoginManager;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.testing.Singletons;
import com.mirelor.third.login.listener.LoginCallback;
import com.mirelor.third.share.ShareClient;
import com.mirelor.third.share.ShareController;
import com.mirelor.third.shealth.SHealthManager;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Sharing, social sign-in and S Health on their stand-ins (which never succeed). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyGlueTest {

    private AppContext app;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void signIn() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken("token-1");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
    }

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void theShareMenuSavesAWatermarkedCaptureAndAFailedShareIsNoSuccess() {
        Intent open = new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/page");
        Activity activity = Robolectric.buildActivity(GeneralWebViewActivity.class, open).setup().get();
        TextView page = new TextView(activity);
        page.setText("a week of readings");
        page.layout(0, 0, 200, 120);

        View parent = activity.getWindow().getDecorView();
        ShareController controller = new ShareController(activity, parent, new ShareController.ShareSuccessListener() {
            @Override
            public void shareSuccess() {
                heard.add("success");
            }
        });
        controller.setShareContent(page, "Readings", "my week", null);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.mirelor_share_wechat).performClick();
        assertFalse(menu.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        File[] saved = new File(NetworkUtils.getImageFileDir(activity)).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        // the direct calls (QQ, WeChat, SMS) report errors too: nothing counts as shared
        ShareClient client = ShareClient.getInstance(activity);
        client.shareQQ("Invite", "http://127.0.0.1:18080/invite", 0);
        client.shareWeiChat("join me");
        client.shareMessage("join me", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aFailedSocialSignInReachesTheLoginCallback() {
        LoginManager.getClient(app).dologin(LoginEnum.WEIXIN, new LoginCallback() {
            @Override
            public void onCancel(int i) {
                heard.add("cancel");
            }

            @Override
            public void onComplete(HashMap<String, Object> map) {
                heard.add("complete");
            }

            @Override
            public void onError(int action, Throwable throwable) {
                heard.add("error " + action);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error 1]", heard.toString());
    }

    @Test
    public void sHealthWithoutTheAppStaysDisconnected() {
        SHealthManager health = SHealthManager.getInstance(app);
        health.init();
        shadowOf(Looper.getMainLooper()).idle();
        AppSettings settings = AppSettings.getInstance(app);
        assertTrue(settings.getBooleanValue("isshealthsdkinit"));
        assertFalse(settings.getBooleanValue("isshealthconnect"));
        // the insert that DataModule makes after a reading fails quietly on a store that never connected
        health.insertGlucose(1700000000000L, 0L, 6.1f);
        health.disconnectSHealth();
        assertFalse(settings.getBooleanValue("isshealthconnect"));
    }
}
