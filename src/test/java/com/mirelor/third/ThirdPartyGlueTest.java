/*
 * Drives the app's share, invite, social sign-in, push and Samsung Health code under Robolectric
 * and checks what reaches the outside: entries in ShareSDK and Tencent share lists, rows in a
 * StubServer's state, broadcasts, and Samsung Health's own store. Each test starts from D1001
 * signed in by the @Before method, and the list heard collects callback events in order so one
 * toString comparison checks both which callbacks ran and their order. Tests that need the server
 * open it with serverSignedIn and stop it in a finally block. Asynchronous work is waited for with
 * await, which idles the main looper and polls a condition.
 */
package com.mirelor.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.LoginManager;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestResultActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.DeviceService;
import com.mirelor.device.link.MeterAudioLink;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.invitefriends.main.InviteFriendsMain;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.message.main.MessageSearchActivity;
import com.mirelor.settings.main.SettingsMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.third.login.ShareLogin;
import com.mirelor.third.login.listener.LoginCallback;
import com.mirelor.third.push.MirelorPushClient;
import com.mirelor.third.push.platform.PushPlatform;
import com.mirelor.third.push.platform.xiaomi.XMPushReceiver;
import com.mirelor.third.share.ShareController;
import com.mirelor.third.share.sharetnbz.UploadImage;
import com.mirelor.third.shealth.SHealthManager;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.tencent.tauth.Tencent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sharing, social sign-in and S Health on their stand-ins (a share completes, a sign-in never succeeds; S Health
 * connects when its app is installed); the forum page, a MiPush notification tap and the push alias set at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyGlueTest {

    /**
     * The Robolectric application, cast to AppContext so the tests can read and change its active
     * user.
     */
    private AppContext app;
    /**
     * Callback events in the order they arrive, compared as a whole, e.g. "[success]" or "[error
     * 1]", so an extra or missing callback fails the assertion.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void signIn() {
        // Set before every test, so each test starts with a fresh AppContext reference.
        app = (AppContext) RuntimeEnvironment.getApplication();
        // The user is made active but not written to the user table (stored is false); tests that
        // need the row, such as the settings S Health test, add it themselves.
        User user = TestUsers.signIn(app, "D1001", "token-1", false);
    }

    @After
    public void dropSingletons() {
        // Runs after each test; tests leave state in getInstance objects, such as the proxy put
        // into MirelorPushClient's platform field.
        Singletons.reset();
    }

    @Test
    public void theShareMenuSendsAWatermarkedCaptureAndTheShareIsASuccess() {
        // The page URL is passed as the "url" extra, the same way the other GeneralWebViewActivity
        // tests open the screen.
        Intent open = new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/page");
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist for the share menu to anchor on.
        Activity activity = Robolectric.buildActivity(GeneralWebViewActivity.class, open).setup().get();
        // The shared content is a plain TextView rather than a view from the screen.
        TextView page = new TextView(activity);
        page.setText("a week of readings");
        // Without a layout pass the view has zero width and height; 200 by 120 gives the capture
        // real pixels.
        page.layout(0, 0, 200, 120);

        View parent = activity.getWindow().getDecorView();
        // The listener only appends to heard, so the final assertion proves shareSuccess ran
        // exactly once.
        ShareController controller = new ShareController(activity, parent, new ShareController.ShareSuccessListener() {
            @Override
            public void shareSuccess() {
                heard.add("success");
            }
        });
        // Setting the content is what shows the share menu; the next lines fetch it as the latest
        // popup and expect it open.
        controller.setShareContent(page, "Readings", "my week", null);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.mirelor_share_wechat).performClick();
        // Choosing a platform must also close the menu.
        assertFalse(menu.isShowing());
        // Advances the main looper clock by 600 ms so tasks posted with a delay up to that long
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // Only .png files are counted, so exactly one saved image means a single capture was
        // written for this share.
        File[] saved = new File(NetworkUtils.getImageFileDir(activity)).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        List<ShareSDK.Share> shares = ShareSDK.getShares();
        // The last entry is read because the ShareSDK share list may already hold entries from
        // earlier work.
        assertEquals("Wechat", shares.get(shares.size() - 1).platform);
        // The image sent to the platform is the saved file itself, matched by path.
        assertEquals(saved[0].getPath(), shares.get(shares.size() - 1).params.imageUrl);
        assertEquals("[success]", heard.toString());
    }

    /** Article 503 opened from the Learning list, as its row does. */
    private StudyArticalDetailActivity openArticle503() throws Exception {
        // The article bean travels under the "bean" key as a Parcelable built from the same JSON
        // fields the list row carries.
        Bundle extras = new Bundle();
        extras.putParcelable("bean", RecommandBean.fromJSON(new JSONObject(
                "{\"id\":503,\"subject\":\"Walking after meals\",\"date\":\"2026-12-03\",\"read\":8,\"save\":0}")));
        // showActivity records the start instead of launching it; getNextStartedActivity then
        // hands that intent to Robolectric to build the screen.
        StudyActivityModule.getInstance(app).showActivity(23007, extras);
        return Robolectric.buildActivity(StudyArticalDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSharedArticleGoesToThePlatformAndIsRecordedOnce() throws Exception {
        // The server has D1001 signed in and the active user's token replaced by the session
        // token, so share records are written under sn D1001.
        StubServer server = serverSignedIn();
        try {
            StudyArticalDetailActivity article = openArticle503();
            // Share count taken before the action; get(before) is then the first share this test
            // made.
            int before = ShareSDK.getShares().size();

            share(article, R.id.mirelor_share_wechat);
            // Waits until exactly one share record exists for D1001; await does not fail on
            // timeout, so the assertions below catch a missing record.
            await(() -> server.state().where("share_records", "sn", "D1001").size() == 1);
            ShareSDK.Share shared = ShareSDK.getShares().get(before);
            assertEquals("Wechat", shared.platform);
            assertEquals("Walking after meals", shared.params.title);
            String url = shared.params.url;
            // The URL is the failure message, so a wrong link is shown when the assertion fails.
            assertTrue(url, url.contains("503"));
            JsonObject recorded = server.state().first("share_records", "sn", "D1001");
            // The recorded URL must equal what went to WeChat, tying the server record to this
            // share.
            assertEquals(url, recorded.get("url").getAsString());
            // The record's kind is compared as the string "1".
            assertEquals("1", recorded.get("kind").getAsString());

            // to Sina Weibo: recorded once as well
            share(article, R.id.mirelor_share_sina);
            // Waits for at least two, not exactly two, so a duplicate record is not waited past.
            await(() -> server.state().where("share_records", "sn", "D1001").size() >= 2);
            // The pause gives a possible extra record time to arrive, so the exact count of 2
            // below detects a share recorded twice.
            Thread.sleep(300);
            assertEquals("SinaWeibo", ShareSDK.getShares().get(before + 1).platform);
            assertEquals(2, server.state().where("share_records", "sn", "D1001").size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInviteSentToQQGoesThroughTheQQSdkAndIsRecorded() throws Exception {
        StubServer server = serverSignedIn();
        try {
            // Code 4001 through ActivityRegistry yields the intent that builds
            // MessageSearchActivity.
            ActivityRegistry.getInstance(app).showActivity(4001);
            MessageSearchActivity page = Robolectric.buildActivity(MessageSearchActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // QQ invites are counted in Tencent's share list, not ShareSDK's.
            int before = Tencent.getShares().size();
            page.findViewById(R.id.message_friend_invite_qq).performClick();
            // The server record, not the Tencent entry, is what is waited for; the Tencent entry
            // is read after.
            await(() -> server.state().where("share_records", "sn", "D1001").size() == 1);
            Bundle sent = Tencent.getShares().get(before);
            assertEquals(app.getString(R.string.integral_send), sent.getString("title"));
            // Both the QQ share and the server record carry the same download URL.
            assertEquals("http://app.example/download/", sent.getString("targetUrl"));
            assertEquals("http://app.example/download/",
                    server.state().first("share_records", "sn", "D1001").get("url").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void invitesByWeChatAndTextMessageAreTextShares() throws Exception {
        StubServer server = serverSignedIn();
        try {
            // InviteFriendsMain is built directly, without an intent from a registry.
            InviteFriendsMain page = Robolectric.buildActivity(InviteFriendsMain.class).setup().get();
            int before = ShareSDK.getShares().size();
            page.findViewById(R.id.invitefriends_weixin).performClick();
            page.findViewById(R.id.invitefriends_shortmessage).performClick();
            // One idle after both clicks; the two shares are then expected in click order, WeChat
            // at before and the text message at before + 1.
            shadowOf(Looper.getMainLooper()).idle();
            ShareSDK.Share wechat = ShareSDK.getShares().get(before);
            assertEquals("Wechat", wechat.platform);
            // A text share type, with title and text from string resources, not an image capture.
            assertEquals(Platform.SHARE_TEXT, wechat.params.shareType);
            assertEquals(app.getString(R.string.title), wechat.params.title);
            assertEquals(app.getString(R.string.integral_send), wechat.params.text);
            ShareSDK.Share sms = ShareSDK.getShares().get(before + 1);
            assertEquals("ShortMessage", sms.platform);
            assertEquals(app.getString(R.string.integral_send), sms.params.text);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInviteToSinaWeiboCarriesTheInviteText() throws Exception {
        StubServer server = serverSignedIn();
        try {
            InviteFriendsMain page = Robolectric.buildActivity(InviteFriendsMain.class).setup().get();
            int before = ShareSDK.getShares().size();
            page.findViewById(R.id.invitefriends_sinawebo).performClick();
            ShareSDK.Share weibo = ShareSDK.getShares().get(before);
            assertEquals("SinaWeibo", weibo.platform);
            // Only the start is checked, so text after the invite string does not fail the test.
            assertTrue(weibo.params.text, weibo.params.text.startsWith(app.getString(R.string.integral_send)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anArticleWithoutAPictureIsSharedToQZone() throws Exception {
        StubServer server = serverSignedIn();
        try {
            StudyArticalDetailActivity article = openArticle503();
            int before = ShareSDK.getShares().size();

            share(article, R.id.mirelor_share_qzone);
            // No server record is checked here, so the wait is on the share list growing past
            // before.
            await(() -> ShareSDK.getShares().size() > before);
            ShareSDK.Share shared = ShareSDK.getShares().get(before);
            assertEquals("QZone", shared.platform);
            assertEquals("Walking after meals", shared.params.title);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTestResultIsSharedAsACaptureOfTheResult() {
        // DeviceService is created before the headset broadcast is sent.
        Robolectric.buildService(DeviceService.class).create();
        // ACTION_HEADSET_PLUG with state 1 and microphone 1 announces a plugged headset that has a
        // microphone, per the Android extras.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Code 5002 yields the intent for TestActivity.
        DataModule.getInstance(app).showActivity(5002);
        Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip event comes before the blood event; after them the next started activity is
        // expected to be TestResultActivity.
        MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The result, 7.8, is reported after the result screen exists so the screen shows it.
        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 7.8f);
        shadowOf(Looper.getMainLooper()).idle();
        // Counted after the result arrives so get(before) is the share made by the tap below.
        int before = ShareSDK.getShares().size();

        ((LinearLayout) result.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        // The share icon in the action bar opens a popup; WeChat is chosen from it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mirelor_share_wechat).performClick();
        // 600 ms of looper time lets delayed capture and share tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The layout whose child is captured for sharing.
        ScrollView captured = (ScrollView) result.findViewById(R.id.data_test_scroll_view_sharelayout);
        ShareSDK.Share shared = ShareSDK.getShares().get(before);
        assertEquals("Wechat", shared.platform);
        // A ScrollView's child is as tall as its whole content, so equal heights show the full
        // content was captured, not just the visible part.
        assertEquals(captured.getChildAt(0).getHeight(), BitmapFactory.decodeFile(shared.params.imagePath).getHeight());
    }

    @Test
    public void theForumPageSendsThePictureInsideItsOwnWebViewAndShowsThePagesTitle() {
        Intent open = new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/page");
        Activity activity = Robolectric.buildActivity(GeneralWebViewActivity.class, open).setup().get();
        // The two-argument constructor has no success listener; shareToTnzb takes the picture URL.
        new ShareController(activity, activity.getWindow().getDecorView()).shareToTnzb("http://127.0.0.1:18080/img/1.png");

        // The start is read from the activity's shadow because the activity, not the application,
        // started UploadImage.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadImage.class.getName(), started.getComponent().getClassName());
        UploadImage forum = Robolectric.buildActivity(UploadImage.class, started).setup().get();
        WebView web = (WebView) forum.findViewById(R.id.upload_webView);
        // The forum URL carries the picture URL last, in the c parameter, unencoded.
        assertEquals("http://bbs.tnbz.com/plugin.php?id=share_mirelor&mod=send&p=&s=\u5065\u5eb7\u52a9\u624b\u5206\u4eab"
                + "&c=http://127.0.0.1:18080/img/1.png", shadowOf(web).getLastLoadedUrl());
        // The title callback is called directly on the WebView's chrome client, as a page load
        // would.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Post a picture");
        assertEquals("Post a picture", ((TextView) forum.getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_title)).getText().toString());
        // a link on the forum page stays in this screen
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://bbs.tnbz.com/forum.php"));
        // After shouldOverrideUrlLoading returns true, the same WebView has loaded the link.
        assertEquals("http://bbs.tnbz.com/forum.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMiPushNotificationTappedWhileAScreenIsShownOpensItsTargetAndIsReported() throws Exception {
        StubServer server = serverSignedIn();
        try {
            // A screen is in the foreground when the notification is tapped.
            Robolectric.buildActivity(GeneralWebViewActivity.class,
                    new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/page")).setup();
            // The message content is JSON with action HOME, push_id 7 and an alert text; the other
            // constructor arguments are null.
            new XMPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(
                    "{\"action\":\"HOME\",\"push_id\":7,\"alert\":\"A new patient\"}", null, null, null));
            shadowOf(Looper.getMainLooper()).idle();

            // the edition's main screen stands for the patient edition's home
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The target screen is DoctorMainActivity, marked from "home" and given the whole push
            // JSON in the pushMessage extra.
            assertEquals(DoctorMainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("home", opened.getStringExtra("from"));
            assertEquals("A new patient", new JSONObject(opened.getStringExtra("pushMessage")).getString("alert"));
            // Polls until the tap report arrives; the assertion after it fails if it never did.
            await(() -> tapReported(server, 7, "D1001"));
            assertTrue(tapReported(server, 7, "D1001"));
        } finally {
            server.stop();
        }
    }

    /** The server got event 2 for this push id and user. */
    private static boolean tapReported(StubServer server, int pushId, String sn) throws Exception {
        // Only the first user_events row with evt "2" is looked at; none means no report yet.
        JsonObject event = server.state().first("user_events", "evt", "2");
        if (event == null) {
            return false;
        }
        // The row's data is a JSON array string; only its first element is matched against the
        // push id and sn.
        JSONObject seen = new JSONArray(event.get("data").getAsString()).getJSONObject(0);
        return seen.getInt("id") == pushId && sn.equals(seen.getString("sn"));
    }

    @Test
    public void signingInBindsTheDoctorAsThePushAlias() throws Exception {
        // A plain server with no session: the sign-in goes through the login screen.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            final List<String> bound = new ArrayList<String>();
            // Reflection swaps MirelorPushClient's private platform field for a proxy, so alias
            // calls are recorded instead of sent.
            Field platform = MirelorPushClient.class.getDeclaredField("platform");
            platform.setAccessible(true);
            platform.set(MirelorPushClient.getInstance(app), Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{PushPlatform.class}, (proxy, method, args) -> {
                        // Only bindAlias is recorded, by its first argument; every call on the
                        // proxy returns null.
                        if ("bindAlias".equals(method.getName())) {
                            bound.add((String) args[0]);
                        }
                        return null;
                    }));
            // Code 18201 yields the intent for DoctorAccountLoginActivity.
            DoctorAccountActivityRegistry.getInstance(app).showActivity(18201);
            Activity login = Robolectric.buildActivity(com.mirelor.doctor.account.main.DoctorAccountLoginActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("drwang");
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("doctor123");
            // Username and password are entered in the EditWithIcon fields before the button is
            // pressed.
            login.findViewById(R.id.user_login_button).performClick();

            // The alias must be exactly D1001, bound once.
            await(() -> bound.size() == 1 && "D1001".equals(bound.get(0)));
            assertEquals("[D1001]", bound.toString());
        } finally {
            server.stop();
        }
    }

    /** Taps the article's share icon, then a platform in the share menu. */
    private void share(StudyArticalDetailActivity article, int platform) {
        // The share icon opens the menu; the menu must show, then close after the platform is
        // chosen.
        article.findViewById(R.id.itv_share).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(platform).performClick();
        assertFalse(menu.isShowing());
        // Runs what the platform click posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedSocialSignInReachesTheLoginCallback() {
        // Only onError is expected; any cancel or complete would show up in heard.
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
        // The action in the message is 1, with no other callback.
        assertEquals("[error 1]", heard.toString());
    }

    @Test
    public void aSignInErrorThatTheSdkReportsOnItsOwnThreadReachesTheLoginCallbackOnTheMainThread() throws Exception {
        // The cast gives access to onError, which the test calls itself below.
        final ShareLogin login = (ShareLogin) LoginManager.getClient(app);
        login.dologin(LoginEnum.WEIXIN, new LoginCallback() {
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
                heard.add("error " + action + " " + throwable.getMessage() + " on "
                        + (Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName()));
            }
        });
        // The first dologin's callbacks run here and are cleared, so only the thread's report is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
        // the real platform reports a failed authorization on a thread of its own
        Thread sdk = new Thread(new Runnable() {
            @Override
            public void run() {
                // onError is called on the thread named "sdk" with Platform.ACTION_AUTHORIZING and
                // a "no network" throwable.
                login.onError(ShareSDK.getPlatform(app, Wechat.NAME), Platform.ACTION_AUTHORIZING,
                        new Throwable("no network"));
            }
        }, "sdk");
        sdk.start();
        // join makes sure onError has been called before the main looper is idled.
        sdk.join();
        // The callback runs on the main looper here; a callback still on "sdk" would end the
        // message with "on sdk" instead of "on main".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error 1 no network on main]", heard.toString());
    }

    @Test
    public void sHealthWithoutTheAppStaysDisconnected() {
        SHealthManager health = SHealthManager.getInstance(app);
        // init without the Samsung Health package installed, unlike the tests that call
        // samsungHealth first.
        health.init();
        shadowOf(Looper.getMainLooper()).idle();
        AppSettings settings = AppSettings.getInstance(app);
        // The init flag is set even though no connection is made.
        assertTrue(settings.getBooleanValue("isshealthsdkinit"));
        assertFalse(settings.getBooleanValue("isshealthconnect"));
        // the insert that DataModule makes after a reading fails quietly on a store that never connected
        health.insertGlucose(1700000000000L, 0L, 6.1f);
        // Disconnecting a store that never connected leaves the connect flag false.
        health.disconnectSHealth();
        assertFalse(settings.getBooleanValue("isshealthconnect"));
    }

    /** Samsung Health as an app on this phone: its package installed, and its own connection to its store. */
    private HealthDataStore samsungHealth() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sec.android.app.shealth";
        // Registers the package with the package manager, so lookups find Samsung Health
        // installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // This context reports Samsung Health's package name, so its store is opened as that app,
        // not as com.mirelor.
        Context itself = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.sec.android.app.shealth";
            }
        };
        HealthDataStore store = new HealthDataStore(itself, new HealthDataStore.ConnectionListener() {
            public void onConnected() {
            }

            public void onConnectionFailed(HealthConnectionErrorResult error) {
            }

            public void onDisconnected() {
            }
        });
        // Connects the store, and idles the looper so its connection callbacks run before the
        // store is used.
        store.connectService();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private static void insert(HealthDataStore store, String dataType, HealthData data) {
        // One request per data type; the single record is added and submitted through a resolver
        // whose second argument is null.
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType(dataType).build();
        request.addHealthData(data);
        new HealthDataResolver(store, null).insert(request);
    }

    /** The blood glucose records in Samsung Health's store, one "pkg_name glucose" each. */
    private static List<String> glucoseIn(HealthDataStore store) {
        final List<String> found = new ArrayList<String>();
        // Reads every blood glucose record in the store, whatever app wrote it.
        new HealthDataResolver(store, null).read(new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.blood_glucose").build()).setResultListener(result -> {
                    Cursor c = result.getResultCursor();
                    while (c.moveToNext()) {
                        // Each line is the writing package and the value, e.g. "com.mirelor 8.4"
                        // for 8.4f.
                        found.add(c.getString(c.getColumnIndex("pkg_name")) + " " + c.getFloat(c.getColumnIndex("glucose")));
                    }
                });
        // The result listener fills found only once the looper is idled; without this the list
        // would be returned empty.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    /** Samsung Health counts steps: what the app passes on (UI event 53), or null. */
    private Intent stepsCounted(HealthDataStore samsungHealth, int count) {
        // Clears earlier broadcasts so only those caused by this insert are searched.
        shadowOf(app).clearBroadcastIntents();
        HealthData steps = new HealthData();
        steps.putLong("start_time", System.currentTimeMillis());
        steps.putInt("count", count);
        // Calories are the count over 25, e.g. 1200 steps give 48.0, the value the step test
        // expects.
        steps.putFloat("calorie", count / 25f);
        insert(samsungHealth, "com.samsung.health.step_count", steps);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The first broadcast whose ACTION_KEY extra is 53 is returned; none gives null.
            if (sent.getIntExtra(UIBroadcastReceiver.ACTION_KEY, 0) == 53) {
                return sent;
            }
        }
        return null;
    }

    /** The server stand-in, with D1001 signed in there. */
    private StubServer serverSignedIn() throws Exception {
        // The server runs on its default port, where the app's requests go in these tests.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        // The active user's token, "token-1" from signIn, is replaced by the session token.
        app.getActiveUser().setAccessToken(account.get("token").getAsString());
        return server;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of idle then 25 ms sleep, about 5 seconds; on timeout it returns
        // without failing, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void sHealthSwitchedOnInTheSettingsGetsTheReadingsSaved() throws Exception {
        HealthDataStore samsungHealth = samsungHealth();
        // signIn did not store the user, so the row is added here for the settings screen.
        UserDataManager.getInstance(app).addUser(app.getActiveUser());
        // Code 1000 through ModuleRouter yields the intent for SettingsMainActivity.
        ModuleRouter.getInstance(app).showActivity(1000);
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // A bare ACTION_UP at (0, 0) toggles the S Health link; the second touch below switches it
        // back off.
        screen.findViewById(R.id.settings_shealth_link).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance(app).getBooleanValue("isshealthconnect"));

        // Code 5001 yields the intent for DataOperationActivity, where a reading is entered and
        // saved.
        DataModule.getInstance(app).showActivity(5001);
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(8.4f);
        add.findViewById(R.id.data_operation_save).performClick();
        // The saved 8.4 must appear in Samsung Health's store under com.mirelor, checked by
        // reading the store itself.
        await(() -> glucoseIn(samsungHealth).contains("com.mirelor 8.4"));
        assertEquals("[com.mirelor 8.4]", glucoseIn(samsungHealth).toString());
        // While switched on, 300 counted steps are passed on in the dailystepcount extra.
        assertEquals(300, stepsCounted(samsungHealth, 300).getIntExtra("dailystepcount", 0));

        // switched off: Samsung Health's steps no longer reach the app
        screen.findViewById(R.id.settings_shealth_link).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.getInstance(app).getBooleanValue("isshealthconnect"));
        // While switched off, no event 53 broadcast follows a step count.
        assertEquals(null, stepsCounted(samsungHealth, 400));
    }

    @Test
    public void sHealthStepsAreForwardedAndItsGlucoseReadingsStoredAtTheirTime() {
        HealthDataStore samsungHealth = samsungHealth();
        // Unlike the settings test, the connection is made directly on SHealthManager.
        SHealthManager.getInstance(app).connectSHealth();
        shadowOf(Looper.getMainLooper()).idle();

        // Samsung Health counts steps: the observer reads today's steps and passes them on
        Intent told = stepsCounted(samsungHealth, 1200);
        assertEquals(1200, told.getIntExtra("dailystepcount", 0));
        assertEquals(48f, told.getFloatExtra("calorie", 0), 0.01f);

        // a reading taken with Samsung Health is stored here, at its own time
        Calendar day = Calendar.getInstance();
        // Midnight of the day in the default time zone; the milliseconds are cleared on the next
        // line so the value is exact.
        day.set(2026, Calendar.DECEMBER, 15, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Eight hours after midnight, 8 * 3600 * 1000 = 28,800,000 ms, so the reading falls at
        // 08:00 that day.
        long at = day.getTimeInMillis() + 8 * 3600 * 1000L;
        HealthData reading = new HealthData();
        reading.putLong("start_time", at);
        reading.putFloat("glucose", 6.3f);
        insert(samsungHealth, "com.samsung.health.blood_glucose", reading);
        // The day is given as its midnight; the 08:00 reading inside that day is read and stored.
        SHealthManager.getInstance(app).readDailyBloodGlocuse(day.getTimeInMillis());
        shadowOf(Looper.getMainLooper()).idle();
        ModelData stored = DataRecordDao.getInstance(app).getLatestData("D1001");
        assertEquals(6.3f, stored.getValue(), 0.01f);
        // The stored time is the reading's own start_time, not the time it was read.
        assertEquals(at, stored.getDataTime());
        assertEquals(com.mirelor.data.db.bean.DataFrom.DATA_FROM_SHEALTH, stored.getDataFrom());
    }
}
