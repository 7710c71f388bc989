/*
 * Keeps the local friend table in step with the server and connects the messaging client during
 * app startup. A sync of type 1 or 4 runs getFriendList, which calls requestFriendList. That
 * stores the recommended list, asks the server how many stranger, friend and doctor rows changed
 * since the stored versions, pages those rows into FriendManager, prunes chats with non-friends,
 * and then broadcasts the outcome. listState and the FriendListListener report progress: NONE at
 * init, CHANGE on a later refresh and HAVE when a request ends. The table schema is created and
 * upgraded here, and an upgrade that rewrites friend types queues a refresh for onAfterAppInit.
 */
package com.mirelor.message;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.FriendListListener;
import com.mirelor.common.messager.FriendListState;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.sync.DataSync;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.sync.SyncEvents;
import com.mirelor.third.shealth.SHealthManager;
import com.mirelor.third.im.RongCloudMessager;
import com.mirelor.user.db.bean.User;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息好友的业务管理
 */
public class FriendListManager extends BaseModule implements UIBroadcastReceiver.ActionListener{
	
	private static final long DELAYED_TIME = 30 * 1000L;
	// 请求的每页数量数组
	private static final int[] PAGENUM = { 100, 100, 100 };
	
	/** ---------------- CODE ---------------- **/
	// 消息提醒
	private static final int CODE_MESSAGE = 4000;
	// 好友
	private static final int CODE_FRIENDS = 4001;

	/** --------------------------------------- **/

	/** 手动添加(如果增加数据库类型需要增加本行) */
	private static final int DB_VER = 5;

	private static final int USER_BEHAVIOR = 0x01;
	private static final String TAG = "ghc";

	/** 保存好友 */
	private ModelFriend currentFriend;
	/**
	 * getFriendList moves this to CHANGE only when it is not NONE, so the first refresh after
	 * onAppInit goes from NONE straight to HAVE without an onChange call.
	 */
	private FriendListState listState;

	/**
	 * The three version fields are the start points sent to the server for each category: zero on
	 * a full refresh, otherwise the highest version stored for that type.
	 */
	private int strangerVersion;
	
	private FriendListListener listener;
	private int friendVersion;
	
	private int doctorVersion;

	/**
	 * When true, requestFriendList sends version 0 for every category and so pulls the whole list;
	 * onDoSync sets it on each call.
	 */
	private boolean refreshAll = true;

	// 分页请求的当前页码
	private int pageIndex = 0;

	private Handler handler = new FriendMessageHandler(this);

	/**
	 * These initializers run after super(...) returns. user is captured here and replaced each
	 * time requestFriendList runs. friendDao, appContext and user are package-visible because
	 * ConversationCleanupCallback and FriendMessageHandler read them.
	 */
	FriendManager friendDao = FriendManager.getInstance(getContext());
	AppContext appContext = (AppContext) getContext().getApplicationContext();
	User user = appContext.getActiveUser();
	private AppSettings appSettings = AppSettings.getInstance(getContext());
	
	/**
	 * -------------------------------- 控制函数 -----------------------------------
	 */
	private FriendListManager(Context context) {
		// Registers this manager as the action listener of a new UIBroadcastReceiver, so
		// onActionReceive hears login broadcasts.
		super(context, "message", DB_VER);
		UIBroadcastReceiver receiver = new UIBroadcastReceiver();
		receiver.setOnActionReceive(this);

		if (receiver != null) {
			context.registerReceiver(receiver,
					UIBroadcastReceiver.getIntentFilter(context));
		}
	}

	private static volatile FriendListManager sSingleton = null;

	/**
	 * 获得FriendListManager的单例
	 * 
	 * @param c
	 *            上下文
	 * @return FriendListManager
	 */
	public static FriendListManager getInstance(Context c) {

		// Double-checked locking on the volatile sSingleton stores the application context; a null
		// context before first creation leaves the result null.
		if (sSingleton == null) {
			synchronized (FriendListManager.class) {
				if (sSingleton == null && c != null) {
					sSingleton = new FriendListManager(c.getApplicationContext());
				}
			}
		}

		return sSingleton;
	}
	
	/**
	 * @描述	连接融云
	 * */
	public void connectRongCloud(String token){
		MessageClientProvider.getClient(getContext()).connect(token);
	}

	/*
	 * DB 接口信息，返回对应CODE 的表名
	 * @see com.mirelor.common.module.BaseModule#getDBTableName(int)
	 */
	@Override
	 public String getDBTableName(int code) {
		// Only CODE_FRIENDS is mapped here; every other code, CODE_MESSAGE included, falls back to
		// the base module's table name.
		String tableName = null;
		switch (code) {
		case CODE_FRIENDS:
			tableName = "friends_table";
			break;
		default:
			tableName = super.getDBTableName(code);
			break;
		}
		return tableName;
	}

