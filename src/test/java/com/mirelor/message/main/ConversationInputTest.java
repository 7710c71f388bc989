/*
 * Robolectric test of the doctor's IM conversation screen. Setup signs in D1001, stores a Rong
 * token in AppSettings, then inits and connects the MessageClient; teardown resets the singletons.
 * The test opens a private conversation with P2001 from its rong URI and finds the input and send
 * views by their text or hint. It sends a message, then checks the message list, the emptied input
 * and the conversation that RongIMClient keeps.
 */
package com.mirelor.message.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The IM conversation screen's input: the doctor types a message to a patient and sends it (a notice: DoctorAccountNoticesTest). */
@RunWith(RobolectricTestRunner.class)
public class ConversationInputTest {

    private AppContext app;

    @Before
    public void signInAndConnect() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", "token-1", false);
        // The token is stored before connect is called for the same user, so the client has one to
        // connect with.
        AppSettings.getInstance(app).setRongToken("D1001", "rong_token", "rong-token-1");
        MessageClient im = MessageClientProvider.getClient(app); // as the main screen does
        im.init();
        im.connect("D1001");
        // Idling lets the connection's main-thread callbacks run before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    /** The view of the screen's conversation that shows or hints the given text. */
    private static View find(View view, String text) {
        // Matches on the shown text or on the hint; String.valueOf turns a null hint into "null",
        // so a missing hint never equals an ordinary label.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // Searches depth-first and returns the first match in child order; for a view that is not
        // a ViewGroup the loop does not run at all.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing in the subtree matches, and typeAndSend would then throw a
        // NullPointerException on the missing view.
        return null;
    }

    /**
     * Types into the view labelled or hinted "Message", clicks "Send", then idles so the send's
     * main-thread work is done before any asserts.
     */
    private static void typeAndSend(View screen, String message) {
        ((TextView) find(screen, "Message")).setText(message);
        find(screen, "Send").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedMessageIsSentKeptListedAndInTheConversationList() {
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.mirelor/conversation/private?targetId=P2001&title=Alice"));
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, open)
                .setup().get();
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.rong_content).getView();

        typeAndSend(conversation, "Please measure before lunch");

        // Child 1 of the conversation fragment's root view is taken as the message list.
        ListView messages = (ListView) ((ViewGroup) conversation).getChildAt(1);
        assertEquals(1, messages.getCount());
        // The list items are the message strings themselves, so they compare directly with the
        // typed text.
        assertEquals("Please measure before lunch", messages.getItemAtPosition(0));
        // The input must be emptied once the message is sent.
        assertEquals("", ((TextView) find(conversation, "Message")).getText().toString());
        // The first entry in the client's conversation list must be the one with P2001, holding
        // the message that was just sent.
        Conversation kept = RongIMClient.getInstance().getConversationList().get(0);
        assertEquals("P2001", kept.getTargetId());
        assertEquals("Please measure before lunch", kept.getLatestMessage().getContent().toString());
        assertEquals(0, kept.getUnreadMessageCount()); // the conversation on screen is read
    }
}
