/*
 * Wraps the RongIM chat SDK for the app: init() starts and configures it, connect() supplies a
 * token cached in AppSettings or fetches one from the server, and connectState tracks progress
 * (NONE, CHANGE, HAVE, RESULT) while mirroring each change to an optional CallConnectListener.
 * Once registered, the same object serves as the SDK's user-info provider, click handler, send and
 * receive listener and connection-status listener. Friend requests and accept or refuse commands
 * go out as private messages, while a stored group list lets onSend fan one message out to further
 * recipients. Connection drops can be written up as reports, handed to a background
 * SendBugRunnable when online or saved to a local file otherwise.
 */
package com.mirelor.third.im;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppConfig;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.CallConnectListener;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.SendMessageListener;
import com.mirelor.common.messager.SuccessListener;
import com.mirelor.common.messager.TokenStateListener;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.MessageType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.message.main.MessageWebViewActivity;
import com.mirelor.rankinglist.bean.RankingUrls;
import com.mirelor.third.im.RongCloudMessager.OnUserHeadPhotoClickListener;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RongCloudHelper implements
		RongIM.ConversationBehaviorListener, RongIM.OnSendMessageListener, RongIM.UserInfoProvider,
		RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

	/**
	 * Optional; when unset, portrait clicks are not consumed and onUserPortraitClick returns
	 * false.
	 */
	private OnUserHeadPhotoClickListener headPhotoListener;

	private static final String TAG = "RongCloudHelper";
	/**
	 * Header of the last connection report; a new report with the same header is built but neither
	 * sent nor saved.
	 */
	private String lastReport;
	/**
	 * When true (setGroupFlg), onSend fans each outgoing message out to the stored group list.
	 */
	private boolean groupFlag;
	/**
	 * Recipients for group sending, stored by sendGroupMessage; onSend copies it and drops the
	 * first entry before handing the rest to GroupSendThread.
	 */
	private List<String> groupUserSn;

	/**
	 * Last Rong token read from AppSettings in connect(); it is included in connection reports.
	 */
	private String rongToken;
	/**
	 * Read from the manifest meta-data RONG_CLOUD_SRV_ID; getUserInfo compares ids against it and
	 * startCustomerServiceChat opens a chat with it.
	 */
	private String serviceId;
	/**
	 * 获取融云 token 的重试次数
	 */
	int retryCount;
	boolean pendingFlag;
	private CallConnectListener callConnectListener;

	private FriendManager messageDb;

	/**
	 * Null until init() sets NONE; connect treats null like any non-NONE state and moves to
	 * CHANGE.
	 */
	private ConnectState connectState;

	private PatientManager patientDb;

	private Context context;

	/**
	 * Not the SDK key, which initRongIM reads from AppSettings; getUserInfo uses this only as the
	 * id for the customer-service head URL.
	 */
	private final String appKey = "59fd22db1bfef2050d23386012329eec";

	private final String groupExtra = "dnu_group";

	AppContext appContext;

	AppSettings appConfig;

	static final int SENDMESAGEERROR = 1;

	/**
	 * Only caches singletons and the service id; SDK setup waits for init(). The application
	 * context must be an AppContext, or the cast throws ClassCastException.
	 */
	public RongCloudHelper(Context context) {
		this.context = context;
		serviceId = NetworkUtils.getMetaValue(context, "RONG_CLOUD_SRV_ID");
		messageDb = FriendManager.getInstance(context);
		patientDb = PatientManager.getInstance(context);
		appContext = (AppContext) this.context.getApplicationContext();
		appConfig = AppSettings.getInstance(this.context);
	}


	/**
	 * Handler
	 */
	Handler handler = new RongCloudHandler(this);

	/**
	 * 构建发送添加好友消息
	 * 
	 * @param sn
	 *            添加人用户的ID
	 * @param message
	 *            消息内容
	 * @return Message 返回封装好的{@link Message}对象
	 */
	private Message buildFriendRequest(String sn, String message) {

		// Stays null when no user is active, so the returned Message then carries no content.
		ContactNotificationMessage rcMessage = null;
		// The default prompt text counts as no message, so an untouched input sends an empty
		// greeting rather than the placeholder.
		if (StringUtils.isEmpty(message) || message.equals(context.getResources().getString(R.string.message_friend_operation_content))) {
			message = "";
		} else {
			message = message.trim();
		}

		User user = appContext.getActiveUser();

		if (user != null) {
			rcMessage = ContactNotificationMessage.obtain("Request", user
					.getSn(), sn, message);
			// The condition compares two constants, so the extra always gets the doctor-type
			// label, as "<label>:<name>".
			if ("doctor".equals("doctor")) {
				rcMessage.setExtra(context.getString(R.string.message_friends_type_doctor) + ":" + user.getName());
			} else {
				rcMessage.setExtra(user.getName());
			}
		}

		return Message.obtain(sn, Conversation.ConversationType.PRIVATE, rcMessage);
	}

	/**
	 * 获取网络类型
	 */
	private String getNetworkType(Context context) {
		String netType = "无网络";
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// No active network yields the default no-network label.
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		// Mobile networks are split by APN extra info: exactly "cmnet", in any case, gives the net
		// label and anything else, null included, gives the wap label; types other than mobile and
		// Wi-Fi keep the no-network label.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() != null && !TextUtils.isEmpty(networkInfo.getExtraInfo())
					&& networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = "net网络";
			} else {
				netType = "wap网络";
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "WIFI网络";
		}
		return netType;
	}

	/**
	 * Writes content to a new file in the app's private files directory and returns its name, or
	 * null if writing failed.
	 */
	private String writeCrashLog(Context context, String content) {
		String fileName = null;

		FileWriter fw = null;

		try {
			Time now = new Time("GMT+8");
			now.setToNow();// 取得系统时间

			// Name is crash-<yyyymmdd>-<hhmmss>.cr built arithmetically without zero padding;
			// month is 0-based in Time, hence +1, and 9:05:07 gives the time part 90507.
			fileName = "crash-" + (now.year * 10000 + (now.month + 1) * 100 + now.monthDay) + "-"
					+ (now.hour * 10000 + now.minute * 100 + now.second) + ".cr";
			File file = new File(context.getFilesDir(), fileName);
			fw = new FileWriter(file);
			fw.write(content);
		} catch (Exception e) {
			Log.e("RongCloudHelper", "an error occured while writing report file...", e);
			// Null tells the caller the write failed; the writer is still closed in finally.
			fileName = null;
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					Logger.printThrowable(e);
				}
			}
		}

		return fileName;
	}

	/**
	 * 构建连接报告
	 * 
	 * @param tag
	 *            标签描述
	 * @param connectionStatus
	 *            当前状态
	 * @return 返回文本内容
	 */
	private String buildConnectionReport(String tag, RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

		// Relies on an active user, since getActiveUser() is dereferenced below without a check;
		// onChanged ensures one exists before calling.
		StringBuilder builder = new StringBuilder(tag);
		builder.append("\nRong_IMKit : 2.6.3");
		builder.append("\nconnectionStatus : " + connectionStatus.toString());
		builder.append("\nconnectionStatus－message : " + connectionStatus.getMessage());
		builder.append("\nconnectionStatus－value : " + connectionStatus.getValue());
		builder.append("\n运营商 : " + getCarrierName(appContext));
		builder.append("\n网络状态 : " + getNetworkType(appContext));

		builder.append("\nUser_Sn : " + appContext.getActiveUser().getSn());
		builder.append("\nUser_Token : " + appContext.getActiveUser().getAccessToken());

		builder.append("\nrong_Token : " + rongToken);

		// Only the header is compared because the general section adds the current time, so full
		// reports would never match; a repeat of the same status, network and tokens returns here
		// without sending or saving anything.
		if (TextUtils.isEmpty(lastReport) || !lastReport.equals(builder.toString())) {
			lastReport = builder.toString();
		} else {
			return builder.toString();
		}

		builder.append("\n\nGeneral information : ");
		builder.append("\n========");

		builder.append("\n" + buildDebugInfo(appContext));

		// Online, the report goes to SendBugRunnable on a new thread; offline, writeCrashLog
		// stores it as a file.
		if (NetworkUtils.isNetworkConnected(appContext)) {
			new Thread(new SendBugRunnable(this , builder)).start();
		} else {
			writeCrashLog(appContext, builder.toString());
		}

		return builder.toString();
	}



	/**
	 * 初始化融云服务
	 */
	private void initRongIM() {
		// ============== RongIM Init ================
		RongIM.init(context, AppSettings.getInstance(context).getRongCloudAppKey());
		Logger.d(TAG, "初始化融云完成 -- ");
	}

	/**
	 * 获取用户的基本信息
	 *
	 * @param context
	 *            上下文对象
	 * @param sn
	 *            用户的序列号
     * @param is_doc
     *              是否是医生 1
     */
	private void fetchUserInfo(final Context context, final String sn, int is_doc) {
		// Asks the server for one user's details; is_doc travels as the is_Doc parameter and
		// UserInfoRequestCallback receives the response together with sn.
		HashMap<String , String> params = new HashMap<>();
		params.put("sn" , sn);
		params.put("is_Doc" , String.valueOf(is_doc));
		NetClientProvider.getClient(context).requestJsonDataNew(RankingUrls.RANKING_USER, params, true, new UserInfoRequestCallback(this, sn));
	}


	void saveServiceProfile(PublicServiceProfile profile) {
		// Stored as a SYSTEM friend owned by the active user; with no active user the uid stays
		// unset.
		ModelFriend friend = new ModelFriend();
		if (appContext.getActiveUser() != null) {
			friend.setUid(appContext.getActiveUser().getSn());
		}
		friend.setFriendType(FriendType.SYSTEM);

		// A null profile falls back to the built-in DMTalk account, named and described from
		// string resources.
		if (profile == null) {
			friend.setDid("DMTalk");
			friend.setName(context.getResources().getString(R.string.public_servie_name));
			friend.setExtra(context.getResources().getString(R.string.public_servie_des));
		} else {

			// The portrait URI stored below is what getUserInfo later reads for the DMTalk id.
			friend.setDid(profile.getTargetId());
			friend.setName(profile.getName());
			friend.setExtra(profile.getIntroduction());

			//确保公众号头像 URl 存储
			AppSettings.getInstance(context).setPortraitUri(profile.getTargetId(), profile.getPortraitUri().toString());
		}

		messageDb.updateFriend(friend);
	}

	/**
	 * 获取Token
	 * @param user_sn 用户sn
	 */
	void fetchRongToken(final boolean isConnect , String user_sn, SuccessListener success){
		// isConnect and success travel with user_sn into RongTokenCallback, which handles the
		// response.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_sn", user_sn);
		//获取融云相关的 information
		NetClientProvider.getClient(context).requestJsonDataNew(MessageApiUrls.GET_TOKEN, map, false, new RongTokenCallback(this, user_sn, isConnect, success));
	}

	/**
	 * 获取 运营商名称
     */
	private String getCarrierName(Context context) {
		String carrierName = "未知";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber id's leading digits are matched against fixed prefixes; an empty id or an
		// unmatched prefix leaves the unknown label.
		String operator = telephonyManager.getSubscriberId();
		if (!TextUtils.isEmpty(operator)) {
			System.out.println(operator);
			if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
				carrierName = "中国移动";
			} else if (operator.startsWith("46001") || operator.startsWith("46006")) {
				carrierName = "中国联通";
			} else if (operator.startsWith("46003") || operator.startsWith("46005")) {
				carrierName = "中国电信";
			}
		}
		return carrierName;
	}

	/**
	 * 配置融云的监听
	 */
	private void configureRongIM() {
		// true asks the SDK to cache the user info this provider returns.
		RongIM.setUserInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);

		// One provider array, camera then image, is shared by the private, customer-service and
		// public-service input bars.
		InputProvider.ExtendProvider[] provider = {
				new CameraInputProvider(RongContext.getInstance()),// 相机
				new ImageInputProvider(RongContext.getInstance()),// 图片
		};

		// 为聊天输入区域设置自定义 provider。
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

		// 为客服聊天输入区域设置自定义 provider。
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider);
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PUBLIC_SERVICE, provider);
	}

	/**
	 * 构建debug 信息
	 */
	private String buildDebugInfo(Context context) {
		// Requires the application context to be an AppContext.
		PackageInfo pi = ((AppContext) context.getApplicationContext()).getPackageInfo();
		User user = ((AppContext) context.getApplicationContext()).getActiveUser();
		String userName;
		// A null user or null name is reported as temp.
		if (user == null || user.getName() == null) {
			userName = "temp";
		} else {
			userName = user.getName();
		}

		StringBuffer msg = new StringBuffer();

		msg.append("dattime: " + new Date() + "\n");
		msg.append("name: " + userName + "\n");
		msg.append("appid: " + pi.packageName + "\n");
		msg.append(getDeviceInfo());
		msg.append("Version: " + pi.versionName + "(" + pi.versionCode + ")\n");

		// Only the build mode is reported, as developer or release.
		String SERVCHOST = AppConfig.isDevelopeMode() ? "developer" : "release";

		msg.append("Service:" + SERVCHOST);

		return msg.toString();
	}

	/**
	 * 已经连接完成 处理的逻辑方法
	 */
	final void markConnected(){
		// A successful connect resets the token retry counter that connectNoneAndTokenNone reads.
		retryCount = 0;
		//将状态标记为连接成功
		connectState = ConnectState.RESULT;
		if (callConnectListener != null)
			callConnectListener.onResult();
	}

	/**
	 * 订阅公众号
	 */
	final void subscribeServiceAccount(){
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			// Subscribes to the DMTalk public service with FollowPublicServiceCallback receiving
			// the outcome; nothing happens before the client exists.
			rongIMClient.subscribePublicService(Conversation.PublicServiceType.PUBLIC_SERVICE, "DMTalk", new FollowPublicServiceCallback(this));
		}

	}

	/**
	 * 取得APP的当前用户，没有返回为空
	 */
	private User currentUser(){
		return appContext != null ? appContext.getActiveUser() : null;
	}

	/**
	 * 获取主要的设备信息
	 */
	private String getDeviceInfo() {
		StringBuffer device = new StringBuffer();
		device.
		append(" android:").append(Build.VERSION.RELEASE).
		append(" manufacturer:").append(Build.MANUFACTURER).
		append(" model:").append(Build.MODEL).
		append(" brand:").append(Build.BRAND).
		append(" device:").append(Build.DEVICE).
		append(" hardware:").append(Build.HARDWARE).
		append(" display:").append(Build.DISPLAY).
		append("\n");
		return device.toString();
	}

	/**
	 * Connects without a completion listener.
	 */
	public void connect(String sn) {
		connect(sn, null);
	}

	public void connect(String sn, SuccessListener success) {
		Logger.d(TAG , "connectRongCloud: sn :" + sn);
		// Any state other than NONE, including null before init, counts as a reconnect and is
		// announced as CHANGE.
		if (this.connectState != ConnectState.NONE) {
			this.connectState = ConnectState.CHANGE;
			if (callConnectListener != null) callConnectListener.onChange();
		}

		// Token cached per user sn under the rong_token key.
		final String rong_token = this.appConfig.getRongToken(sn , "rong_token");

		if (!TextUtils.isEmpty(rong_token)) {
			rongToken = rong_token;
		}

		// The literal string "null" counts as no token; the retry counter restarts and the token
		// is fetched with isConnect true.
		if(TextUtils.isEmpty(rong_token) || "null".equals(rong_token)){
			Logger.e(TAG, "connectRongCloud: token error, get from server");
			retryCount = 0;
			//获取token
			fetchRongToken(true, sn, success);
		}else {
			try {
				Logger.d(TAG , " 调用 connect 方法");
				// connectState moves to HAVE only if this call returns without throwing; on an
				// exception the state stays CHANGE or NONE and onCalling is not sent.
				RongIM.connect(rong_token, new RongConnectCallback(this,rong_token, sn, success));
				
				this.connectState = ConnectState.HAVE;
				if (callConnectListener != null) callConnectListener.onCalling();
				
			} catch (Exception e) {
				Logger.printThrowable(e);
			}
		}
	}

	/**
	 * Picks an action from retryCount: 0 reconnects the active user and reports getTokenNone, 1 to
	 * 4 report getTokening, exactly 5 refetches the token and reports reGetToken, and above 5
	 * nothing is called. With no active user the listener is never called.
	 */
	public void connectNoneAndTokenNone(TokenStateListener listener) {
		User user = appContext.getActiveUser();
		if (user == null) return;
		if(retryCount==0){
			connect(user.getSn());
			listener.getTokenNone();
		}else if(retryCount > 0 && retryCount < 5){
			listener.getTokening();
		}else if(retryCount == 5){
			fetchRongToken(true, user.getSn(), null);
			listener.reGetToken();
		}
	}

	public void disconnect() {
		// Does nothing when the SDK has no instance.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}
	}

	public ConnectState getConnectState() {
		return this.connectState;
	}

	/**
	 * Returns null until both the SDK and its client exist.
	 */
	public Fragment getConversationFragment() {
		ConversationListFragment fragment = null;
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			fragment = new ConversationListFragment();
			// Only group and system conversations are listed; private, public-service and
			// discussion conversations are hidden.
			Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
					.appendPath("conversationlist")
					.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")// 设置私聊会话是否显示
					.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")// 设置群组会话是否显示
					.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")// 设置公众服务会话是否显示
					.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")// 设置讨论组会话是否显示
					.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")// 设置系统会话是否显示
					.build();
			fragment.setUri(uri);
			// 融云系统消息
			this.removeMessage("-10000");
		}
		return fragment;
	}

	public List<String> getGroupUserSn() {
		return this.groupUserSn;
	}

	public int getRetryGetRongTokenTimes() {
		return this.retryCount;
	}

	public void getTotalUnreadCount(LoggingResultCallback callback) {
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			// The query runs 500 ms later on the handler through UnreadCountRunnable, which
			// receives the callback; with no client the callback is never invoked.
			handler.postDelayed(new UnreadCountRunnable(this, rongIMClient, callback), 500);
		}
	}

	public int getUnreadCount() {
		int number = 0;
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			// Counts private conversations only; 0 before the client exists.
			number = rongIMClient.getUnreadCount(Conversation.ConversationType.PRIVATE);
		}
		return number;
	}

	/**
	 * Resolves a name and head URL for the SDK in order: customer service, the DMTalk account, the
	 * active user, then the active user's patients, where a non-empty remark replaces the
	 * patient's name. Unknown ids start an asynchronous fetchUserInfo and return null for now, as
	 * do empty ids and an absent or temp active user.
	 */
	@Override
	public UserInfo getUserInfo(String sn) {
		UserInfo user = null;
		if (!TextUtils.isEmpty(sn)) {
			if (serviceId.equals(sn)) {
				user = new UserInfo(serviceId, context.getString(R.string.ke_fu),
						Uri.parse(ApiPaths.getBaseHeadUrl(appKey)));
			} else if ("DMTalk".equals(sn)) {
				user = new UserInfo("DMTalk", context.getString(R.string.public_servie_name),
						Uri.parse(appConfig.getPortraitUri("DMTalk")));
			} else {
				User active = currentUser();
				if (active != null && !active.isTemp()) {
					if (sn.equals(active.getSn())){
						user = new UserInfo(active.getSn(), active.getName(), Uri.parse(ApiPaths.getBaseHeadUrl(active.getSn())));
					} else {
						ModelPatient patient = patientDb.queryPatient(active.getSn(), sn);
						if (patient != null) {
							String prefix = patient.getName();
							if (!StringUtils.isEmpty(patient.getRemarks())) {
								prefix = patient.getRemarks();
							}
							user = new UserInfo(patient.getDid(), prefix, Uri.parse(ApiPaths.getBaseHeadUrl(patient.getDid())));
						} else {
							fetchUserInfo(context, sn, 1);
						}
					}
				}
			}

		}
		return user;
	}

	public void handleFriendMessage(boolean isAgree, String targetId, String obtainId, SendMessageListener listener){

		// The command name is apply or refuse, with obtainId as its data, sent privately to
		// targetId.
		CommandNotificationMessage message;
		if (isAgree) {
			message = CommandNotificationMessage.obtain("apply", obtainId);
		}else{
			message = CommandNotificationMessage.obtain("refuse", obtainId);
		}

		Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, message);
		sendMessage(msg, listener);
	}

	/**
	 * A null or empty list, or no client, gives false.
	 */
	public boolean hasConversationList() {
		boolean have = false;
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			List<Conversation> list = rongIMClient.getConversationList();
			if (list == null || list.size() == 0) {
				have = false;
			} else {
				have = true;
			}
		}
		return have;
	}

	/**
	 * Must run before connect: it starts the SDK, installs providers and sets NONE, so the first
	 * connect is not announced as a change.
	 */
	public void init() {
		initRongIM();
		configureRongIM();
		this.connectState = ConnectState.NONE;
		if (this.callConnectListener != null) this.callConnectListener.onNone();
	}

	public boolean isInit() {
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Only NETWORK_UNAVAILABLE and DISCONNECTED produce a report tag; other statuses are just
	 * logged.
	 */
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

		Log.e("connectionStatus", connectionStatus.toString());

		String tag = null;

		switch (connectionStatus) {

		// 网络不可用
		case NETWORK_UNAVAILABLE:   
			tag="网络不可用";
			break;
			
		// 断开连接
		case DISCONNECTED:          
			tag="断开连接";
			break;

		default:
			break;
		}

		User active = currentUser();
		// A report is built only when a user is active, that user's SendRongError setting is on
		// and a tag was set.
		if (active != null && appConfig.getSendRongError(active.getSn())) {
			Logger.e(TAG, "SendRongError");
			if (!TextUtils.isEmpty(tag)) {
				buildConnectionReport(tag, connectionStatus);
			}
		}
	}

	/**
	 * Public-service rich messages open MessageWebViewActivity and return true to consume the
	 * click; every other message returns false so the SDK's default handling runs.
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		String messageOb = message.getObjectName();
		User user = appContext.getActiveUser();
		if ("doctor".equals("doctor")) {
			MobclickAgent.onEvent(appContext, EventKeys.Message_Select);
		}
		
		//判断是否 是拉取公众号的信息
		if (message.getContent() instanceof PublicServiceRichContentMessage){// 单图文消息
			PublicServiceRichContentMessage richContentMessage = (PublicServiceRichContentMessage) message.getContent();
			Intent intent = new Intent(context, MessageWebViewActivity.class);
			if (user != null) {
				// The page title is the stored friend name for the target, when such a friend
				// exists.
				ModelFriend friend = messageDb.queryFriend(user.getSn(), message.getTargetId());
				if (friend != null) {
					intent.putExtra("title", friend.getName());
				}
			}
			intent.putExtra("url", richContentMessage.getMessage().getUrl());
			context.startActivity(intent);
			return true;
		}else if (message.getContent() instanceof PublicServiceMultiRichContentMessage){// 多图文消息
			PublicServiceMultiRichContentMessage multiRichContentMessage = (PublicServiceMultiRichContentMessage) message.getContent();
			Intent intent = new Intent(context, MessageWebViewActivity.class);
			if (user != null) {
				ModelFriend friend = messageDb.queryFriend(user.getSn(), message.getTargetId());
				if (friend != null) {
					intent.putExtra("title", friend.getName());
				}
			}
			// Multi-article messages open the URL of the first article.
			intent.putExtra("url", multiRichContentMessage.getMessages().get(0).getUrl());
			context.startActivity(intent);
			return true;
		}
		
		if (MessageType.IMAGE_MESSAGE.getName().equals(messageOb)) {
			// 图片是走默认的展示逻辑
		}

		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String link) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	/**
	 * Command and contact notifications are ignored here. Any other message, when a non-temp user
	 * is active, triggers a UI broadcast and is taken as proof the connection works, so any other
	 * state becomes RESULT. Always returns false.
	 */
	@Override
	public boolean onReceived(Message message, int left) {
		MessageContent content = message.getContent();
		if (!(content instanceof CommandNotificationMessage)
				&& !(content instanceof ContactNotificationMessage)) {
			User user = currentUser();
			if (user == null || user.isTemp()) return false;
			
			UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_MESSAGE, null);
			if (connectState != ConnectState.RESULT) {
				connectState = ConnectState.RESULT;
				if (callConnectListener != null) callConnectListener.onResult();
			}
		}
		return false;
	}

	@Override
	public Message onSend(Message message) {
		// 处理消息接口
		boolean useFlag = true;
		// The dnu_group extra marks a copy made by group sending; it is cleared and such a message
		// is not fanned out again.
		String ext = message.getExtra();
		if (ext != null && "dnu_group".equals(ext)) {
			message.setExtra(null);
			useFlag = false;
		}
		
		// 发送群组消息
		if (groupFlag && useFlag) {
			// 由于融云在sendMessage()时，没按照代码添加顺序来。所以使用线程
			// ，只有发送给上个人时，才发送给下个人
			synchronized (this) {
				// Needs sendGroupMessage to have stored a non-empty list; the copy lets
				// GroupSendThread work on the remaining recipients while groupUserSn itself stays
				// unchanged.
				List<String> _groupUserSn = new ArrayList<String>();
				_groupUserSn.addAll(groupUserSn);
				_groupUserSn.remove(0);
				new GroupSendThread(this,_groupUserSn, message).start();
				notifyAll();
			}
		}

		// The message passes on to the SDK unchanged apart from a cleared group marker.
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		boolean flag = false;
		// Delegates to the listener; without one, false lets the SDK handle the click.
		if (headPhotoListener != null) {
			flag = headPhotoListener.onUserHeadPhotoClick(conversationType, userInfo);
		}
		return flag;
	}

	/** A failed connect: back to NONE, reported through CallConnectListener.onNone. */
	final void markConnectError(){
		connectState = ConnectState.NONE;
		if (callConnectListener != null)
			callConnectListener.onNone();
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		Logger.d(TAG, "onUserPortraitLongClick");
		return false;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().refreshUserInfoCache(userInfo);
		}
	}

	public void removeMessage(String sn) {
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			// Removes only the PRIVATE conversation with that target; the result goes to
			// BooleanResultCallback.
			rongIMClient.removeConversation(Conversation.ConversationType.PRIVATE,
					sn, new BooleanResultCallback(this));
		}
	}

	/**
	 * Builds the request with buildFriendRequest and sends it like any other private message.
	 */
	public void sendAddFriendMessage(String sn, String msg, SendMessageListener listener) {
		Message toMessage = this.buildFriendRequest(sn, msg);
		sendMessage(toMessage, listener);
	}

	/**
	 * Only stores the recipients; the fan-out happens in onSend while the group flag is set.
	 */
	public void sendGroupMessage(List<String> list) {
		this.groupUserSn = list;
	}

	/**
	 * Always sent as PRIVATE using only the target id and content, with no push text or data;
	 * SendMessageCallbackImpl gets the listener and the original message. Nothing happens if the
	 * SDK has no instance.
	 */
	public void sendMessage(Message message, SendMessageListener listener) {
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
					message.getContent(), null, null, new SendMessageCallbackImpl(this,listener, message), null);
		}
	}

	public void sendMessage(String sn, com.mirelor.common.messager.MessageType type, String message, SendMessageListener listener) {
		if (type == com.mirelor.common.messager.MessageType.PRIVATE) {
		}
	}

	public void setCallConnectListener(CallConnectListener connectListener) {
		this.callConnectListener = connectListener;
	}

	/**
	 * Registers this object for received messages, outgoing messages and connection status; the
	 * client must already exist because getRongIMClient() is not null-checked.
	 */
	public void setConnectSuccessListener() {
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setOnReceiveMessageListener(this);
			RongIM.getInstance().setSendMessageListener(this);
			RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);
		}
	}

	public void setGroupFlg(boolean flg) {
		this.groupFlag = flg;
	}

	/**
	 * The fetched service list goes to PublicServiceListCallback.
	 */
	public void setPublicServices() {
		RongIMClient rongIMClient = RongIMClient.getInstance();
		if (rongIMClient != null) {
			rongIMClient.getPublicServiceList(new PublicServiceListCallback(this));
		}
	}

	public void setUserHeadPhotoListener(OnUserHeadPhotoClickListener headPhotoListener) {
		this.headPhotoListener = headPhotoListener;
	}

	/**
	 * Opens the customer-service chat for serviceId; any exception is only logged.
	 */
	public void startCustomerServiceChat(BaseBaseActivity activity, String title) {
		try {
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startCustomerServiceChat(activity, serviceId, title,null);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		}
	}

	/**
	 * 发送失败的对象及错误码
	 */
	class SendFailure {
		private String did;
		private RongIMClient.ErrorCode errorCode;

		public SendFailure(String did, RongIMClient.ErrorCode errorCode) {
			this.did = did;
			this.errorCode = errorCode;
		}

		public String getDid() {
			return did;
		}

		public RongIMClient.ErrorCode getErrorCode() {
			return errorCode;
		}
	}

	/**
	 * 只打印结果的回调
	 */
	public class LoggingResultCallback<T> extends RongIMClient.ResultCallback<T> {
		private static final String TAG = "ResultCallback";
		private String description;

		public LoggingResultCallback(String description) {
			this.description = description;
		}

		/**
		 * Both outcomes are only logged, at error level, tagged with the description.
		 */
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			Logger.e(TAG, description + "-> errorCode :" + code);
		}

		@Override
		public void onSuccess(T result) {
			Logger.e(TAG, description + "-> onSuccess :" + result.toString());
		}
	}
	
}