	@Override
	public ActivityNavigator getRouter(Context context) {
		return ActivityRegistry.getInstance(context.getApplicationContext());
	}

	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		ArrayList<ActivityRoute> uriMatchers = super.getUriMatchers();
		uriMatchers.add(new ActivityRoute("message", CODE_MESSAGE));
		uriMatchers.add(new ActivityRoute("friends_table", CODE_FRIENDS));
		return uriMatchers;
	}

	/**
	 * Set by migrateFriendTypes during the step to version 5 and used once by onAfterAppInit,
	 * which sends a friend refresh and clears it.
	 */
	private boolean needSyncEvent = false;

	 @Override
	 public boolean onDatabaseCreate(SQLiteDatabase db) {
		boolean b = true;
		try {
			// A new table gets the base schema plus all four added columns, so it matches a table
			// upgraded to DB_VER; any SQLException makes the method report failure.
			db.execSQL(ModelFriend.getCreateSql());
			Logger.d(TAG, " create friend table ------> " + ModelFriend.getCreateSql());
			// 添加是否是医生字段
			addIsDoctorColumn(db);
			// 添加版本号字段
			addVersionColumn(db);
			addIsFamilyColumn(db);
			addIsRequestColumn(db);
		} catch (SQLException e) {
			Logger.printThrowable(e);
			b = false;
		}
		return b;
	}

	 @Override
	 public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		boolean success = true;
		
		// Each step bumps oldVersion so the checks chain. Starting at 2 runs the version, family
		// and request steps and ends at 5. A start outside 1 to 4 runs nothing, so the method
		// returns false unless oldVersion already equals newVersion.
		if (oldVersion == 1) {
			addIsDoctorColumn(db);
			oldVersion++;
		}
		
		if (oldVersion == 2) {
			addVersionColumn(db);
			oldVersion++;
		}
		
		if (oldVersion == 3) { /** 增加家人字段 **/
			addIsFamilyColumn(db);
			oldVersion++;
		}
		
		/** 增加陌生人字段 */
		if (oldVersion == 4) {
			addIsRequestColumn(db);
			// Runs after addIsRequestColumn, so the rows it reinserts go into a table that already
			// has that column.
			migrateFriendTypes(db);
			oldVersion++;
		}
		 if(oldVersion != newVersion) {
		 return false;
		  }
		return success;
	}

	/**
	* @描述	 增加是否是陌生人字段
	* */
	private void addIsRequestColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsRequest());
	}
	/**
	* @描述	增加是否是家人字段
	* */
	private void addIsFamilyColumn(SQLiteDatabase db) {
		// 添加是否是家人字段
		db.execSQL(ModelFriend.addIsFamily());
	}
	
	private void addVersionColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addVersion());
	}

	private void addIsDoctorColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsDoctor());
	}
	private void migrateFriendTypes(SQLiteDatabase db) {
		/** 将原有 陌生人 好友 医生字段设置 在该版本中修改 **/
		ArrayList<ModelFriend> list = loadAllFriends(db);
		// An empty table leaves needSyncEvent false, so no refresh is sent after the upgrade.
		if(list != null && list.size() > 0) {
			for(ModelFriend f : list) {
				// Old type ids map to the new scheme: 0 becomes a stranger flagged as a request, 1
				// a friend, 2 a friend flagged as doctor, 4 MIRELOR and 8 SYSTEM; other ids keep
				// their type.
				switch (f.getFriendType().getTypeId()) {
				case 0:
					f.setFriendType(FriendType.STRANGER);
					f.setIsRequest(true);
					break;
				case 1:
					f.setFriendType(FriendType.FRIEND);
					break;
				case 2:
					f.setFriendType(FriendType.FRIEND);
					f.setDoctor(true);
					break;
				case 4:
					f.setFriendType(FriendType.MIRELOR);
					break;
				case 8:
					f.setFriendType(FriendType.SYSTEM);
					break;
				default:
					break;
				}
			}
			// 内存数据更新后，数据库相关操作及修改动作
			clearFriendTable(db);
			// The table is emptied and every loaded row is inserted again, so rows whose id
			// matched no case are written back unchanged.
			for(ModelFriend f : list) {
				insertFriend(db, f);
			}
			// 设置刷新好友请求
			needSyncEvent = true;
		}
		
	}

	private void clearFriendTable(SQLiteDatabase db) {
		db.delete("friends_table", null, null);
	}
	private void insertFriend(SQLiteDatabase db, ModelFriend f) {
		db.insert("friends_table", null, f.getValues());
	}
	private ArrayList<ModelFriend> loadAllFriends(SQLiteDatabase db) {
		ArrayList<ModelFriend> list = new ArrayList<>();
		// Reads every row of friends_table through ModelFriend.getValuesFromCursor and closes the
		// cursor after the last row; returns an empty list when the query yields no cursor.
		Cursor cr = db.query("friends_table", null, null, null, null, null, null);
		if(cr != null) {
			while(cr.moveToNext()) {
				ModelFriend f = new ModelFriend();
				 ModelFriend.getValuesFromCursor(f, cr);
				list.add(f);
			}
			cr.close();
		}
		return list;
	}
	@Override
	public void onAfterAppInit(AppContext ac) {
		User user = ac.getActiveUser();
		
		if(user!=null){
			// The user's serial is passed as the connect token.
			connectRongCloud(user.getSn());
			// 数据库升级后重新发送一个好友刷新请求
			if(needSyncEvent) {
				// Type 4 is the incremental refresh in onDoSync, so the rows rewritten by
				// migrateFriendTypes are synced again from their stored versions.
				SyncEvents.sendSyncEvent(ac, 4, ac.getActiveUser().getSn(), false, false);
				// 复位
				needSyncEvent = false;
	 		}
		}
	 }

	/* 系统初始化时调用
	 */
	@Override
	 public void onAppInit(AppContext ac) {

		MessageClientProvider.getClient(getContext()).init(); // 初始化聊天服务

		// Resetting to NONE makes the next getFriendList skip onChange.
		listState = FriendListState.NONE;
		if (null != listener) {
			listener.onNone();
		}

		 SHealthManager.getInstance(getContext()).init(); // 初始化健康

	}


	/**
	 * -------------------------------- 数据业务处理 -----------------------------------
	 */

	

	 @Override
	 public boolean onReceiveMessage(Context context, String messageType, JSONObject jsonObject){
	 	// A pushed message whose action equals REFRESH_LIST, ignoring case, starts the same type-4
	 	// incremental refresh; the message still goes on to the base handler.
	 	if("REFRESH_LIST".equalsIgnoreCase(jsonObject.optString("action"))){
	 		SyncEvents.sendSyncEvent(context, 4, appContext.getActiveUser().getSn(), false, false);
	 	}
	 	return super.onReceiveMessage(context, messageType, jsonObject);
	 }

	public void setListListener(FriendListListener listListener) {

		this.listener = listListener;
	}

	@Override
	 public boolean onDoWorker(int workType, String workId, Bundle bundle) {
		Logger.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
		boolean isWork = false;

		// Only work type 1 is claimed; 4000, 4001 and every other type return false.
		if (workType == 1 || (workType >= 4000 && workType <= 4999)) {
			switch (workType) {
			case 1:
				isWork = true;
				break;
			case 4000:
				break; // 消息通知
			case 4001:
				break; // 好友列表
			}
		}
		return isWork;
	}

	 @Override
	 public boolean onDoSync(int syncType, String syncId,
			boolean hasWriteMethod, boolean isInterval) {
		boolean isDo = false;
		Logger.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
		// Type 1 reloads everything from version 0, and type 4 fetches only changes above the
		// stored versions. Both run getFriendList on the calling thread and return true, while
		// 4000 and 4001 return false.
		if (syncType == 1
				|| syncType == 4
				|| (syncType >= 4000 && syncType <= 4999)) {

			switch (syncType) {
			case 1:
			{
				isDo = true;
				refreshAll = true;
				getFriendList();
				break; // 重新获取全部好友列表
			}
			case 4:
			{
				isDo = true;
				refreshAll = false;
				getFriendList();
				break; // 刷新好友列表
			}
			case 4000:
				break; // 消息通知
			case 4001:
				break; // 好友
			}
		}

		return isDo;
	}


	public void getFriendList() {
		
		User user = appContext.getActiveUser();
		if (user != null) {

			// A temporary user triggers no server request; only the friend-list broadcast is sent,
			// and listState is left as it is.
			if (user.isTemp()) {
				UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST, null);
			} else {
				if(listState != FriendListState.NONE){
					listState = FriendListState.CHANGE;
					if (null != listener) {
						listener.onChange();
					}
				}
				
				requestFriendList();
			}
		}
	}

	/**
	 * 
	 * @描述 保存之前获取好友列表信息
	 * */
	private void requestFriendList() {
		NetworkUtils.writeToSd("310 : requestFriendList");
		HashMap<String, String> params = new HashMap<String, String>();
		user = appContext.getActiveUser();

		// Recommended friends are fetched first and saved as type 1, which deletes the stored
		// recommendations before inserting. A null reply or a missing 'd' or 'list' key skips this
		// step without stopping the rest.
		JSONObject d = DataSync.getRelatedData(appContext, 
				MessageApiUrls.GET_RECOMMANDFRIEND_LIST, params);// 获取推荐列表
		NetworkUtils.writeToSd("316 : requestFriendList");
		if (d != null) {
			try {
				if (d.has("d")) {
					d = d.getJSONObject("d");
					if (d != null && d.has("list")) {
						// 保存好友信息
						saveFriends(d.getJSONArray("list"), 1);
					}
				}
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		}
		
		/**以刷新处理 则表明将好友数据库全部更新完毕，则全部更新版本号为0**/ 
		if (refreshAll) {
			strangerVersion = 0;
			doctorVersion = 0;
			friendVersion = 0;
		} else {
			// For an incremental refresh, each category starts from the highest version stored for
			// this user and type, so the server reports only newer rows.
			strangerVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.STRANGER);
			doctorVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.DOCTOR);
			friendVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.FRIEND);
		}
		params.put("version_request", String.valueOf(strangerVersion));
		params.put("version_doc", String.valueOf(doctorVersion));
		params.put("version_friend", String.valueOf(friendVersion));
		NetworkUtils.writeToSd("346 : requestFriendList");
		d = DataSync.getRelatedData(appContext, 
				MessageApiUrls.GET_CHANGED_COUNT, params);// 获取个数
		NetworkUtils.writeToSd("348 : requestFriendList");
		// A value of -200 in 's' marks success. Any other status, or a missing reply, sends the
		// error broadcast, yet listState still ends as HAVE below.
		if (d != null && -200 == d.optInt("s")) {

			try {
				d = d.getJSONObject("d");
				/**记录总数 若大于单页请求数 则分页请求**/
				int request = d.optInt("more_request"); 
				int friend = d.optInt("more_friend");
				int doc = d.optInt("more_doc");
				pageIndex = 0;
				/** 处理陌生人请求 **/
				while (request > 0) {
					NetworkUtils.writeToSd("353 : moreRequest = " + request);
					/** 处理分页逻辑，设置版本 **/
					if (pageIndex > 0 && !refreshAll) {
						// After the first page of an incremental refresh the start version is read
						// again, so the next page begins above the rows just saved; a full refresh
						// keeps sending 0.
						strangerVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.STRANGER);
					}
					/** 防止页码超过数组范围 **/ 
					int pageNump = pageIndex < PAGENUM.length ? pageIndex
							: PAGENUM.length - 1;
					// Page sizes come from PAGENUM, reusing its last size past the end. Example:
					// more_request 250 gives pages 0, 1 and 2 of 100 each, leaving -50, which ends
					// the loop.
					requestRequestPage(strangerVersion, PAGENUM[pageNump], pageIndex++);
					/**请求下一页**/
					request -= PAGENUM[pageNump];
				}
				
				// Page numbering restarts for the friend category.
				pageIndex = 0;
				
				/** 处理好友请求 **/
				while (friend > 0) {
					NetworkUtils.writeToSd("363 moreFriend = " + friend);
					/** 处理分页逻辑 **/
					if (pageIndex > 0 && !refreshAll) {
						friendVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.FRIEND);
					}
					/** 防止页码超过数组范围 **/ 
					int pageNump = pageIndex < PAGENUM.length ? pageIndex : PAGENUM.length - 1;
					requestFriendPage(friendVersion, PAGENUM[pageNump], pageIndex++);
					/**请求下一页**/
					friend -= PAGENUM[pageNump];
				}
				
				/** 处理医生请求 **/
				if (doc > 0) {
					// Doctors are fetched in a single request with page_size 20 and page 0,
					// whatever more_doc says, starting from doctorVersion.
					NetworkUtils.writeToSd("372 : moreDoc = " + doc);
					/**获取所有的医生列表 **/
					requestDocList(doctorVersion);
				}
				
				// Runs after all pages are stored, so conversation pruning checks against the
				// updated friend table.
				removeMessage();
				// Marks the friend list as loaded for the active user before the success
				// broadcast.
				AppSettings.getInstance(appContext).setLoadedFriends(appContext
						.getActiveUser().getSn(), true); // 设置为已下载好友列表信息成功
				UIBroadcastReceiver.sendBroadcast(getContext(),
						UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST, null);
			} catch (JSONException e) {
				Logger.printThrowable(e);
				UIBroadcastReceiver.sendBroadcast(getContext(),
						UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR, null);
			}

		} else {
			UIBroadcastReceiver.sendBroadcast(getContext(),
					UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR, null);
		}

		// Reached after success or error alike, so listeners get onCalling and state HAVE in both
		// cases.
		listState = FriendListState.HAVE;
		if (null != listener) {
			listener.onCalling();
		}

	}
	/**
	 * @描述 请求医生列表
	 * */
	private void requestDocList(int version) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("version", String.valueOf(version));
		params.put("page_size", "20");
		params.put("page", "0");
		// Doctors are stored with the same type code 2 as friends.
		saveFriendsFromResponse(DataSync.getRelatedData(appContext,
				MessageApiUrls.GET_DOC_LIST, params), 2);
	}
	/**
	 * @描述 请求陌生人
	 * */
	private void requestRequestPage(int version, int pageSize, int page) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("version", String.valueOf(version));
		params.put("page_size", String.valueOf(pageSize));
		params.put("page", String.valueOf(page));
		// Stranger requests are stored with type code 0.
		saveFriendsFromResponse(DataSync.getRelatedData(appContext,
				MessageApiUrls.GET_REQUEST_LIST, params), 0);
	}
	/**
	 * @描述 请求我的朋友列表
	 * */
	private void requestFriendPage(int version, int pageSize, int page) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("version", String.valueOf(version));
		params.put("page_size", String.valueOf(pageSize));
		params.put("page", String.valueOf(page));
		saveFriendsFromResponse(DataSync.getRelatedData(appContext,
				MessageApiUrls.GET_MY_FRIEND_LIST, params), 2);
	}
	
	/**
	 * @描述 保存好友列表，该方法会根据type优化保存
	 * */
	private void saveFriendsFromResponse(JSONObject d, int type) {
		// Only a success status whose 'd' is text that starts with '[', ends with ']' and is not
		// '[]' gets parsed. Anything else is dropped silently, and a parse error is only logged.
		if (d != null && -200 == d.optInt("s")) {
			try {
				String data = d.optString("d");
				if (!TextUtils.isEmpty(data) && !data.equals("[]") && data.startsWith("[") && data.endsWith("]") ) {

					saveFriends(new JSONArray(data), type);
				}
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		} 
	}

	/**
	 * @描述 保存数据库
	* */
	private void saveFriends(JSONArray list, int type) throws JSONException {
		if (list != null) {
			if(type == 1) { /** 服务推荐列表 **/
				// Type 1 replaces the recommended list: existing recommendations for the current
				// user serial are removed before the new ones are written.
				friendDao.deleteRecommandFriends(appContext.getCurrentUserSn());
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject object = list.getJSONObject(i);
				// currentFriend is overwritten for each element. Its uid comes from the user field
				// last set by requestFriendList and stays unset when that field is null.
				currentFriend = new ModelFriend();
				if(user != null){
					currentFriend.setUid(user.getSn());
				}
				currentFriend.getValuesFromJson(object, type);

				// A positive del value turns the entry into a deletion through
				// deleteFriendNotStranger; otherwise updateFriend stores it.
				if (currentFriend.getDel() > 0) {
					// 若是删除列表，删除好友信息
					friendDao.deleteFriendNotStranger(currentFriend); 
				} else {
					friendDao.updateFriend(currentFriend);
				}
			}
		}
	}


	public FriendListState getState() {
		return listState;
	}

	 @Override
	 public void onActionReceive(int action, Bundle bundle) {
		AppContext appContext = (AppContext) getContext()
				.getApplicationContext();

		User currentUser = appContext.getActiveUser();
		if (currentUser != null) {
			switch (action) {
			case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
				// 用户切换时调用清除前一个用户数据库好友数据
				friendDao.deleteFriends(appContext.getActiveUser().getSn());
				connectRongCloud(currentUser.getSn());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 从消息列表中移除已经不是好友的会话
	 */
	@SuppressWarnings("deprecation")
	public void removeMessage(){
		// The conversation list arrives asynchronously in ConversationCleanupCallback, which
		// removes private chats whose target is not in the friend table.
		if(RongIMClient.getInstance() != null){
			final RongIMClient client = RongIMClient.getInstance();
			client.getConversationList(new ConversationCleanupCallback(this, client));
		}
	}
	
	/**
	 * @描述 重试次数达到5次时连接融云
	 * */
	public void retryConnectRongCloud(String retryToken) {
		RongCloudMessager messager = RongCloudMessager.getInstance(appContext);
        // Connects only when the retry count is exactly 5; any other count, including one above 5,
        // does nothing.
        if(messager.getRetryTokenTimes() == 5){
            connectRongCloud(retryToken);
        }
    }


}
