package com.mirelor.third.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.testing.Singletons;

/** The IM client the app gets from MessageClientProvider: connect, send, conversation list, unread count. */
@RunWith(RobolectricTestRunner.class)
public class RongCloudMessagerTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aSentFriendRequestShowsInTheConversationListAndUnreadCount() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken("token-1");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        AppSettings.getInstance(app).setRongToken("D1001", "rong_token", "rong-token-1");

        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        assertFalse(client.hasConversationList());
        client.connect("D1001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectState.RESULT, client.getConnectState());

        client.refreshUserInfoCache("P2002", "Patient Two", null);
        client.sendAddFriendMessage("P2002", "hello", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client.hasConversationList());
        assertEquals(1, client.getUnReadMessageConut());
        Fragment fragment = client.getConversationFragment();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView rows = (ListView) fragment.getView();
        assertEquals(1, rows.getAdapter().getCount());
    }
}
