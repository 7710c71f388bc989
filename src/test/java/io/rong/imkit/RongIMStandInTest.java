package io.rong.imkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

/** A message sent through the IM stand-in shows in the conversation list and in the unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RongIMStandInTest {

    @Test
    public void sentMessageShowsInConversationListAndUnreadCount() {
        RongIM.init(RuntimeEnvironment.getApplication(), "key");
        final String[] connected = new String[1];
        RongIM.connect("token-1", new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userId) { connected[0] = userId; }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
            @Override public void onTokenIncorrect() { }
        });
        final Integer[] sentId = new Integer[1];
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("p1", "Patient One", null));
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "p1",
                ContactNotificationMessage.obtain("Request", "me", "p1", "hello"), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override public void onSuccess(Integer messageId) { sentId[0] = messageId; }
                    @Override public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) { }
                }, null);
        final Integer[] total = new Integer[1];
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override public void onSuccess(Integer count) { total[0] = count; }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("token-1", connected[0]);
        assertEquals(1, sentId[0] > 0 ? 1 : 0);
        assertEquals(Integer.valueOf(1), total[0]);
        assertEquals(1, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
        assertEquals("p1", RongIMClient.getInstance().getConversationList().get(0).getTargetId());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ConversationListFragment list = new ConversationListFragment();
        list.setUri(Uri.parse("rong://com.mirelor/conversationlist?private=false"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = (ListView) list.getView();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getCount());
        TextView title = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text1);
        assertEquals("Patient One (1)", title.getText().toString());

        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "p1");
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
    }
}
