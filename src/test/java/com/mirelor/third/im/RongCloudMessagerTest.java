/*
 * Robolectric tests that drive the MessageClient returned by MessageClientProvider against the
 * RongCloud SDK: connecting, sending, listing and removing conversations, user names and
 * head-photo taps. Each test signs a user in through TestUsers and calls init before anything else
 * on the client. Connect results arrive as work posted to the main looper, so the tests idle that
 * looper (or poll while idling) before reading getConnectState. A stored IM token under the key
 * "rong_token" lets connect go straight to the SDK; without one, the token comes from the stub
 * server.
 */
package com.mirelor.third.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The IM client the app gets from MessageClientProvider: connect, send, conversation list, unread count. */
@RunWith(RobolectricTestRunner.class)
public class RongCloudMessagerTest {

    @After
    public void dropSingletons() {
        // Runs after every test, including failing ones, so that each test begins from a fresh
        // Singletons state rather than the client and settings of the previous test.
        Singletons.reset();
    }

    @Test
    public void aSentFriendRequestShowsInTheConversationListAndUnreadCount() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", "token-1", false);
        // A token stored here for D1001 means connect needs no server round trip, which is why a
        // single idle further down is enough to reach RESULT.
        AppSettings.getInstance(app).setRongToken("D1001", "rong_token", "rong-token-1");

        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        // Before any connect, the client reports no conversation list.
        assertFalse(client.hasConversationList());
        client.connect("D1001");
        // Idling the main looper runs the connect callbacks posted during connect; only after that
        // can the state read RESULT.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectState.RESULT, client.getConnectState());

