/*
 * Loads one user's data records on the Looper given at construction, fetches missing time ranges
 * from the server through DataSync, and posts the results to a target Handler. Callers pack a
 * request with the static sendLoadMessage, which puts the parameters in a Bundle and the target in
 * obj. handleMessage unpacks them and sends log requests to loadLogAndSendData and every other tag
 * to loadAndSendData. Local coverage is kept as per-user intervals in DataRecordDao: a range
 * inside a stored interval is read locally, otherwise the gap is fetched and recorded. Each reply
 * wraps the list, user, LoadDataType and the caller's loadToken in a LoadDataResult.
 */
package com.mirelor.data.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.data.sync.DataSync;
import com.mirelor.data.trend.DataTrendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步加载数据处理器
 */
public class LoadDataHandler extends Handler{
	
	/** 日志标记 */
	@SuppressWarnings("unused")
	private static String TAG = "LoadDataHandler";
	
	/** 参数-加载类型 */
	private static String Param_Type= "type";
	/** 参数-加载数据ID */
	private static String Param_Usersn = "usersn";
	/** 参数-数据范围开始时间 */
	private static String Param_StartTime = "startTime";
	/** 参数-数据范围结束时间 */
	private static String Param_EndTime = "endTime";
	/** 参数-是否列表分页加载数据 */
	private static String Param_IsNextPage= "nextPage";
	/** 参数-是否好友 */
	private static String Param_IsFriend= "isfriend";
	/** 参数-请求结果的标志 */
	private static String Param_RequestTag = "tag";
	
	/** 参数-访问令牌 */
	private static String Param_AccessToken = "accessToken";

    //操作code
    private static String Param_Action = "action";
    /**
     * Bundle key for the caller's token, which comes back unchanged in
     * LoadDataResult.getLoadToken.
     */
    private static String Param_LoadToken = "loadToken";

	/** 每次联网拉取数据的数量 */
	private static int DATA_NET_LOADING_COUNT = 300;
	
	/** 加载-升序 */
	public static final int OPTION_ACS = 2;
	/** 加载-降序 */
	public static final int OPTION_DESC = 1;
	
	/** 数据完整性 -1-后面没有数据 */
	public static final int DATA_QUERY_NO_MORE = -1;
	/** 数据完整性 1-数据正常 */
	public static final int DATA_QUERY_OK = 1;

    //数据加载类型
    public static enum LoadDataType{
        LoadingFromLocal,
        LoadingFromServer,
        LoadingSyncLocal,
        /**
         * Set when a server fetch was needed but NetworkUtils reports no connection; the local
         * query still runs and its rows are returned.
         */
        LoadingNoNetwork,
        LoadingNetworkError,
        /**
         * Set when there is nothing to fetch: an empty sync range, a start before the user's
         * minimum time, or log data with no recorded minimum data time.
         */
        LoadingNone;
    }

    /**
     * Mutable reply sent as Message.obj to the target handler. The constructor takes a List, but
     * the field and its setter accept any Object.
     */
    public static class LoadDataResult{

        /** 返回数据 */
        private Object obj;
        /** 用户id */
        private String userSn;
        /** 加载数据来源 */
        private LoadDataType loadDataType;
        /**
         * 加载数据的Token
         * 参考 LoadDataHandler.sendLoadMessage 方法
         * */
        private long loadToken;

        /**
         *
         * @param obj 返回数据
         * @param userSn 对应的用户ID
         */
        public LoadDataResult(List obj, String userSn, LoadDataType loadDataType, long loadToken) {
            super();
            this.obj = obj;
            this.userSn = userSn;
            this.loadDataType = loadDataType;
            this.loadToken = loadToken;
        }

        /** 返回数据 */
        public Object getObj() {
            return obj;
        }
        /** 用户id */
        public String getUserSn() {
            return userSn;
        }

        public LoadDataType getLoadDataType() {
            return loadDataType;
        }

        public long getLoadToken() {
            return loadToken;
        }

        /** 设置返回数据 */
        public void setObj(Object obj) {
            this.obj = obj;
        }
        /** 设置用户id */
        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        /** 数据加载过程中分为几种状态 从本地sqlite加载完成/从服务器加载完成 */
        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        public void setLoadToken(long loadToken) {
            this.loadToken = loadToken;
        }
    }

