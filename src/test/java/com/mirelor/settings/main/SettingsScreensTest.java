/*
 * Exercises the settings screens reached through routes 1001, 1004, 1006 and 1008, plus screens
 * built directly, under Robolectric. Tests that talk to the server start a StubServer on its
 * default port, open a session for D1001 and sign the same serial in locally, and stop the server
 * in a finally block; the others sign in without a server, set an active user by hand, or set
 * none. Screens are opened from the intent the application or the previous screen recorded,
 * results go back with receiveResult, and work on other threads is awaited by polling the server
 * state, the notice store or the clipboard. Singletons are reset after each test.
 */
package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.device.DeviceService;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Test-notice contacts (1001, 1002) and SettingsModule's contact sync with the server stand-in;
 * about (1004) and service (1005).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Runs after every test, so the next one starts from reset singletons instead of the ones this
     * test filled.
     */
    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    /**
     * The Robolectric application, cast to the app's AppContext so the tests can set and read the
     * active user.
     */
    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Opens a session for the server's D1001 account and signs that serial in locally with the
     * session's token, so later uploads are made as that account; the server must already be
     * started.
     */
    private void signIn(StubServer server) {
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    /**
     * Builds an activity from an intent, usually one the previous screen recorded as started, and
     * runs it through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> type, Intent started) {
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aContactAddedByHandIsListedAndUploaded() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            signIn(server);
            ModuleRouter.getInstance(app()).showActivity(1001);
            SettingsTestInfrom inform = open(SettingsTestInfrom.class, shadowOf(app()).getNextStartedActivity());
            inform.findViewById(R.id.settings_add_contacts_button).performClick();
            // The add-contacts button offers a choice in a dialog; its top button leads to the
            // add-contact screen, started for result with request code 1001.
            ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_top_button).performClick();
            ShadowActivity.IntentForResult forAdd = shadowOf(inform).getNextStartedActivityForResult();
            assertEquals(1001, forAdd.requestCode);

            SettingsAddContact add = open(SettingsAddContact.class, forAdd.intent);
            ((EditWithIcon) add.findViewById(R.id.settings_add_contacts_name)).setText("Li Na");
            ((EditWithIcon) add.findViewById(R.id.settings_add_contacts_mobile)).setText("13800138000");
            // Saving with both the name and the mobile field filled must end the screen with
            // RESULT_OK.
            add.findViewById(R.id.settings_save_add_contact).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
            // The result is handed back by hand, after which the inform screen lists the new
            // contact first in contactsAdapter.
            shadowOf(inform).receiveResult(forAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

            assertEquals("Li Na", inform.contactsAdapter.getList().get(0).getName());
            // Waits up to 200 rounds of 25 ms, about 5 s, for the upload to create a contacts row
            // for D1001 on the server; the assertions below report a timeout.
            for (int i = 0; i < 200 && server.state().first("contacts", "sn", "D1001") == null; i++) {
                Thread.sleep(25);
            }
            JsonObject stored = server.state().first("contacts", "sn", "D1001");
            assertNotNull(stored);
            // The server keeps the mobile number in the row's value field.
            assertEquals("13800138000", stored.get("value").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNetworkChangeUploadsTheContactsAndSync1003DownloadsThem() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            signIn(server);
            NoticeManager notices = NoticeManager.getInstance(app());
            ModelSettingNotice local = new ModelSettingNotice();
            local.setUid("D1001");
            local.setName("Zhao Lei");
            local.setMobile("13700137000");
            local.setType(NoticeType.CONTACTS);
            local.setNotice(true);
            // markModify marks the contact as a waiting change, so the network broadcast below has
            // something to upload.
            local.markModify();
            notices.insertNotice(local);

            // NetworkChangeReceiver (registered by SettingsModule) starts sync 1 while changes wait.
            app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // Idling delivers the broadcast; the upload then runs off the main thread, so the
            // server is polled by phone number for up to about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 200 && server.state().first("contacts", "value", "13700137000") == null; i++) {
                Thread.sleep(25);
            }
            assertEquals("Zhao Lei", server.state().first("contacts", "value", "13700137000").get("name").getAsString());

            // A contact saved afterwards from another phone comes down with sync 1003.
            JsonObject remote = new JsonObject();
            remote.addProperty("sn", "D1001");
            remote.addProperty("cid", "D1001-C77");
            remote.addProperty("name", "Wang Fang");
            remote.addProperty("value", "13900139000");
            remote.addProperty("state", 1);
            remote.addProperty("deleted", 0);
            remote.addProperty("class", 1);
            // upid is drawn from the server's contact_version counter.
            remote.addProperty("upid", server.state().next("contact_version"));
            server.state().insert("contacts", remote);
            // Sync 1003 is started for D1001, then the local store is polled by serial and mobile
            // number for up to about 5 s until the downloaded contact appears.
            SyncEvents.sendSyncEvent(app(), 1003, "D1001", true, false);
            for (int i = 0; i < 200 && notices.queryNotice("D1001", "13900139000") == null; i++) {
                Thread.sleep(25);
            }
            assertEquals("Wang Fang", notices.queryNotice("D1001", "13900139000").getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAboutScreenOpensTheServiceTermsAndTheHiddenConfiguration() {
        ModuleRouter.getInstance(app()).showActivity(1004);
        SettingsAboutMirelor about = open(SettingsAboutMirelor.class, shadowOf(app()).getNextStartedActivity());

        about.findViewById(R.id.about_mirelor_service_list).performClick();
        // The service screen is started through the application rather than the about screen, so
        // its intent is read from the application's shadow.
        SettingsService service = open(SettingsService.class, shadowOf(app()).getNextStartedActivity());
        // The terms are loaded from an HTML file in the app's assets.
        assertEquals("file:///android_asset/service_en.html",
                shadowOf((WebView) service.findViewById(R.id.settings_service_webview)).getLastLoadedUrl());

        // Ten taps on the version line must start AppPrivateConfigurationActivity from the about
        // screen.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.about_mirelor_version).performClick();
        }
        assertEquals(AppPrivateConfigurationActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFriendsScreenGetsAndHandsBackTheFriendNotices() {
        User user = new User();
        user.setSn("D1001");
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
        ModelSettingNotice kept = new ModelSettingNotice();
        kept.setUid("D1001");
        kept.setDid("P2001");
        kept.setName("Ann");
        kept.setType(NoticeType.FRIEND);
        // One FRIEND notice is stored for D1001, so there is a friend to list once the friends
        // screen returns.
        kept.setNotice(true);
        NoticeManager.getInstance(app()).insertNotice(kept);

        ModuleRouter.getInstance(app()).showActivity(1001);
        SettingsTestInfrom inform = open(SettingsTestInfrom.class, shadowOf(app()).getNextStartedActivity());
        inform.findViewById(R.id.settings_add_friends_button).performClick();
        // The add-friends button starts the friends screen for result with request code 1003.
        ShadowActivity.IntentForResult forFriends = shadowOf(inform).getNextStartedActivityForResult();
        assertEquals(1003, forFriends.requestCode);
        SettingsFriendsActivity friends = open(SettingsFriendsActivity.class, forFriends.intent);
        // The doctor edition keeps no friends table (it belongs to the patient edition's message module).
        assertEquals(View.VISIBLE, friends.findViewById(R.id.message_friend_list_empty).getVisibility());

        // Pressing back is how the friends screen returns, and it must set RESULT_OK.
        friends.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        shadowOf(inform).receiveResult(forFriends.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        // After the result is handed back, friendsAdapter lists the stored friend notice first.
        assertEquals("Ann", inform.friendsAdapter.getList().get(0).getName());
    }

    @Test
    public void theFaqCarriesTheTokenAndTheGuideShowsOneGifPerPage() {
        // Signing in with token-1 gives the FAQ page the token it must carry in its address.
        User user = TestUsers.signIn(app(), "D1001", "token-1", false);
        ModuleRouter.getInstance(app()).showActivity(1008);
        SettingsQuestion question = open(SettingsQuestion.class, shadowOf(app()).getNextStartedActivity());
        // The question page's address must end with go.php, the token, and qa.php as the url
        // parameter.
        assertTrue(shadowOf((WebView) question.findViewById(R.id.settings_question_webview)).getLastLoadedUrl()
                .endsWith("go.php?token=token-1&url=qa.php"));

        // The guide is built directly, not through the router, and the looper is idled so work
        // queued while setting up the pager has run.
        SettingsUseGuide guide = Robolectric.buildActivity(SettingsUseGuide.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.use_guide_content);
        assertEquals(9, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to index 1 must show 2/9 as the title: the pager index is zero-based, the shown
        // page number one-based, out of 9 pages.
        assertEquals("2/9", ((TextView) guide.findViewById(R.id.use_guide_title)).getText().toString());
        // The gif of the page fragment that getItem returns for index 1 must be made from the
        // step2_faq resource.
        HandbookFragment page = (HandbookFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        GifView gif = (GifView) page.getView().findViewById(R.id.setting_manual_gif);
        assertEquals(R.drawable.step2_faq, shadowOf(gif.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fiveCleanMeterChecksPassTheCompatibilityTest() {
        // The device service is created and started with auto_wakeup set before the compatibility
        // screen opens.
        Robolectric.buildService(DeviceService.class, new Intent().putExtra("auto_wakeup", true))
                .create().startCommand(0, 1);
        ModuleRouter.getInstance(app()).showActivity(1006);
        SettingCompatibilityTest test = open(SettingCompatibilityTest.class, shadowOf(app()).getNextStartedActivity());

        Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1);
        app().sendBroadcast(plugged);
        // A plug event with state 1 and microphone 1 counts as the first of the five checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks 2 to 5: each round first asserts that no result dialog is showing yet, then
        // unplugs, advances the main looper's clock by 5 s so its timed work runs, and plugs in
        // again; with the first plug that makes five.
        for (int check = 2; check <= 5; check++) {
            // the screen announces five checks a project; none is judged before the fifth
            assertNull(ShadowDialog.getLatestDialog());
            app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            app().sendBroadcast(plugged);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The default -1 tells an unset project apart from the 0 expected after five clean checks.
        assertEquals(0, ConfigStore.newInstance(test).getIntValue("device_test_project", -1));
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_cotent_id);
        // The result dialog's content must be the device_test_result1 string.
        assertEquals(test.getString(R.string.device_test_result1), content.getText().toString());
    }

    @Test
    public void holdingTheAboutLogoOpensTheConfigurationWhichUploadsTheDatabase() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            signIn(server);
            ModuleRouter.getInstance(app()).showActivity(1004);
            SettingsAboutMirelor about = open(SettingsAboutMirelor.class, shadowOf(app()).getNextStartedActivity());
            // Only ACTION_DOWN is sent and never ACTION_UP, so the logo stays held while the test
            // waits.
            about.findViewById(R.id.about_mirelor_logo)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // the screen opens after five seconds of holding
            Intent started = null;
            // Polls every 50 ms for up to 200 rounds, about 10 s, for the about screen to start
            // the next activity.
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(50);
                started = shadowOf(about).getNextStartedActivity();
            }
            assertEquals(AppConfigurationActivity.class.getName(), started.getComponent().getClassName());
            AppConfigurationActivity config = open(AppConfigurationActivity.class, started);
            // The configuration screen shows ApiBase.HOST_URL in its server address field.
            assertEquals(ApiBase.HOST_URL, ((TextView) config.findViewById(R.id.et_server_add)).getText().toString());

            config.findViewById(R.id.ll_upload_database).performClick();
            ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
            // Each round sleeps 25 ms and idles the main looper, ending once the clipboard holds
            // text or after 200 rounds.
            for (int i = 0; i < 200 && !clipboard.hasText(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the links of the files the server took: the app's database
            String links = clipboard.getText().toString();
            // The links must point to the server's data/user_db path with a key starting D1001-,
            // and end with the app database's file name.
            assertTrue(links, links.startsWith(ApiBase.HOST_URL + "data/user_db?key=D1001-"));
            assertTrue(links, links.endsWith("mirelor2.db"));
        } finally {
            server.stop();
        }
    }
}