        // Gives the SDK a name for P2002 ahead of the send, so the conversation row built for the
        // message has user info to show.
        client.refreshUserInfoCache("P2002", "Patient Two", null);
        client.sendAddFriendMessage("P2002", "hello", null);
        // The send completes through main-looper callbacks as well, so the looper is idled before
        // the list and the unread count are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client.hasConversationList());
        // One friend request sent gives exactly one unread message and one conversation row below.
        assertEquals(1, client.getUnReadMessageCount());
        Fragment fragment = client.getConversationFragment();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its view exists on the next line; a
        // plain commit would leave getView null until the looper ran.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The conversation fragment's root view is expected to be the ListView itself, so the cast
        // fails if that layout changes.
        ListView rows = (ListView) fragment.getView();
        assertEquals(1, rows.getAdapter().getCount());
    }

    /**
     * Signs the given sn in with the fixed access token "token-1" and returns the application;
     * callers store any IM token themselves.
     */
    private AppContext signIn(String sn) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, sn, "token-1", false);
        return app;
    }

    @Test
    public void withoutAStoredTokenTheTokenIsFetchedStoredAndUsedToConnect() throws Exception {
        // The stub server serves the token fetch; it is stopped in finally so the port is free for
        // the next test even when an assertion fails.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            AppContext app = signIn("D1001");
            MessageClient client = MessageClientProvider.getClient(app);
            client.init();
            // After init but before connect, the state is NONE.
            assertEquals(ConnectState.NONE, client.getConnectState());
            client.connect("D1001");
            // The token fetch runs off the main thread, so this polls up to 200 times, 25 ms apart
            // (about 5 s), idling the looper on each pass to deliver the result.
            for (int i = 0; i < 200 && client.getConnectState() != ConnectState.RESULT; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ConnectState.RESULT, client.getConnectState());
            String stored = AppSettings.getInstance(app).getRongToken("D1001", "rong_token");
            // The stored token must be the im_token the stub server keeps for D1001, which shows
            // the fetched value was both saved and used.
            assertEquals(server.state().account("D1001").get("im_token").getAsString(), stored);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGroupSendReachesEverySelectedPatientAndARemovedConversationGoes() throws Exception {
        AppContext app = signIn("D1001");
        AppSettings.getInstance(app).setRongToken("D1001", "rong_token", "rong-token-1");
        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        client.connect("D1001");
        shadowOf(Looper.getMainLooper()).idle();

        // With the group flag set, the list passed to sendMangMessage becomes the recipients, so
        // the single send below goes to P1, P2 and P3.
        client.setGroupFlg(true);
        client.sendMangMessage(Arrays.asList("P1", "P2", "P3"));
        client.sendAddFriendMessage("P1", "a note for all", null);
        RongIMClient im = RongIMClient.getInstance();
        // Polls up to 400 times, 5 ms apart, until the SDK holds the three conversations the group
        // send creates.
        for (int i = 0; i < 400 && im.getConversationList().size() < 3; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, im.getConversationList().size());

        // Removing P3's conversation takes the list from 3 back to 2.
        client.removeConversation("P3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, im.getConversationList().size());
    }

    @Test
    public void initTakesTheStoredAppKeyAndAConnectWithoutANetworkIsNoConnection() {
        AppContext app = signIn("D1001");
        AppSettings.getInstance(app).setRongCloudAppKey("stub-im-appkey"); // from the server's config
        AppSettings.getInstance(app).setRongToken("D1001", "rong_token", "rong-token-1");
        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        // init reads the app key stored in AppSettings and hands it to the SDK.
        assertEquals("stub-im-appkey", RongIMClient.getInstance().getAppKey());

        // A null active network makes the device look offline to anything that asks the
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.connect("D1001");
        // Directly after connect the state is HAVE; idling the looper then moves it to NONE, so an
        // offline connect ends as no connection rather than staying in progress.
        assertEquals(ConnectState.HAVE, client.getConnectState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectState.NONE, client.getConnectState());
    }

    @Test
    public void aPatientsNewRemarkIsTheNameTheImShows() {
        AppContext app = signIn("D1001");
        MessageClientProvider.getClient(app).init();
        ModelPatient patient = new ModelPatient();
        patient.setUid("D1001");
        patient.setDid("P2");
        patient.setName("Patient Two");
        // Inserting a patient after init is enough for the IM user info of P2 to carry the
        // patient's name.
        PatientManager.getInstance(app).insertPatient(patient);
        assertEquals("Patient Two", RongIM.getInstance().getUserInfo("P2").getName());

        patient.setRemarks("Aunt Ann");
        PatientManager.getInstance(app).updatePatient(patient);
        // After the update, the remark is shown in place of the name, so a remark takes
        // precedence.
        assertEquals("Aunt Ann", RongIM.getInstance().getUserInfo("P2").getName());
    }

    @Test
    public void headPhotoTapsGoToTheAppAndCustomerServiceOpensItsChat() {
        AppContext app = signIn("D1001");
        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        final List<String> tapped = new ArrayList<String>();
        // The lambda records the user id of each portrait tap it is handed.
        client.setUserHeadPhotoListener((type, info) -> tapped.add(info.getUserId()));
        // Calls the conversation behaviour listener the client registered with RongIM; the
        // assertion requires the tap to be reported as handled and passed on to the listener
        // above.
        assertTrue(RongIM.getConversationBehaviorListener().onUserPortraitClick(app,
                Conversation.ConversationType.PRIVATE, new UserInfo("P2", "Patient Two", null)));
        assertEquals("[P2]", tapped.toString());

        Intent open = new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/page");
        // A real, set-up activity is needed, because the customer-service chat is started from
        // that screen and the shadow reads the intent it starts.
        GeneralWebViewActivity screen = Robolectric.buildActivity(GeneralWebViewActivity.class, open).setup().get();
        client.startCustomerServiceChat(screen, "Help");
        Uri chat = shadowOf(screen).getNextStartedActivity().getData();
        // The chat is opened through a URI whose path names the customer-service conversation and
        // whose targetId query gives the service's id.
        assertEquals("/conversation/customer_service", chat.getPath());
        assertEquals("KEFU_SERVICE", chat.getQueryParameter("targetId"));
    }
}
