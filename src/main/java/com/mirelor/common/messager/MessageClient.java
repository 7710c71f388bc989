/*
 * Declares the instant-messaging operations the app uses: start-up (init, isInit), connecting with
 * a token, sending private, group and add-friend messages, unread counts, conversations, and
 * registering listeners. Results come back through SendMessageListener, SuccessListener,
 * CallConnectListener, TokenStateListener and a LoggingResultCallback. getConnectState and the
 * int-returning getUnReadMessageCount answer directly instead. Callers obtain an implementation
 * through MessageClientProvider.
 */
package com.mirelor.common.messager;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.third.im.RongCloudMessager;
import com.mirelor.third.im.RongCloudHelper.LoggingResultCallback;

import java.util.List;

/**
 * 信息服务接口
 */
public interface MessageClient {
	/** 初始化服务 */
	public void init();
	/** 看初始化没 */
	public boolean isInit();
	/** 注册Token监听 */
	public void connectNoneAndTokenNone(TokenStateListener tokenListener);
	/** 连接服务 */
	public void connect(String token);
	/** 连接服务 */
	public void connect(String token, SuccessListener listener);
	/** 刷新缓存信息 */
	public void refreshUserInfoCache(String uid, String nickName, Uri portrait);
	/** 断开服务 */
	public void disconnect();
	/** 发送MANG消息 */
	public void sendMangMessage(List<String> uidList);
	/** 发送普通消息 */
	public void sendMessage(String uid, MessageType type, String content, SendMessageListener messageListener);
	/** 获取连接状态 */
	public ConnectState getConnectState();
	/** 返回未读数量 */
	public int getUnReadMessageCount();
	/** 异步返回未读数量 */
	public void getUnReadMessageCount(LoggingResultCallback<Integer> callback);
	/** 通过APP启动客服聊天 */
	public void startCustomerServiceChat(BaseBaseActivity p, String c);
	/** 是否有对话 */
	public boolean hasConversationList();
	/** 获取会话Fragment */
	public Fragment getConversationFragment();
	/** 添加设置连接或好友请求监听 */
	public void setCallConnectListener(CallConnectListener connectListener);
	/** 获取请求次数 */
	public int getRetryTokenTimes();
	/** 设置默认的推送 */
	public void setDefaultPublicServices();
	/** 设置是不是群发信息 */
	public void setGroupFlg(boolean flg);
	/**
	 * 处理好友信息
	 * @param isGroup 群发
	 * @param uid 好友ID
	 * @param msg 信息
	 */
	public void handleFriendMessage(boolean isGroup, String uid, String msg, SendMessageListener messageListener);
	/**发送添加好友请求*/
	public void sendAddFriendMessage(String uid, String msg, SendMessageListener messageListener);
	/** 删除对话 */
	public void removeConversation(String uid);

    /**
     * The listener type is declared inside RongCloudMessager, so this interface depends on that
     * implementing class.
     */
    public void setUserHeadPhotoListener(RongCloudMessager.OnUserHeadPhotoClickListener  userHeadPhotoClickListener);
}
