// Stand-in for RongCloud IMKit (io.rong.imkit.fragment): a plain screen of one conversation
// (rong://<package>/conversation/<type>?targetId=...): the other user's name on top (a click is a portrait click)
// and the kept messages, oldest first; while it shows, the conversation's messages count as read. Clicks go to the
// app's ConversationBehaviorListener; a long click it does not take goes to onMessageLongClick. Below, an input box
// (hint "Message") and a "Send" button send its text as a TextMessage through RongIM's send path.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<String> adapter;
    private TextView titleView;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(getActivity(), conversationType, userInfo());
                }
            }
        });
        root.addView(titleView);
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageLongClick(getActivity(), view, message)) {
                    onMessageLongClick(new UIMessage(message));
                }
                return true;
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        input.setHint("Message");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (conversationType == null || text.trim().length() == 0 || RongIM.getInstance() == null) {
                    return;
                }
                // Each message is shown as its content's toString() text, while the kit draws each
                // message type with its own item template.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                        null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                input.setText("");
                                showMessages();
                            }

                            // A failed send does nothing in this stub: the text stays in the box
                            // and the list gains no row, while the kit's screen shows the message
                            // with a failed mark that offers a resend.
                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType == null && getActivity().getIntent().getData() != null) setUri(getActivity().getIntent().getData()); // placed in a layout: the screen's rong:// address
        if (conversationType == null) {
            return;
        }
        RongIMClient.getInstance().setOpenConversation(conversationType, targetId);
        UserInfo info = userInfo();
        titleView.setText(info != null && info.getName() != null ? info.getName() : targetId);
        showMessages();
    }

    private void showMessages() {
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getHistoryMessages(conversationType, targetId));
        adapter.clear();
        for (Message message : messages) {
            adapter.add(message.getContent() == null ? "" : message.getContent().toString());
        }
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    /** A long click on a message that the app's listener did not take. */
    public void onMessageLongClick(UIMessage message) {
    }

    private UserInfo userInfo() {
        return RongIM.getInstance() == null ? null : RongIM.getInstance().getUserInfo(targetId);
    }
}
