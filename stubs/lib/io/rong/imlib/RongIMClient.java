// Stand-in for RongCloud IMLib (io.rong.imlib): an in-process message store, kept in memory from init() on.
// init() keeps the app key; connect() with a token succeeds (without a network it fails); messages sent through
// RongIM are kept per conversation, and the conversation lists, unread counts and removeConversation answer from
// that state. Callbacks arrive on the main thread, as the library delivers them.
package io.rong.imlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

public class RongIMClient {

    public enum ErrorCode {
        RC_HTTP_REQ_TIMEOUT(30002, "http request timeout"),
        RC_NET_UNAVAILABLE(30003, "network unavailable"),
        NOT_CONNECTED(30001, "not connected");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            DISCONNECTED(2, "disconnected");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final List<String> subscribedServices = new ArrayList<String>();
    private String currentUserId;
    private String openConversationKey;
    private int lastMessageId;
    private ConnectionStatusListener connectionStatusListener;
    private Context context;
    private String appKey;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client afresh: the store is kept in memory from here on, with no user connected. */
    public static void init(Context context, String appKey) {
        synchronized (INSTANCE) {
            // Conversations live only in memory in this stub and each init() clears them, while
            // the library keeps them in a local store on the device.
            INSTANCE.conversations.clear();
            INSTANCE.subscribedServices.clear();
            INSTANCE.currentUserId = null;
            INSTANCE.openConversationKey = null;
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.appKey = appKey;
        }
    }

    /** The app key given to init(). */
    public synchronized String getAppKey() {
        return appKey;
    }

    /** Connects with a token: without a network it fails, an empty token is refused as incorrect, others succeed. */
    public static void connect(final String token, final ConnectCallback callback) {
        final boolean valid = !TextUtils.isEmpty(token);
        final boolean online = INSTANCE.isOnline();
        if (valid && online) {
            synchronized (INSTANCE) {
                // The token itself becomes the user id here and is passed to onSuccess, while the
                // library's onSuccess gives the user id that the server bound to the token.
                INSTANCE.currentUserId = token;
            }
        }
        INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!online) {
                    callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                } else if (valid) {
                    callback.onSuccess(token);
                } else {
                    callback.onTokenIncorrect();
                }
            }
        });
    }

    private synchronized boolean isOnline() {
        if (context == null) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Ends the session; the kept conversations stay, as the library keeps them on the device. */
    public synchronized void logout() {
        currentUserId = null;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        // The listener is kept but never called in this stub, since no connection status ever
        // changes here, while the library reports changes such as a lost network to it.
        connectionStatusListener = listener;
    }

    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations.values());
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = getConversationList();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        return conversation == null ? new ArrayList<Message>() : conversation.getMessages();
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        final int total = getTotalUnreadCount();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(total);
            }
        });
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            if (wanted.contains(conversation.getConversationType())) {
                total += conversation.getUnreadMessageCount();
            }
        }
        return total;
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<Boolean> callback) {
        final boolean removed = removeConversation(type, targetId);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(removed);
                }
            });
        }
    }

    /** Marks the messages of one conversation as read. */
    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            return false;
        }
        conversation.clearUnread();
        return true;
    }

    public void subscribePublicService(Conversation.PublicServiceType type, String publicServiceId,
                                       final OperationCallback callback) {
        synchronized (this) {
            if (!subscribedServices.contains(publicServiceId)) {
                subscribedServices.add(publicServiceId);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Subscribing always reports success in this stub, even with no user connected,
                // while the library's request can fail and call onError.
                callback.onSuccess();
            }
        });
    }

    /** The followed public service accounts (this process knows no profile beyond the id). */
    public void getPublicServiceList(final ResultCallback<PublicServiceProfileList> callback) {
        final ArrayList<PublicServiceProfile> profiles = new ArrayList<PublicServiceProfile>();
        synchronized (this) {
            for (String id : subscribedServices) {
                profiles.add(new PublicServiceProfile(id, id, "", Uri.EMPTY));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new PublicServiceProfileList(profiles));
            }
        });
    }

    /**
     * Keeps a sent message in its conversation. Returns the message id, or -1 when no user is connected.
     * The message counts as unread until its conversation is shown.
     */
    public synchronized int saveSentMessage(Message message) {
        if (currentUserId == null) {
            return -1;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        message.setMessageId(++lastMessageId);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        // A sent message counts as unread here while its conversation is not open, while in the
        // library only received messages raise the unread count.
        conversation.addMessage(message, !key.equals(openConversationKey));
        return message.getMessageId();
    }

    /** The conversation shown on screen (null when none): its messages are read as they arrive. */
    public synchronized void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openConversationKey = type == null ? null : key(type, targetId);
        if (type != null) {
            clearMessagesUnreadStatus(type, targetId);
        }
    }

    /** Runs a callback on the main thread. */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }
}