	/** 数据请求上下文 */
	private Context context;
	/**
	 * 创建数据加载Handler
	 * 构造器
	 */
	public LoadDataHandler(Looper looper,Context context) {
		// All database and network work in this class runs on the thread of this looper.
		super(looper);
		this.context = context;
	}
	
	
	/**
	 * 获取数据加载类型
	 * @param modelDataInfo
	 * @param userSn
	 * @param accessToken
	 * @param startSec
	 * @param endSec
	 * @param isNextPage
	 * @return
	 */
	private LoadDataType resolveLoadType(
					ModelDataInfo modelDataInfo, String userSn, String accessToken, long startSec, long endSec, boolean isNextPage)
	{
		// Used only when paging log data further back. It looks for an interval in the DAO
		// containing startSec, the start of the requested page. The decision can trigger a server
		// fetch as a side effect.
		DataRecordDao dao = DataRecordDao.getInstance(context);
		LoadDataType loadType = LoadDataType.LoadingFromServer;
		
		ModelInterval interval1 = dao.queryIntervalContainTime(userSn, startSec);
		
		
		// With no interval around startSec, loadType stays LoadingFromServer from its
		// initialization.
		if(interval1 != null)
		{
			//本地有数据
			if(dao.queryDataTimeByData(userSn, interval1.getStartTime(), startSec, false) > 0)
			{
				//拉取当页数据
				if(dao.queryCountAtTimes(userSn, interval1.getStartTime(), startSec) >= 60)
				{
					// Sixty or more local rows between the interval start and startSec are enough
					// to serve the page without the server.
					loadType = loadType.LoadingFromLocal;
				}
				else 
				{
					//服务器有数据
					if(interval1.getStartTime() > modelDataInfo.getMinTime())
					{
						// Here endSec is used as a row count: the fetch limit is endSec minus the
						// rows already local. For example, 20 − 5 = 15.
						long count = dao.queryCountAtTimes(userSn, interval1.getStartTime(), startSec);
						if(!fetchDataInfos(userSn, accessToken, 1, 
								modelDataInfo.getMinTime(), interval1.getStartTime(), isNextPage, endSec - count))
						{
							loadType = LoadDataType.LoadingNetworkError;
						}
					}
					else
					{
						// The local interval already reaches back to the server's minimum time, so
						// nothing older exists to fetch.
						loadType = LoadDataType.LoadingNone;
					}
				}
			}
			//本地无数据
			else
			{
				loadType = LoadDataType.LoadingFromServer;
			}
		}
		// This overrides any earlier result, including a LoadingNetworkError from the fetch above,
		// when the page starts before the user's minimum time.
		if(startSec < modelDataInfo.getMinTime()) loadType = LoadDataType.LoadingNone;
		if(loadType == LoadDataType.LoadingFromServer) 
		{
			// The query with flag true is bounded by the minimum time and startSec. A result of 0
			// means none was found, so the minimum data time is used instead.
			long maxDataTime = dao.queryDataTimeByData(userSn, modelDataInfo.getMinTime(), startSec, true);
			if(maxDataTime == 0) 
				maxDataTime = modelDataInfo.getMinDataTime();
			
			// If that time already reaches startSec, there is no gap to fill.
			if(maxDataTime >= startSec) 
			{
				loadType = LoadDataType.LoadingNone;
			}
			else
			{
				if(!fetchDataInfos(userSn, accessToken, 1, 
						maxDataTime, startSec, isNextPage, endSec))
				{
					loadType = LoadDataType.LoadingNetworkError;
				}
			}
			
		}
		
		return loadType;
	}
	
