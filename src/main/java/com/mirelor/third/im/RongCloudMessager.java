package com.mirelor.third.im;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.mirelor.common.messager.CallConnectListener;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageType;
import com.mirelor.common.messager.SendMessageListener;
import com.mirelor.common.messager.SuccessListener;
import com.mirelor.common.messager.TokenStateListener;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Forwards every MessageClient call to a single RongCloudHelper.
 */
public class RongCloudMessager implements MessageClient{
    private Context context;
    private static RongCloudMessager mRongCloudMessageClient;
    /**
     * Lazy singleton with a double check under the class lock. Only the first caller's context is
     * used. It is reduced to the application context, so an Activity passed in is not kept.
     */
    public static RongCloudMessager getInstance(Context context) {
        if (null == mRongCloudMessageClient) {
            synchronized (RongCloudMessager.class) {
                if (null == mRongCloudMessageClient) {
                    mRongCloudMessageClient = new RongCloudMessager(context.getApplicationContext());
                }
            }
        }
        return mRongCloudMessageClient;
    }
    /**
     * Created once with the singleton. All messaging state lives here, not in this facade.
     */
    private RongCloudHelper manager;
    private RongCloudMessager(Context context) {
        this.context = context;
        this.manager = new RongCloudHelper(context);
    }

    @Override
    public void connect(String token) {
        this.manager.connect(token);
    }

    @Override
    public void connect(String token, SuccessListener listener) {
        this.manager.connect(token, listener);
    }

    @Override
    public void connectNoneAndTokenNone(TokenStateListener tokenListener) {
        this.manager.connectNoneAndTokenNone(tokenListener);
    }

    @Override
    public void disconnect() {
        this.manager.disconnect();
    }

    @Override
    public ConnectState getConnectState() {
        return this.manager.getConnectState();
    }

    @Override
    public Fragment getConversationFragment() {
        return this.manager.getConversationFragment();
    }

    @Override
    public int getRetryTokenTimes() {
        // Returns the helper's Rong token fetch retry counter.
        return this.manager.getRetryGetRongTokenTimes();
    }

    @Override
    public int getUnReadMessageCount() {
        // Synchronous count. The overload below delivers the total through a callback instead.
        return this.manager.getUnreadCount();
    }

    @Override
    public void getUnReadMessageCount(RongCloudHelper.LoggingResultCallback<Integer> callback) {
        this.manager.getTotalUnreadCount(callback);
    }

    @Override
    public void handleFriendMessage(boolean flag, String userHyId, String messge, final SendMessageListener listenner) {
        manager.handleFriendMessage(flag, userHyId, messge, listenner);
    }

    @Override
    public boolean hasConversationList() {
        return this.manager.hasConversationList();
    }

    @Override
    public void init() {
        this.manager.init();
    }

    @Override
    public boolean isInit() {
        return this.manager.isInit();
    }

    @Override
    public void refreshUserInfoCache(String uid, String nickName, Uri portrait) {
        this.manager.refreshUserInfoCache(new UserInfo(uid, nickName, portrait));
    }

    @Override
    public void removeConversation(String uid) {
        // The conversation is identified by its target id.
        this.manager.removeMessage(uid);
    }


    @Override
    public void sendAddFriendMessage(String uid, String message, SendMessageListener listener) {
        this.manager.sendAddFriendMessage(uid,message,listener);
    }

    @Override
    public void sendMangMessage(List<String> userHyIdList) {
        // Forwarded to the helper's group send, which takes a list of recipient ids.
        manager.sendGroupMessage(userHyIdList);
    }

    @Override
    public void sendMessage(String userId, MessageType messageType, String messageContent, SendMessageListener listenner) {
        this.manager.sendMessage(userId, messageType, messageContent, listenner);
    }

    @Override
    public void setCallConnectListener(CallConnectListener lisetener) {
        this.manager.setCallConnectListener(lisetener);
    }

    @Override
    public void setDefaultPublicServices() {
        this.manager.setPublicServices();
    }

    @Override
    public void setGroupFlg(boolean flg) {
        manager.setGroupFlg(flg);
    }

    @Override
    public void setUserHeadPhotoListener(OnUserHeadPhotoClickListener listener) {
        this.manager.setUserHeadPhotoListener(listener);
    }

    @Override
    public void startCustomerServiceChat(BaseBaseActivity activity, String hyId) {
        this.manager.startCustomerServiceChat(activity, hyId);
    }

    public interface OnUserHeadPhotoClickListener {
        /**
         * Called with the conversation type and the user whose head photo was tapped.
         */
        boolean onUserHeadPhotoClick(Conversation.ConversationType conversationType, UserInfo userInfo);
    }
}
