/*
 * Tests the doctor's main screen in Robolectric against a StubServer on the fixed port, opening it
 * through ModuleRouter route 15000 and building it from the intent the router started. Most tests
 * sign in D1001 and choose the IM UI setting before opening the screen. The setting decides
 * whether a message tab exists and which tab is shown first. The tests cover the tab set, titles
 * and action-bar icons, and the broadcasts and pushes that switch tabs or change stored state.
 * They also cover the unread badge, the add menu and the QR scan, back-to-exit, the home key and
 * the sign-in redirect. Teardown drains the sync worker before it stops the server and resets the
 * singletons.
 */
package com.mirelor.doctor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.DoctorMainModule;
import com.mirelor.doctor.message.main.DoctorConversationListFragment;
import com.mirelor.doctor.account.main.DoctorAccountFragment;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.patients.main.DoctorRankingUserActivity;
import com.mirelor.doctor.patients.main.DoctorSearchPatientActivity;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandNotificationMessage;

/** The doctor's main screen, opened through its route 15000. */
@RunWith(RobolectricTestRunner.class)
public class DoctorMainActivityTest {

    /**
     * Null until a bind succeeds; dropSingletons checks it, because a bind that never succeeded
     * leaves it null.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // the port is the manifest's API_HOST: wait while another test run on this machine holds it
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer(StubServer.DEFAULT_PORT).start();
            } catch (BindException busy) {
                // Retries every 50 ms and gives up after about a minute by rethrowing the last
                // BindException.
                if (i > 1200) {
                    throw busy;
                }
                Thread.sleep(50);
            }
        }
    }

    @After
    public void dropSingletons() throws Exception {
        // the sync work this test started ends against this test's server and application
        Field worker = SyncEvents.class.getDeclaredField("WORKER");
        // WORKER is private, so it is read by reflection; waiting on the empty task's future
        // blocks until the executor has run that task.
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get();
        // JUnit runs this method even when startServer threw, and in that case server may still be
        // null.
        if (server != null) {
            server.stop();
        }
        Singletons.reset();
    }

    /** The doctor D1001 signed in with a token the server knows (the screen checks it). */
    private void signIn() {
        // The stub's session for D1001 supplies the token the app user is signed in with.
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** Opens route 15000 the way FlashActivity does and builds the screen from the intent it starts. */
    private DoctorMainActivity openMain() {
        // Hands back only the activity, for tests that do not drive the lifecycle.
        return openMainScreen().get();
    }

    private ActivityController<DoctorMainActivity> openMainScreen() {
        // Returns the controller so that tests can pause, stop, start and resume the screen.
        ModuleRouter.getInstance(app()).showActivity(15000);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorMainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<DoctorMainActivity> main = Robolectric.buildActivity(DoctorMainActivity.class, started).setup();
        // Runs the main-thread work that was posted while the screen was created and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Under the sign-in and register screens the IM config's answer (72) and a friend request (70) reach it stopped. */
    @Test
    public void theTabsAreRebuiltAndSwitchedWhileTheScreenIsStopped() {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
        ActivityController<DoctorMainActivity> controller = openMainScreen();
        DoctorMainActivity main = controller.get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // With the IM UI off, index 2 is the account tab.
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is stopped while the account tab is current.
        controller.pause().stop();

        // Each broadcast is followed by an idle, so the screen's receiver handles it while the
        // screen is still stopped.
        UIBroadcastReceiver.sendBroadcast(app(), 72, null);
        shadowOf(Looper.getMainLooper()).idle();
        UIBroadcastReceiver.sendBroadcast(app(), 70, null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Only after the resume is the patients tab current again, with its fragment shown and the
        // account fragment hidden.
        assertEquals(DoctorMainActivity.MAIN_TAG_MY_PATIENTS, tabs.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(DoctorMainActivity.MAIN_TAG_MY_PATIENTS).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(DoctorMainActivity.MAIN_TAG_ACCOUNT).isVisible());
    }

    @Test
    public void aSignedInDoctorSeesPatientsLearningAndAccountTabs() {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);

        DoctorMainActivity main = openMain();

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost shadow keeps the tab specs itself (the TabWidget stays empty)
        assertEquals(null, shadowOf(tabs).getSpecByTag(DoctorMainActivity.MAIN_TAG_MESSAGE));
        // With the IM UI off the tabs are patients, learning and account, at indexes 0, 1 and 2,
        // and patients is selected first.
        assertNotNull(shadowOf(tabs).getSpecByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION));
        assertEquals(DoctorMainActivity.MAIN_TAG_MY_PATIENTS, tabs.getCurrentTabTag());
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoctorAccountFragment.class,
                main.getSupportFragmentManager().findFragmentByTag(DoctorMainActivity.MAIN_TAG_ACCOUNT).getClass());
        // nobody is sent to sign in
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theMeTabSetsItsOwnTitleAndDropsTheLearningTabsSearch() {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
        DoctorMainActivity main = openMain();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        LinearLayout right = (LinearLayout) main.findViewById(R.id.action_bar_right_icons);

        // The learning tab at index 1 shows one right-hand icon, its search; the account tab then
        // clears that icon and hides the left icons.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, right.getChildCount());
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.doctor_main_account),
                ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(0, right.getChildCount());
        assertFalse(main.findViewById(R.id.action_bar_left_icons).isShown());
    }

