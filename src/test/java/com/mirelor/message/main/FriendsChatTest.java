/*
 * Robolectric tests for the messaging screens. Each test runs against a StubServer started in
 * setup, with doctor D1001 signed in under the token the server issued; teardown stops the server
 * and resets the singletons. Screens are reached through ActivityRegistry.showActivity codes or
 * rong URIs, and the started intent is popped from the shadow application and built into the
 * activity. Asynchronous work is awaited by loops that sleep 25 ms and idle the main looper up to
 * 200 times. The results are then asserted on the activity, the local managers and the rows in the
 * server state. Some tests sign in again as patient P2001 to reach the patient-side screens.
 */
package com.mirelor.message.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TabWidget;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.doctor.R;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.data.main.DataFragment;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.FriendListManager;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.friendlist.FriendListAdapter;
import com.mirelor.message.friendrequest.FriendActionExecutor;
import com.mirelor.user.main.UserMessageFrendsActivity;
import org.json.JSONObject;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentItem;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Chat on the IM stand-in, the user search (4005) and the add request (4002), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsChatTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signInTheDoctor() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        // The session is started first, so the stored user carries the token this server issued.
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    @Test
    public void theChatOpensFromItsRongAddressAndAHeadTapOpensTheCard() {
        MessageClientProvider.getClient(app).init(); // as the main screen does
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.mirelor/conversation/private?targetId=P2001&title=Alice"));
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, open)
                .setup().get();
        // The title is taken from the title query parameter of the rong URI.
        assertEquals("Alice", chat.getTitle().toString());

        Fragment conversation = chat.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        ((ViewGroup) conversation.getView()).getChildAt(0).performClick(); // the other user's head
        Intent card = shadowOf(app).getNextStartedActivity();
        // The head tap starts RankingUser and passes the conversation's target id as the uid
        // extra.
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("P2001", card.getStringExtra("uid"));
    }

    @Test
    public void aChatWithoutATitleForSomeoneNotAmongThePatientsOpens() {
        MessageClientProvider.getClient(app).init(); // as the main screen does
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.mirelor/conversation/private?targetId=P2099"));
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, open)
                .setup().get();
        assertEquals(chat.getString(R.string.doctor_message_patients_user_data), chat.getRightText());
    }

    @Test
    public void theAddRequestReachesTheServerWithItsMessage() throws Exception {
        ModelFriend friend = new ModelFriend();
        friend.setDid("P2002");
        friend.setName("Bob");
        Bundle bundle = new Bundle();
        // The friend is passed as a Parcelable under friend_key, and route 4002 carries it into
        // the intent that is built below.
        bundle.putParcelable("friend_key", friend);
        ActivityRegistry.getInstance(app).showActivity(4002, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        MessageFriendOperationActivity operation = Robolectric
                .buildActivity(MessageFriendOperationActivity.class, started).setup().get();

        ((EditText) operation.findViewById(R.id.message_friend_operation_content)).setText("I am your doctor");
        operation.findViewById(R.id.message_friend_operation_enter).performClick();
        // Polls for up to 200 rounds of 25 ms, about 5 seconds, until the screen finishes itself
        // once the request is done.
        for (int i = 0; i < 200 && !operation.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(operation.isFinishing());
        // first returns the first friend_requests row that matches both from and to; its extra
        // field must hold the typed text.
        JsonObject request = server.state().first("friend_requests", "from", "D1001", "to", "P2002");
        assertEquals("I am your doctor", request.get("extra").getAsString());
    }

    @Test
    public void searchingTheNetworkListsTheMatchingUsers() throws Exception {
        ActivityRegistry.getInstance(app).showActivity(4005);
        Intent started = shadowOf(app).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        EditText input = (EditText) search.findViewById(R.id.message_search_friend_search);
        input.setText("car");
        // Masking the IME options with IME_MASK_ACTION gives the action id the keyboard key would
        // send.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        // Waits until the activity's adapter gets any rows; the loop stops on the first non-zero
        // count, so any extra rows would show up in the asserts below.
        for (int i = 0; i < 200 && search.adapter.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The query "car" must match exactly one user in the server state.
        assertEquals(1, search.adapter.getCount());
        assertEquals("Carol", ((ModelFriend) search.adapter.getItem(0)).getName());
    }

    @Test
    public void theRightButtonOfAFriendInTheSearchOpensHisCard() {
        ActivityRegistry.getInstance(app).showActivity(4005); // no extras: the network search
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ModelFriend friend = new ModelFriend();
        friend.setDid("P2001");
        friend.setName("Alice");
        friend.setFriendType(FriendType.FRIEND);
        // The friend is marked FRIEND and onRightButtonClick is called directly with position 0,
        // instead of tapping a list row.
        search.onRightButtonClick(friend, 0);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("P2001", card.getStringExtra("uid"));
    }
    /**
     * Replaces the signed-in user with the given account, starting its server session first so the
     * stored token is the one the server issued.
     */
    private void signIn(String sn) throws Exception {
        JsonObject account = server.state().account(sn);
        server.state().startSession(account);
        User user = TestUsers.signIn(app, sn, account.get("token").getAsString(), false);
    }

    /**
     * One polling step: gives background work 25 ms, then runs whatever it posted to the main
     * looper.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openTheMessageCenter(Intent open) {
        // The lifecycle is driven in steps, so that the widget can be added after create() and
        // before start() moves the fragments on.
        ActivityController<UserMessageFrendsActivity> host = Robolectric.buildActivity(
                UserMessageFrendsActivity.class, open).create();
        // Robolectric's ShadowTabHost.getTabWidget() looks android:id/tabs up in the activity's content,
        // where a fragment's own tab host is not yet during onCreateView: a widget there answers it.
        TabWidget shadowsWidget = new TabWidget(host.get());
        shadowsWidget.setId(android.R.id.tabs);
        // The widget has zero size, so it answers the id lookup without taking any space on
        // screen.
        host.get().addContentView(shadowsWidget, new ViewGroup.LayoutParams(0, 0));
        host.start().resume().visible();
    }

    @Test
    public void theConversationsTabConnectsToTheImAndShowsItsList() throws Exception {
        signIn("P2001");
        MessageClientProvider.getClient(app).init(); // as the main screen does
        openTheMessageCenter(new Intent(app, UserMessageFrendsActivity.class));
        // The conversations tab is found by its MESSAGE tag in MessageMainFragment's child
        // fragment manager.
        Fragment conversations = MessageMainFragment.getInstance().getChildFragmentManager().findFragmentByTag("MESSAGE");
        // Polls until the tab has put a ConversationListFragment into contentLayout.
        for (int i = 0; i < 200 && !(conversations.getChildFragmentManager()
                .findFragmentById(R.id.contentLayout) instanceof ConversationListFragment); i++) {
            settle();
        }
        assertTrue(conversations.getChildFragmentManager().findFragmentById(R.id.contentLayout)
                instanceof ConversationListFragment);
    }

    @Test
    public void theFriendSyncFillsTheFriendsTabAndARefreshPushFetchesANewRequest() throws Exception {
        signIn("P2001"); // the patient edition, where FriendListManager is the module "message"
        FriendListManager manager = FriendListManager.getInstance(app);
        // The manager is added to the app's modules before the sync, and the same instance is
        // later given the push message.
        app.getMods().add(manager);
        // The sync pulls P2001's friends from the server, after which D1001 must be stored locally
        // under the name Wang Wei.
        manager.onDoSync(1, "P2001", false, false);
        assertEquals("Wang Wei", FriendManager.getInstance(app).queryFriend("P2001", "D1001").getName());

        // Opened with FROM set to REFRESH_LIST, the same action that the push further down
        // carries.
        openTheMessageCenter(new Intent(app, UserMessageFrendsActivity.class).putExtra("FROM", "REFRESH_LIST"));
        settle();
        MessageFriendsFragment friends = (MessageFriendsFragment) MessageMainFragment.getInstance()
                .getChildFragmentManager().findFragmentByTag("FRIENDS");
        // A single row: the doctor that the sync brought in.
        assertEquals(1, friends.adapter.getCount());

        JsonObject request = new JsonObject(); // Carol asks Alice to be friends
        request.addProperty("from", "P2003");
        request.addProperty("to", "P2001");
        request.addProperty("extra", "Carol from the clinic");
        // The request is put only into the server state; the client has to learn of it through the
        // push below.
        server.state().insert("friend_requests", request);
        // The JSON action REFRESH_LIST is what makes the manager fetch again.
        manager.onReceiveMessage(app, "", new JSONObject("{\"action\":\"REFRESH_LIST\"}"));
        // Waits for a second row to appear, which is the new request.
        for (int i = 0; i < 200 && friends.adapter.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, friends.adapter.getCount());
        // Carol's entry must be stored as a request, not as a friend.
        assertTrue(FriendManager.getInstance(app).queryFriend("P2001", "P2003").isRequest());
    }

    @Test
    public void applyingAPatientsRequestAcceptsItAndDeletingEndsTheRelation() throws Exception {
        PatientManager patients = PatientManager.getInstance(app);
        for (String sn : new String[]{"P2002", "P2003"}) {
            ModelPatient p = new ModelPatient();
            p.setUid("D1001");
            p.setDid(sn);
            // Two patients of D1001: P2002 with request 0 and P2003 with request 1, which is still
            // asking.
            p.setRequest("P2003".equals(sn) ? 1 : 0);
            patients.insertPatient(p);
        }
        // Apply goes to P2003's pending request and delete goes to P2002; the executor is given
        // nulls for its last two arguments.
        new FriendActionExecutor(app, null, null).execute(MessageAction.ACTION_APPLY.getActionName(), "P2003");
        new FriendActionExecutor(app, null, null).execute(MessageAction.ACTION_DELETE.getActionName(), "P2002");
        // Waits until the delete has removed P2002 from the local store.
        for (int i = 0; i < 200 && patients.queryPatient("D1001", "P2002") != null; i++) {
            settle();
        }
        // Ten more rounds, about 250 ms, give the apply call time to reach the server, because
        // nothing local is polled for it.
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(null, patients.queryPatient("D1001", "P2002"));
        // The deleted relation stays on the server, marked with del "1".
        assertEquals("1", server.state().first("relations", "patient", "P2002").get("del").getAsString());
        JsonObject accepted = server.state().first("relations", "patient", "P2003");
        // The applied request must become request 0 and must carry no del field at all.
        assertEquals(0, accepted.get("request").getAsInt());
        assertTrue(!accepted.has("del"));
    }
    @Test
    public void aPublicServiceArticleInTheChatOpensInTheWebView() {
        MessageClientProvider.getClient(app).init(); // as the main screen does
        RongIMClient.connect("D1001", null); // the IM stand-in signed in, as after the token request
        shadowOf(Looper.getMainLooper()).idle();
        // A rich-content message is saved into the public-service conversation, so the chat has
        // one row to tap.
        RongIMClient.getInstance().saveSentMessage(Message.obtain("mirelor_news",
                Conversation.ConversationType.PUBLIC_SERVICE,
                new PublicServiceRichContentMessage(new RichContentItem("Eating out", "http://127.0.0.1:18080/a/7"))));
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.mirelor/conversation/public_service?targetId=mirelor_news&title=News"));
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, open)
                .setup().get();
        // As in the private chat, child 1 of the conversation view is the message list.
        ListView messages = (ListView) ((ViewGroup) chat.getSupportFragmentManager()
                .findFragmentById(R.id.rong_content).getView()).getChildAt(1);
        // A click on position 0 with a null view and id 0 is enough to open the article.
        messages.performItemClick(null, 0, 0);
        MessageWebViewActivity web = Robolectric.buildActivity(MessageWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The web view's last loaded URL must be the article's URL unchanged.
        assertEquals("http://127.0.0.1:18080/a/7",
                shadowOf((WebView) web.findViewById(R.id.data_error_solve_web)).getLastLoadedUrl());
    }

    @Test
    public void aFriendsDataOpensForTheFriendHandedOver() {
        ModelFriend friend = new ModelFriend();
        friend.setDid("P2001");
        friend.setName("Alice");
        Bundle bundle = new Bundle();
        bundle.putParcelable("BEAN", friend);
        // The friend is handed over under BEAN, and route 4006 starts the screen that is built
        // here as MessageFriendDataActivity.
        ActivityRegistry.getInstance(app).showActivity(4006, bundle);
        MessageFriendDataActivity data = Robolectric.buildActivity(MessageFriendDataActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Alice", data.getTitle().toString());
        Fragment shown = data.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof DataFragment);
        // The data screen hosts a DataFragment whose did argument is the did of the friend that
        // was handed over.
        assertEquals("P2001", shown.getArguments().getString("did"));
    }

    @Test
    public void refusingAPatientsRequestEndsIt() throws Exception {
        PatientManager patients = PatientManager.getInstance(app);
        ModelPatient asking = new ModelPatient();
        asking.setUid("D1001");
        asking.setDid("P2003");
        // Stored as an open request, request 1, of D1001 before it is refused.
        asking.setRequest(1);
        patients.insertPatient(asking);
        new FriendActionExecutor(app, null, null).execute(MessageAction.ACTION_REFUSE.getActionName(), "P2003");
        for (int i = 0; i < 200 && patients.queryPatient("D1001", "P2003") != null; i++) {
            settle();
        }
        assertEquals(null, patients.queryPatient("D1001", "P2003"));
        // Refusing leaves the server relation marked del "1", the same as a delete.
        assertEquals("1", server.state().first("relations", "patient", "P2003").get("del").getAsString());
    }

    @Test
    public void theFindFriendsPageOpensTheNetworkSearch() {
        // Route 4001 starts the page that is built here as MessageSearchActivity.
        ActivityRegistry.getInstance(app).showActivity(4001);
        MessageSearchActivity page = Robolectric.buildActivity(MessageSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.message_search_friend_btn1).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The first button asks SearchActivity for the search_internet scale.
        assertEquals("search_internet", search.getStringExtra("search_scale"));
    }

    @Test
    public void aFriendsNoteShowsOnARowReusedFromAFriendWithoutOne() {
        ModelFriend plain = new ModelFriend();
        plain.setName("Alice");
        plain.setFriendType(FriendType.FRIEND);
        ModelFriend noted = new ModelFriend();
        noted.setName("Carol");
        noted.setFriendType(FriendType.FRIEND);
        noted.setExtra("Carol from the clinic");
        // The adapter gets a bare Activity that has been set up as its context, along with an
        // empty string.
        FriendListAdapter adapter = new FriendListAdapter(Robolectric.setupActivity(Activity.class), "");
        adapter.setList(new ArrayList<ModelFriend>(Arrays.asList(plain, noted)));
        View row = adapter.getView(1, adapter.getView(0, null, null), null); // the list reuses Alice's row
        // The second-line view must be visible for Carol even though Alice's row, which is reused
        // here, had no note.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_second_line).getVisibility());
    }
}
