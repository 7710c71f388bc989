package com.mirelor.message.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.doctor.R;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat on the IM stand-in, the user search (4005) and the add request (4002), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsChatTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signInTheDoctor() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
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
        assertEquals("Alice", chat.getTitle().toString());

        Fragment conversation = chat.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        ((ViewGroup) conversation.getView()).getChildAt(0).performClick(); // the other user's head
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("P2001", card.getStringExtra("uid"));
    }

    @Test
    public void theAddRequestReachesTheServerWithItsMessage() throws Exception {
        ModelFriend friend = new ModelFriend();
        friend.setDid("P2002");
        friend.setName("Bob");
        Bundle bundle = new Bundle();
        bundle.putParcelable("friend_key", friend);
        ActivityRegistry.getInstance(app).showActivity(4002, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        MessageFriendOperationActivity operation = Robolectric
                .buildActivity(MessageFriendOperationActivity.class, started).setup().get();

        ((EditText) operation.findViewById(R.id.message_friend_operation_content)).setText("I am your doctor");
        operation.findViewById(R.id.message_friend_operation_enter).performClick();
        for (int i = 0; i < 200 && !operation.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(operation.isFinishing());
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
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 200 && search.adapter.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, search.adapter.getCount());
        assertEquals("Carol", ((ModelFriend) search.adapter.getItem(0)).getName());
    }
}