	/**
	 * 获取并加载数据，从serverAPI请求
	 * @param loadToken
	 * @param handler
	 * @param userSn
	 * @param action
	 * @param requestTag
	 * @param startSec
	 * @param endSec
	 * @param nextPage
	 * @param isFriend
	 */
	private void loadAndSendData(long loadToken,
			Handler handler, 
			String userSn, 
			DataAction action,
			int requestTag,
			long startSec,
			long endSec,
			boolean nextPage,
			boolean isFriend)
	{
		// Callers pass milliseconds; the DAO and the server work in whole seconds. For example,
		// 90,500 ms becomes 90 s.
		long queryStartSec = startSec / 1000;
		long queryEndSec = endSec / 1000;
		
		LoadDataType loadType = LoadDataType.LoadingFromLocal;
		
		DataRecordDao dao = DataRecordDao.getInstance(context);

		// The application object must be an AppContext with a non-null active user, or this cast
		// or dereference fails.
		AppContext appContext = (AppContext) context.getApplicationContext();
		String accessToken = appContext.getActiveUser().getAccessToken();
		
		//如果是好友,则要先同步好友数据
		if(isFriend)
			this.syncIntervals(userSn, dao, accessToken);
		
		
		//时间区间 开始&结束时间都从数据库查询
		ModelInterval interval1 = dao.queryIntervalContainTime(userSn, queryStartSec);
		// Both ends of the requested range are looked up separately, so the server fetch can be
		// trimmed to the gap between two stored intervals.
		ModelInterval interval2 = dao.queryIntervalContainTime(userSn, queryEndSec);
		
		// By default the whole requested range is synced; the branches below narrow it.
		long serverSyncStart = queryStartSec;
		long serverSyncEnd = queryEndSec;
		// With stored intervals [100,200] and [300,400], a query of 150–350 syncs only 200–300. A
		// query of 150–180 is served locally without syncing.
		if(interval1 != null)
		{
			if(queryEndSec <= interval1.getEndTime())
			{
				//只拉本地数据 
				loadType = LoadDataType.LoadingFromLocal;
			}
			else
			{
				//本地结束时间开始同步
				serverSyncStart = interval1.getEndTime();
				loadType = LoadDataType.LoadingFromServer;
				
				if(interval2 != null)
				{
					serverSyncEnd = interval2.getStartTime();
				}
			}
		}
		else
		{
			// No interval covers the start. For a query of 50–150 with [100,200] stored, the sync
			// runs 50–100.
			loadType = LoadDataType.LoadingFromServer;
			if(interval2 != null)
			{
				serverSyncEnd = interval2.getStartTime();
			}
		}
		
		//从服务器拉取
		if(loadType == LoadDataType.LoadingFromServer)
		{
			if(!NetworkUtils.isNetworkConnected(context)) loadType = LoadDataType.LoadingNoNetwork;
			else
			{
				// A start past the end means the stored intervals leave no gap, so nothing is
				// requested.
				if(serverSyncStart > serverSyncEnd)
				{
					loadType = LoadDataType.LoadingNone;
				}
				else
				{
					// An AppException from the count or from a page sets loadType to
					// LoadingNetworkError and the local query still runs.
					try {
						// The count is fetched first for the same range and a zero offset. The
						// loop then requests pages of DATA_NET_LOADING_COUNT (300) rows.
						long count = DataSync.getDataCount(context,
								accessToken, userSn, serverSyncStart, serverSyncEnd, 0, isFriend);
						
						// A count of 650 requests offsets 0, 300 and 600. The range is recorded as
						// a local interval only if no page reports failure, so a failed range is
						// retried on the next load.
						for(int i = 0 ; i < count ;i += DATA_NET_LOADING_COUNT)
						{
							if(!DataSync.getDataOffset(context,
									accessToken, userSn, serverSyncStart, serverSyncEnd, 0,
									i, DATA_NET_LOADING_COUNT, isFriend))
							{
								loadType = LoadDataType.LoadingNetworkError;
								break;
							}
						}
						//更新区间
						if(loadType != LoadDataType.LoadingNetworkError)
							DataRecordDao.getInstance(context).updateInterval(new ModelInterval(userSn, serverSyncStart, serverSyncEnd));
					} catch (AppException e) {
						loadType = LoadDataType.LoadingNetworkError;
						e.printStackTrace();
					}
				}
			}
		}

		List<?> list;
		
		// The tag decides which query is sent back. Results are read from the DAO whatever
		// loadType ended up as.
		switch (requestTag) {
			case DataTrendFragment.FRAGMENT_INDEX:
				list = dao.queryTrendData(userSn, queryStartSec, queryEndSec);
				sendResult(handler, loadToken, action, userSn, list, loadType, accessToken, requestTag);
				break;
			case DataStatisticFragment.FRAGMENT_INDEX:
				// Current time in milliseconds, shared by all three statistics so they use the
				// same reference point.
				long nowTime = System.currentTimeMillis();
				ModelDataSettings modelDataSettings = DataRecordDao.getInstance(context).querySettings(userSn);
				List<ModelStatistic> stList = new ArrayList<ModelStatistic>();
				ModelStatistic lastW = dao.getLastWeekStatistic(userSn, modelDataSettings,nowTime);
				ModelStatistic lastM = dao.getLastMonthStatistic(userSn, modelDataSettings,nowTime);
				ModelStatistic last3m = dao.getLastThreeMonthStatistic(userSn, modelDataSettings,nowTime);
				// Three entries are always added in week, month, three-month order, so the
				// statistics reply's list is non-empty and sendResult marks it DATA_QUERY_OK.
				stList.add(lastW);
				stList.add(lastM);
				stList.add(last3m);
				sendResult(handler, loadToken, action, userSn, stList, loadType, accessToken, requestTag);
				break;
			default:
				// Table rows honour nextPage; the trend query above ignores it.
				list = dao.queryTableData(userSn, queryStartSec, queryEndSec, nextPage);
				sendResult(handler, loadToken, action,userSn, list, loadType, accessToken, requestTag);
				break;
		}

		
	}

