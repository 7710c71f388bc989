// Stand-in for RongCloud IMKit (io.rong.imkit): the kit front. init() makes the instance; sends go to the
// in-process RongIMClient store, passing the app's send listener (onSend/onSent) on the way; user infos come from
// the cache or the app's UserInfoProvider; a conversation opens as a rong://<package>/conversation/<type> view.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Why a sent message was refused (never, here). */
    public enum SentMessageErrorCode {
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private final Context context;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private OnSendMessageListener sendMessageListener;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private RongIM(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongContext.init(context);
        instance = new RongIM(context);
    }

    /** Null until init() has run. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        // The cache flag is ignored. getUserInfo always caches a provider answer that is not null,
        // whereas the library caches only when the flag is true.
        userInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached user info, else the provider's (then cached), else null. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        // Nothing reaches a server: the message is only stored by the in-process RongIMClient, and
        // pushContent and pushData are ignored.
        final int id = RongIMClient.getInstance().saveSentMessage(toSend);
        RongIMClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                afterSend(toSend, id);
                if (callback == null) {
                    return;
                }
                callback.onAttached(toSend);
                if (id < 0) {
                    callback.onError(toSend, RongIMClient.ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(toSend);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        final Message toSend = beforeSend(Message.obtain(targetId, type, content));
        if (toSend == null) {
            return;
        }
        final int id = RongIMClient.getInstance().saveSentMessage(toSend);
        RongIMClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                afterSend(toSend, id);
                if (id < 0) {
                    if (callback != null) {
                        callback.onError(id, RongIMClient.ErrorCode.NOT_CONNECTED);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(id);
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(toSend);
                    }
                }
            }
        });
    }

    private Message beforeSend(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        return listener == null ? message : listener.onSend(message);
    }

    private void afterSend(Message message, int id) {
        OnSendMessageListener listener = sendMessageListener;
        // onSent runs only for a stored message, with a null code. The library also calls it for a
        // refused message, passing the code, but no refusal can happen here.
        if (listener != null && id >= 0) {
            listener.onSent(message, null);
        }
    }

    /** Opens the conversation screen: the app's activity that views rong://<package>/conversation/<type>. */
    public void startConversation(Context from, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RongIM", "no screen for " + uri);
        }
    }

    public void startCustomerServiceChat(Context from, String customerServiceId, String title,
                                         Object customServiceInfo) {
        // customServiceInfo is ignored here, so the customer service screen gets only the id and
        // title, through the same conversation uri.
        startConversation(from, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }
}