    @Test
    public void withTheImOnTheMessageTabListsConversationsAndCountsTheUnread() {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(true);
        // The IM UI needs a stored IM token for D1001, and a confirmed authentication record is
        // stored before the screen opens.
        AppSettings.getInstance(app()).setRongToken("D1001", "rong_token", "im-token-1");
        DoctorAuthenticationInfoBean auth = new DoctorAuthenticationInfoBean();
        auth.setSn("D1001");
        auth.setName("Dr. Wang");
        auth.setConfirmation(true);
        DoctorAccountDao.getInstance(app()).addDoctorAuthenticationInfo(auth);

        DoctorMainActivity main = openMain();
        // the IM client connects a second after the tabs are built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a patient writes
        assertTrue(RongIMClient.getInstance().saveSentMessage(Message.obtain("P2001",
                Conversation.ConversationType.PRIVATE, CommandNotificationMessage.obtain("text", "hello"))) > 0);
        // Broadcast 20 asks the screen to read the unread count again.
        UIBroadcastReceiver.sendBroadcast(app(), 20, null);
        // the count is read half a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // With the IM UI on, the message tab exists and is the one selected first.
        assertEquals(DoctorMainActivity.MAIN_TAG_MESSAGE, tabs.getCurrentTabTag());
        DoctorConversationListFragment messages = (DoctorConversationListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DoctorMainActivity.MAIN_TAG_MESSAGE);
        assertTrue(messages.getChildFragmentManager().findFragmentById(R.id.contentLayout) instanceof ConversationListFragment);
        // a signed-in doctor is not asked to sign in
        assertFalse(messages.getView().findViewById(R.id.message_unload_button).isShown());
        // The badge sits in the message tab's indicator view and shows "1" for the one message
        // saved above.
        BadgeView badge = (BadgeView) shadowOf(shadowOf(tabs).getSpecByTag(DoctorMainActivity.MAIN_TAG_MESSAGE))
                .getIndicatorAsView().findViewById(R.id.main_tab_indicator_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void anInformationPushWhileTheScreenIsShownSelectsTheInformationTab() throws Exception {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
        DoctorMainActivity main = openMain();

        // Returns true when the module handles a "transmission" message; the action INFOKNOW makes
        // the shown screen select the information tab.
        assertTrue(DoctorMainModule.getInstance(app()).onReceiveMessage(app(), "transmission",
                new JSONObject().put("action", "INFOKNOW")));
        shadowOf(Looper.getMainLooper()).idle();

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION, tabs.getCurrentTabTag());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        signIn();
        DoctorMainActivity main = openMain();

        // The first back press keeps the screen and shows the exit hint; the second, sent at once,
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTempUserIsSentToSignIn() {
        // No doctor is signed in here, so opening the screen starts the login activity.
        openMain();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorAccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The doctor D1001, confirmed (confirmed true) or waiting for the check. */
    private DoctorAuthenticationInfoBean authentication(boolean confirmed) {
        // The record is stored before the screen opens, so the screen reads it as D1001's state;
        // confirmed sets its confirmation flag.
        DoctorAuthenticationInfoBean auth = new DoctorAuthenticationInfoBean();
        auth.setSn("D1001");
        auth.setName("Dr. Wang");
        auth.setConfirmation(confirmed);
        DoctorAccountDao.getInstance(app()).addDoctorAuthenticationInfo(auth);
        return auth;
    }

    @Test
    public void theMessageTabsMenuSearchesAndItsScanOpensThePatientsCard() throws Exception {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(true);
        AppSettings.getInstance(app()).setRongToken("D1001", "rong_token", "im-token-1");
        authentication(true);
        DoctorMainActivity main = openMain();
        // the screen's start fetches the doctor's patients
        for (int i = 0; i < 400 && PatientManager.getInstance(app()).queryPatient("D1001", "P2001") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the add menu's first entry is the patient search (16001)
        ((LinearLayout) main.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_add_patient).performClick();
        assertFalse(menu.isShowing());
        assertEquals(DoctorSearchPatientActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // the scanner reads a patient's card code and hands it back
        ((LinearLayout) main.findViewById(R.id.action_bar_left_icons)).getChildAt(0).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DoctorAccountQRCapture.class.getName(), scan.getComponent().getClassName());
        // A RESULT_OK result with a JSON "result" string is delivered; its C_R_SN value, P2001,
        // becomes the uid extra of the patient card.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"C_R_SN\":\"P2001\",\"C_R_U\":\"Alice\",\"C_R_P\":\"2\",\"CFBundleIdentifier\":\"com.mirelor.mirelor\"}"));

        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorRankingUserActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("P2001", card.getStringExtra("uid"));
    }

    @Test
    public void theSignInFetchesTheImConfig() throws Exception {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);

        // No screen is open; broadcast 28 after sign-in fetches the IM config, and the loop waits
        // up to about 10 seconds for the setting to turn on.
        UIBroadcastReceiver.sendBroadcast(app(), 28, null);
        for (int i = 0; i < 400 && !AppSettings.getInstance(app()).getShowRongCloudUi(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(AppSettings.getInstance(app()).getShowRongCloudUi());
        // The app key is the one the stub's config answer carries.
        assertEquals("stub-im-appkey", AppSettings.getInstance(app()).getRongCloudAppKey());
    }

    @Test
    public void theHomeKeyArmsTheGestureLock() {
        signIn();
        openMain();

        // The screen's receiver treats ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey" as a
        // Home press and sets the gesture lock flag.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.getInstance(app()).getSwitchGesturePasswordFlag());
    }

    @Test
    public void aHomePushOpeningTheScreenConfirmsTheDoctor() {
        signIn();
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
        // The stored record is unconfirmed, so the confirmed flag after the push shows that
        // handling the push changed it.
        authentication(false);
        ModuleRouter.getInstance(app()).showActivity(15000);
        // The push is added as a "pushMessage" extra, JSON with action HOME, to the intent the
        // router started, before the screen is built from it.
        Intent started = shadowOf(app()).getNextStartedActivity()
                .putExtra("pushMessage", "{\"action\":\"HOME\",\"push_id\":\"-1\"}");

        Robolectric.buildActivity(DoctorMainActivity.class, started).setup();
        // Runs the main-thread work due within 300 ms of start-up, which includes the push
        // handling that the assert checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(DoctorAccountDao.getInstance(app()).queryDoctorAuthenticationInfoBySn("D1001").isConfirmation());
    }
}