	/**
	 * 返回数据给调用者
	 * @param handler 处理者
	 * @param loadToken 数据加载token
	 * @param action 操作
	 * @param userSn 用户ID
	 * @param list 加载数据
	 * @param loadType 加载类型
	 * @param accessToken 用户token
	 * @param requestTag 数据的加载内容类型
	 */
	private void sendResult(Handler handler, long loadToken, DataAction action,
			 String userSn, List list, LoadDataType loadType, String accessToken,int requestTag) {
		// what carries the request tag, arg1 says whether rows came back, and arg2 carries the
		// action id. The list must be non-null and the action non-null.
		Message msg;

		LoadDataResult loadDataResult = new LoadDataResult(list, userSn, loadType,loadToken);

		if(list.size() >0)
			msg = handler.obtainMessage(requestTag, DATA_QUERY_OK, action.getActionId(), loadDataResult);
		else
			msg = handler.obtainMessage(requestTag, DATA_QUERY_NO_MORE, action.getActionId(), loadDataResult);

		// Delivers to the target handler's own thread, not this one.
		msg.sendToTarget();
	}

	/**
	 * 同步区间更新数据
	 * @param userSn
	 * @param dao
	 * @param accessToken
	 */
	private void syncIntervals(String userSn,
			DataRecordDao dao,
			String accessToken) {
		// Refreshes every stored interval for a friend before the main load. For each interval it
		// requests only the first page, offset 0 and up to 300 rows.
		List<ModelInterval> listIntervals = dao.getIntervalList(userSn);
		
		for(ModelInterval interval : listIntervals)
		{
			// The value from queryUpIdByData goes in the argument position where loadAndSendData
			// passes 0.
			long updateId = dao.queryUpIdByData(userSn, interval.getStartTime(), interval.getEndTime(), true);
			
			try {
				DataSync.getDataOffset(context, accessToken,
					userSn, interval.getStartTime(), interval.getEndTime(), updateId, 0, DATA_NET_LOADING_COUNT, true);
			} catch (AppException e) {
				// A failure on one interval is printed and the loop moves on. The getDataOffset
				// result is not checked.
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 获取数据列表
	 * @param userSn
	 * @param accessToken
	 * @param queryOpt
	 * @param begin
	 * @param end
	 * @param nextPage
	 * @param limit
	 * @return
	 */
	private boolean fetchDataInfos(String userSn,
			String accessToken,
			int queryOpt,
			long begin,
			long end,
			boolean nextPage,
			long limit)
	{
		// Folds both a false return and an AppException into false. Callers pass queryOpt as
		// literal 1 or 2, the values of OPTION_DESC and OPTION_ACS. The limit is narrowed to int.
		boolean isok;
		try {
			isok = DataSync.getDataInfos(context, userSn,
					accessToken, queryOpt, begin, end, (int) limit, nextPage);
		} catch (AppException e) {
			isok = false;
			e.printStackTrace();
		}
		return isok;
	}

	/**
	 * 加载日志数据并返回给调用者
	 * @param loadToken
	 * @param handler
	 * @param userSn
	 * @param action
	 * @param requestTag
	 * @param startSec
	 * @param endSec
	 * @param nextPage
	 * @param isFriend
	 */
	private void loadLogAndSendData(long loadToken,
						   Handler handler,
						   String userSn,
						   DataAction action,
						   int requestTag,
						   long startSec,
						   long endSec,
						   boolean nextPage,
						   boolean isFriend){
		
			// Loads one page of log entries. It reads the user's data info, decides between local
			// data and a server fetch depending on whether this is the first page or a later one,
			// then always posts the DAO's log query result.
			String accessToken;
			DataRecordDao dao = DataRecordDao.getInstance(context);

            LoadDataType loadType = LoadDataType.LoadingNone;

			// Only the start is converted to seconds; endSec is passed on unchanged as a count
			// below.
			long queryStartSec = startSec / 1000;
		
			AppContext appContext = (AppContext) context.getApplicationContext();
			accessToken = appContext.getActiveUser().getAccessToken();
			
			if (NetworkUtils.isNetworkConnected(context)) {
				// When online, records from up to 30 days before the start are requested first
				// (86400 × 30 = 2,592,000 s). The result is not checked.
				fetchDataInfos(userSn, accessToken,
						1, queryStartSec - 86400L * 30,queryStartSec, isFriend,endSec);
			}

			// The returned info is dereferenced directly, so the DAO must return non-null here.
			ModelDataInfo modelDataInfo = dao.queryModelDataInfo(userSn);

			// A minimum data time of zero or less leaves loadType at LoadingNone and skips all
			// further fetching.
			if(modelDataInfo.getMinDataTime() > 0){
				//如果是好友,则要先同步好友数据
				if(isFriend){
					this.syncIntervals(userSn, dao, accessToken);
				}
			
				// The first page is checked against the interval containing the start; later pages
				// go through resolveLoadType.
				if(!nextPage){
					//获取不在区间内的日志
					ModelInterval interval = dao.queryIntervalContainTime(userSn, queryStartSec);
					if(interval != null){
						//如果存在区间，则尝试查询区间内有无日志,如果无日志，则判断是否需要从网络上去取
						long StartTime = dao.queryDataTimeByData(userSn, queryStartSec, interval.getEndTime(), false);
						if(StartTime > 0){//区间内有数据
							loadType = LoadDataType.LoadingFromLocal;
						}else{
							loadType = LoadDataType.LoadingFromServer;
						}
					}else{
						loadType = LoadDataType.LoadingFromServer;
					}
				
					if(loadType == LoadDataType.LoadingFromServer){
						//当前页未查到,则尝试从数据库里拉取更多数据
						long latestDataTime = dao.getLatestDataTime(userSn);//最新的数据时间

						long endEnd = 0;
						if(queryStartSec < latestDataTime){
							// When the start is before the newest local record, the fetch upper
							// bound is the time the DAO reports between them.
							endEnd = dao.queryDataTimeByData(userSn, queryStartSec, latestDataTime, false);

						}else{//直接从网络上去查一次
							// No local record is newer, so the fetch runs up to the present, in
							// seconds to match queryStartSec.
							endEnd =  System.currentTimeMillis() / 1000;
						}
		
						if (!NetworkUtils.isNetworkConnected(context))  
						{
							loadType = LoadDataType.LoadingNoNetwork;
						} 
						else 
						{
							// An upper bound that does not pass the start leaves no range to
							// fetch.
							if (queryStartSec >= endEnd) {
								loadType = LoadDataType.LoadingNone;
							} 
							else 
							{
								//尝试从网上去拉取数据
								if(!fetchDataInfos(userSn, accessToken,
										2, queryStartSec, endEnd, isFriend,endSec))
									loadType =LoadDataType.LoadingNetworkError;
							}
						}
					}
				}else{
				
					if(!NetworkUtils.isNetworkConnected(context)) 
						loadType = LoadDataType.LoadingNoNetwork;
					else
						loadType = resolveLoadType(modelDataInfo, userSn,
								accessToken, queryStartSec, endSec, isFriend);

				}
				
			}

			if(dao != null){
				// endSec is narrowed to int and passed as the first numeric argument, ahead of the
				// start time. An empty list is reported as DATA_QUERY_NO_MORE.
				ArrayList<ModelDataLog> list = dao.queryDataLog(userSn, (int)endSec,queryStartSec,nextPage);
				LoadDataResult loadDataResult = new LoadDataResult(list,userSn,loadType,loadToken);
				Message msg;
				if(list.size() >0)
					msg = handler.obtainMessage(requestTag, DATA_QUERY_OK, action.getActionId(), loadDataResult);
				else
					msg = handler.obtainMessage(requestTag, DATA_QUERY_NO_MORE, action.getActionId(), loadDataResult);

				msg.sendToTarget();
			}
	}

	/**
	 * 发送加载信息
	 * 
	 */
	public static boolean sendLoadMessage(
			LoadDataHandler handler,
			Handler target,
			DataAction action,
			long loadToken,
			int requestTag,
			String userSn,
			long startTime,
			long endTime,
			boolean nextPage,
			boolean isFriend) 
	{
		// Returns false without queuing when either handler is missing. action must be non-null
		// because its id is read below.
		if(handler == null || target == null) return false;
		
		Bundle bundle = new Bundle();
		bundle.putString(Param_Usersn, userSn);
		bundle.putLong(Param_StartTime, startTime);
		bundle.putLong(Param_EndTime, endTime);
		bundle.putBoolean(Param_IsNextPage, nextPage);
		bundle.putBoolean(Param_IsFriend, isFriend);
		bundle.putInt(Param_RequestTag, requestTag);
		bundle.putInt(Param_Action, action.getActionId());
		bundle.putLong(Param_LoadToken, loadToken);
		
		// what is 1 because handleMessage discards what 0. The target handler travels in obj, not
		// in the Bundle.
		Message msg = handler.obtainMessage(1);
		msg.setData(bundle);
		msg.what = 1;
		msg.obj = target;
		
		// Returns the Handler.sendMessage result, false when the looper is no longer accepting
		// messages.
		return handler.sendMessage(msg);
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		// Messages with what 0 are ignored; any other value is treated as a load request and must
		// carry the Bundle built by sendLoadMessage.
		if(msg.what == 0) return;

		Bundle data = msg.getData();
		String  userSn = data.getString(Param_Usersn);
		
		long startTime = data.getLong(Param_StartTime);
		long endTime = data.getLong(Param_EndTime);
		
		boolean nextPage = data.getBoolean(Param_IsNextPage);
		boolean isFriend = data.getBoolean(Param_IsFriend);
		int requestTag = data.getInt(Param_RequestTag);
		
		// The action is rebuilt from its id, so sender and receiver must agree on DataAction ids.
		DataAction action = DataAction.getDataActionById(data.getInt(Param_Action));
		
		long loadToken = data.getLong(Param_LoadToken);
		
		// obj must be the Handler placed there by sendLoadMessage, or this cast fails.
		Handler handler = (Handler)msg.obj;


		// Only the log tag takes a separate path; trend, statistics and any other tag all go to
		// loadAndSendData, which branches on the tag again.
		switch(requestTag){
			case DataTrendFragment.FRAGMENT_INDEX:
				this.loadAndSendData(loadToken, handler,
						userSn, action, requestTag,
						startTime, endTime, nextPage, isFriend);
				break;
			case DataStatisticFragment.FRAGMENT_INDEX:
				this.loadAndSendData(loadToken, handler,
						userSn, action, requestTag,
						startTime, endTime, nextPage, isFriend);
				break;
			case DataLogFragment.FRAGMENT_INDEX://日志数据
				this.loadLogAndSendData(loadToken, handler,
					userSn, action, requestTag,
					startTime, endTime, nextPage, isFriend);
				break;
			default:
				this.loadAndSendData(loadToken, handler,
						userSn, action, requestTag,
						startTime, endTime, nextPage, isFriend);
				break;
		}

	}
}
