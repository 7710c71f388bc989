/*
 * Static helpers that post JSON bodies through _postJSONObject to fetch or send a user's or
 * friend's records, data summaries, targets and profile, and write the replies into local stores.
 * Each request builds a JSONObject, wraps it with NetworkUtils.getRequestParams and uses the reply
 * only when its s field is -200, reading the payload from d. Downloaded record lists go through
 * saveDataList, which splits them into inserts and updates in DataRecordDao. The three looping
 * calls try up to NET_RETRY_TIMES times, stop on AppException type 8 and rethrow on the last try;
 * several single-shot calls swallow type 8 and rethrow other types. Book requests are asynchronous
 * and finish in BookListCallback and BookShelfCallback.
 */
package com.mirelor.data.sync;

import android.content.Context;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.BaseClient;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.main.DataUrls;
import com.mirelor.rankinglist.bean.RankingUrls;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ApiPaths;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSync extends BaseClient {
    
    
	/**
	 * Keys whose values are sent as strings by getDataCount and getDataOffset; getDataInfos uses
	 * its own start, end and count keys with numeric values.
	 */
	private static final String PARAM_END_TIME = "end_time";
	private static final String PARAM_START_TIME = "start_time";
	private static final String PARAM_OFFSET = "offset";
	private static final String PARAM_SIZE = "size";
	
	/**
	 * 网络重试次数
	 */
	private static final int NET_RETRY_TIMES = 3;
	
    /**
     * Returns null when either id is null; member_id is only checked, never sent. Otherwise
     * returns an empty UserInfo unless the reply has s -200 and a d object, in which case the
     * parsed profile is returned and also stored. An AppException from the post is not caught here
     * and reaches the caller.
     */
    private static UserInfo fetchUserInfo(Context context,String friendSN,String member_id)throws AppException{   
        
        if(friendSN == null || member_id == null){
            return null;
        } 
        UserInfo info = new UserInfo();
        
        AppContext ac = (AppContext) context.getApplicationContext();
        String url = RankingUrls.RANKING_USER;
        JSONObject json = new JSONObject();
        try {
            json.put("sn", friendSN);
            json.put("is_Doc", "1");
            RequestParams params = NetworkUtils.getRequestParams(ac, json);
            json = _postJSONObject(ac, url, params);
            
            if (json.optInt("s")== -200) {
                
                json = json.optJSONObject("d");
                
                if (json != null) {
                    info = UserInfo.fromJSON(json, friendSN);
                    // Birth is converted only when it is numeric text. Otherwise it is kept as received.
                    try {
                        int date = Integer.parseInt(String.valueOf(info.getBirth()));
                        info.setBirth(NetworkUtils.getbirth(date));
                    } catch (NumberFormatException e) {
                        // A birth value that does not parse is only logged, so the profile is
                        // still stored.
                        Logger.printThrowable(e);
                    }
                    // The friend profile is written to the local store.
                    UserDataManager.getInstance(context).addUserInfo(info);
                }                
            }            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return info;
    }
	
	/**
	 * Copies every map entry into one JSON object; a null or empty map yields params built from an
	 * empty object. An entry whose put fails is logged and skipped while the rest are still sent.
	 */
	private static RequestParams buildRequestParams(AppContext ac,Map<String, String> params){
		
		JSONObject json = new JSONObject();
		
		if(params!=null&&params.size()>0){
			for (String key : params.keySet()) {
				try {
					json.put(key, params.get(key));
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
			}
		}
		
		return NetworkUtils.getRequestParams(ac, json);
	}
	

    /**
     * Merges the records in d.list into DataRecordDao for userId and does nothing when list is
     * missing or empty. getDatasByIDs gives the already stored rows, looked up below by did; when
     * it finds none, the whole list is inserted in one batch.
     */
    private static void saveDataList(Context context, String userId, JSONObject d) {
        JSONArray ja = d.optJSONArray("list");
        
        if (ja != null && ja.length() > 0) {
            
            ArrayList<ModelData> mdList = ModelData.arrayFromJson(ja, userId);
            
            DataRecordDao dataDao = DataRecordDao.getInstance(context);

            // 定义防止重复数据的记录
            HashMap<String, ModelData> filterDatas = dataDao.getDatasByIDs(userId, mdList);
            
            if(filterDatas.isEmpty()){
                dataDao.applyBatch(mdList, false);
            }else{
                
                ArrayList<ModelData> insertData = new ArrayList<ModelData>();
                ArrayList<ModelData> updateData = new ArrayList<ModelData>();
                
                // Example: a server row with modify time 100 whose local copy is modified at 150
                // is skipped; a local copy at 90, or one not modified, makes the server row an
                // update; a did with no local copy goes to the inserts.
                for (ModelData modelData : mdList) {
                    ModelData md = filterDatas.get(modelData.getDid());
                    if(md != null){
                        
                        // 本地已修改且修改时间更晚的数据不被覆盖
                        if(md.isModified()){
                            if(md.getModifyTime() > modelData.getModifyTime()){
                                continue;
                            }
                        }
                        
                        // The local data flag replaces the server's, so the update keeps the row's
                        // local flag.
                        modelData.setDataFlag(md.getDataFlag());
                        updateData.add(modelData);
                    }else{
                        insertData.add(modelData);
                    }
                }
                
                // New rows are passed with false and existing rows with true; inserts run before
                // updates.
                dataDao.applyBatch(insertData, false);
                dataDao.applyBatch(updateData, true);
            }
        }
    }
	
    /**
     * Replaces every stored book with those in the reply while keeping each known book's state.
     * The old list is read before deleteAllBooks, since after the delete the states could not be
     * matched.
     */
    static void saveBooks(JSONArray jsonArray, Context context)throws JSONException {
        if (jsonArray != null) {
            BookDataManager dm = BookDataManager.getInstance(context);

            List<Book> books = dm.getAllBooks();
            dm.deleteAllBooks();

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each outer entry holds its books in a data array. A JSONException propagates to
                // the caller after the table is cleared, leaving only the books inserted so far.
                JSONArray bookArray = jsonArray.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < bookArray.length(); j++) {
                    Book book = Book.fromJSON(bookArray.getJSONObject(j));
                    // A book with no earlier match keeps the state Book.fromJSON gave it.
                    if (books != null) {
                        for (Book book1 : books) {
                            if (book.getBookId() == book1.getBookId()) {
                                book.setState(book1.getState());
                                break;
                            }
                        }
                    }
                    dm.insertBook(book);
                }
            }
        }
    }
    
    /**
     * Returns before any data arrives; BookListCallback handles the reply and calls saveBooks.
     */
    public static void getBooksInfo(Context context) {
        NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.GET_BOOK_LIST, null, false, new BookListCallback(context));
    }
	
	/**
	 * 获取同步数据的记录数
	 * @param startTime 起始时间 精度为秒
	 * @param endTime 结束时间 精度为秒
	 * @param version 版本检验
	 * @return 返回获取到的数据记录条数
	 */
	public static long getDataCount(Context context, String userId,
			long startTime, long endTime, long version) throws AppException {

		return getDataCount(context, userId, null, startTime, endTime, version,
				false);
	}
	public static long getDataCount(Context context, String userId,
			String friendSN, long startTime, long endTime, long version,
			boolean isFriend) throws AppException {

		// Rejects start times after the getDateZero value for now plus one day, in seconds.
		// Example: 1,000,000,000,000 ms plus 86,400,000 gives 1,000,086,400 s, so a startTime of
		// 1,000,086,401 returns 0 without a request.
		if(startTime > ((DateUtils.getDateZero(new Date()).getTime()+86400000L) / 1000)){
			return 0l;
		}
		
		long count = 0;

		if (userId == null) {
			return count;
		}

		String url = DataUrls.GET_DATA_COUNT;

		JSONObject json = new JSONObject();

		AppContext ac = (AppContext) context.getApplicationContext();

		try {
			json.put(PARAM_START_TIME, String.valueOf(startTime));
			json.put(PARAM_END_TIME, String.valueOf(endTime));
			json.put("version", String.valueOf(version));
			
			// A friend request adds sn and switches URL; String.valueOf sends a null friendSN as
			// the text null.
			if (isFriend) {
				json.put("sn", String.valueOf(friendSN));
				url = DataUrls.GET_FRIEND_DATA_COUNT;
			}

			RequestParams params = NetworkUtils.getRequestParams(ac, json);

			json = _postJSONObject(ac, url, params);

			if (json.optInt("s") == -200) {

				// d is read as text and parsed again; when StringUtils.isNull rejects it, count
				// stays 0.
				String strData = json.optString("d");
				if (!StringUtils.isNull(strData)) {
					JSONObject jsonData = new JSONObject(strData);
					count = jsonData.optInt("count");
				}
			}

		} catch (JSONException e) {
			Logger.printThrowable(e);
		} catch (AppException e) {
		    Logger.printThrowable(e);
			// Type 8 is logged and the count so far is returned; any other AppException reaches
			// the caller.
			if (e.getType() != 8) {
				throw e;
			}
		}

		return count;
	}
	
	/**
	 * 获取用户或好友的数据信息
	 */
	public static ModelDataInfo getDataInfo(Context context, String userId,
			String friendSN) throws AppException {

		return getDataInfo(context, userId, friendSN, false);
	}
	
	/**
	 * Returns null when an id is missing or s is not -200, otherwise a ModelDataInfo filled from
	 * d. Only a friend request sends an sn field; the own-user request posts an empty object.
	 * AppException handling is the same as in getDataCount.
	 */
	public static ModelDataInfo getDataInfo(Context context, String userId,
			String friendSN, boolean isFriend) throws AppException {
		if(userId == null||friendSN == null){
			return null;
		}
		
		ModelDataInfo dataInfo = null;
		
		AppContext ac = (AppContext) context.getApplicationContext();
		
		String url = DataUrls.GET_USER_DATA_INFO;
		try {
			JSONObject json = new JSONObject();
			if(isFriend){
				json.put("sn", userId);
				url = DataUrls.GET_FRIEND_DATA_INFO;
			}
			
			RequestParams params = NetworkUtils.getRequestParams(ac, json);
			
			json = _postJSONObject(ac, url, params);
			
			if(json.optInt("s")==-200){
				json = json.optJSONObject("d");
				
				dataInfo = new ModelDataInfo();
				dataInfo.dataFromJson(json);
			}
		}catch (JSONException e){
			e.printStackTrace();
		} catch (AppException e) {
		    Logger.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}
		
		return dataInfo;
	}
	
	/**
	 * 获取用户或好友的数据信息（最小数据时间）
	 */
	public static ModelDataInfo getDataInfoMinTime(Context context, String userId,
			String friendSN) throws AppException {

		return getDataInfoMinTime(context, userId, friendSN, false);
	}
	
	/**
	 * Same flow as getDataInfo, but with the minimum-time URLs and dataFromJsonMinDataTime.
	 */
	public static ModelDataInfo getDataInfoMinTime(Context context, String userId,
			String friendSN, boolean isFriend) throws AppException {
		if(userId == null||friendSN == null){
			return null;
		}
		
		ModelDataInfo dataInfo = null;
		
		AppContext ac = (AppContext) context.getApplicationContext();
		
		String url = DataUrls.GET_USER_DATA_INFO_MINTIME;
		try {
			JSONObject json = new JSONObject();
			if(isFriend){
				json.put("sn", userId);
				url = DataUrls.GET_FRIEND_DATA_INFO_MINTIME;
			}
			
			RequestParams params = NetworkUtils.getRequestParams(ac, json);
			
			json = _postJSONObject(ac, url, params);
			
			if(json.optInt("s")==-200){
				json = json.optJSONObject("d");
				
				dataInfo = new ModelDataInfo();
				dataInfo.dataFromJsonMinDataTime(json);
			}
		}catch (JSONException e){
			e.printStackTrace();
		} catch (AppException e) {
		    Logger.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}
		
		return dataInfo;
	}
	
	/**
	 * 获取指定区间的所有数据
	 */
	public static boolean getDataInfos(Context context, String userId,
			String friendSN, int option, long startTime, long endTime, int size, boolean isFriend) throws AppException{
	    Log.e("SyncTrace","请求服务器：startTime："+DateUtils.printTime(startTime)+"  endTime："+DateUtils.printTime(endTime)+"  option: "+option);
	    
        if(friendSN == null||userId == null){
            return false;
        }
        
        // Becomes true only when a reply with s -200 carries d.
        boolean res = false;
        
        String url = DataUrls.GET_USER_DATA_COUNT;
        
        AppContext ac = (AppContext) context.getApplicationContext();
        
        JSONObject json = new JSONObject();
        
        try {
            // Times are sent as numbers here, unlike the string values in getDataCount and
            // getDataOffset.
            json.put("start", startTime);
            json.put("end", endTime);
            json.put("count", size);
            json.put("option", option);
            
            if(isFriend){
                json.put("sn", userId);
                url = DataUrls.GET_USER_FRIEND_DATA_COUNT;
            }
        } catch (JSONException e1) {
            Logger.printThrowable(e1);
        }
        // Any reply, whatever its s, ends the loop through the break. An AppException of type 8
        // ends it without rethrowing, and one on the last try is rethrown. The body is rebuilt
        // from the same json on each try, because a failed post leaves it unchanged.
        for(int i=0;i<NET_RETRY_TIMES;i++){
            try {
                RequestParams params = NetworkUtils.getRequestParams(ac, json);
                json = _postJSONObject(ac, url, params);
                if(json.optInt("s")==-200){
                    
                    if(json.has("d")){
                        
                        JSONObject data = json.optJSONObject("d");
                            
                        // Records are saved under userId.
                        saveDataList(context, userId, data);
                        
                        // stoptime from d marks how far the server got. Example: with start 100,
                        // end 500 and stoptime 300, option 1 records the interval 300 to 500 and
                        // any other option records 100 to 300.
                        long syndateTime = data.optLong("stoptime");
                        
						Log.e("SyncTrace","stoptime :"+DateUtils.printTime(syndateTime));
                        
                        if(option == 1){
                            DataRecordDao.getInstance(context).updateInterval(new ModelInterval(userId, syndateTime, endTime));
                        }else{
                            DataRecordDao.getInstance(context).updateInterval(new ModelInterval(userId, startTime, syndateTime));
                        }
                        
                        res = true;
                    }
                }
                // -206 sends BROADCAST_ACTION_LOGIN_OTHER; the loop still ends and res stays
                // false.
                if(json.optInt("s")==-206){
                    UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);
                }
                break;
            } catch (AppException e) {
                Logger.printThrowable(e);
                if(e.getType()==8){
                    break;
                }
                if(i >= NET_RETRY_TIMES - 1){
                    throw e;
                }
            }
        }
        return res;
	}
	
	/**
	 * 偏移分页获取云端同步
	 */
	public static boolean getDataOffset(Context context,String userId,
			String friendSN, long startTime, long endTime, long version,
			int start, int size) throws AppException {
		return getDataOffset(context, userId, friendSN, startTime, endTime,
				version, start, size, false);
	}
	
	public static boolean getDataOffset(Context context,String userId,
			String friendSN, long startTime, long endTime, long version,
			int start, int size, boolean isFriend) throws AppException {
		
		// Returns true only when a -200 reply carries d; the records are stored under friendSN.
		if(userId == null||friendSN == null){
			return false;
		}
		
		String url = DataUrls.GET_DATA_OFFSET;
		
		JSONObject json = new JSONObject();
		
		try {
			json.put(PARAM_START_TIME, String.valueOf(startTime));
			json.put(PARAM_END_TIME, String.valueOf(endTime));
			json.put("version", String.valueOf(version));
			json.put(PARAM_OFFSET, String.valueOf(start));
			json.put(PARAM_SIZE, String.valueOf(size));
			json.put("sv", 3.0);
			
			if(isFriend){
				json.put("sn", friendSN);
				url = DataUrls.GET_FRIEND_DATA_OFFSET;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppContext ac = (AppContext) context.getApplicationContext();
		// Any reply returns at once. Only an AppException leads to another try: type 8 ends the
		// loop with false, and a failure on the last try is rethrown.
		for(int i=0;i<NET_RETRY_TIMES;i++){
		    try {
		        RequestParams params = NetworkUtils.getRequestParams(ac, json);
		        
		        json = _postJSONObject(ac, url, params);
		        
		        if(json.optInt("s")==-200){
		            
		            if(json.has("d")){
		                json = json.optJSONObject("d");
		                saveDataList(context, friendSN, json);
		                return true;
		            }
		        
		        }
		        return false;
		    }catch(AppException e){
		        Logger.printThrowable(e);
                if(e.getType()==8){
                    break;
                }
                if(i >= NET_RETRY_TIMES - 1){
                    throw e;
                }
            }
		}
		return false;
	}
	
	public static ModelDataInfo getFriendDataInfo(Context context, String userId,
			String friendSN) throws AppException {
		return getDataInfo(context, userId, friendSN, true);
	}
	
	public static ModelDataInfo getFriendDataInfoMinTime(Context context, String userId,
			String friendSN) throws AppException {
		return getDataInfoMinTime(context, userId, friendSN, true);
	}
	
	public static ModelDataSettings getFriendTarget(Context context, String userId,
			String friendSN) throws AppException {
		return getTarget(context, userId, friendSN, true);
	}
	
	public static UserInfo getFriendUserInfo(Context context,String friendSN,String owerSN) throws AppException{
		
		return fetchUserInfo(context, friendSN, owerSN);
	}
	
	/**
	 * Posts the map as a JSON body to the given URL and returns the raw reply without checking s.
	 * Any AppException is logged and null returned.
	 */
	public static JSONObject getRelatedData(Context context, String url,
			HashMap<String, String> params) {

		AppContext ac = (AppContext) context.getApplicationContext();

		RequestParams paramsIA = null;
		try {

			paramsIA = buildRequestParams(ac, params);

			return _postJSONObject(ac, url, paramsIA);
			
		} catch (AppException e) {
		    Logger.printThrowable(e);
		}

		return null;
	}
	
	/**
	 * 获取个人或好友的目标设置
	 */
	public static ModelDataSettings getTarget(Context context,
			String userId, String friendSN, boolean isFriend) throws AppException {
		
		// Returns null when context or userId is missing, or when friendSN is missing for a friend
		// request.
		if(context == null || userId == null || (isFriend && friendSN ==null)){
			return null;
		}
		
		ModelDataSettings settings = null;
		
		JSONObject json = null;
		
		try {
            AppContext applicationContext = (AppContext) context
                    .getApplicationContext();
            String url = DataUrls.GET_TARGET;
            JSONObject target = new JSONObject();
            if (isFriend) {
                target.put("sn", friendSN);
                url = DataUrls.GET_FRIEND_DATA_TARGET;
            }
            RequestParams params = NetworkUtils.getRequestParams(applicationContext,
                    target);
            json = _postJSONObject(applicationContext, url, params);
            if (json.optInt("s") == -200) {
                try {
                    // d is parsed from its text form; a parse error leaves settings null rather
                    // than partly filled.
                    json = new JSONObject(
                            json.optString("d"));

                    settings = new ModelDataSettings(context);
                    settings.getValuesFromJson(json);
                    
                    if(isFriend)
                    	settings.setUid(friendSN);
                    
                    // For the own user, settings for which isUserModify is false are dropped and
                    // replaced by a new ModelDataSettings tagged with the active user's sn.
                    if(!isFriend&&!settings.isUserModify()){
                    	
                    	settings = new ModelDataSettings(context);
                    	settings.setUid(applicationContext.getActiveUser().getSn());
                    	
                    }
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                    settings = null;
                }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        } catch (AppException e) {
            Logger.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
        }

		return settings;
	}
	
	public static void getUSerBookShelf(final Context context, String userId) {
		NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.GET_USER_BOOKS, null, true, new BookShelfCallback(userId,context));
	}
	
	public static ModelDataSettings getUserTarget(Context context, String userId) throws AppException {
		return getTarget(context, userId, null, false);
	}
	
	public static JSONObject syncTarget(Context context, String applicationContext,
			ModelDataSettings target) throws AppException {

		JSONObject json = new JSONObject();
		try {

			// The target goes into the body only when isModified is true; otherwise an empty
			// object is posted. The raw reply is returned without checking s.
			if(target.isModified()){
				json.put("target", target.jsonFormat());
			}

			AppContext ac = (AppContext) context.getApplicationContext();

			RequestParams params = NetworkUtils.getRequestParams(ac, json);

			return _postJSONObject(ac, DataUrls.SYNC_TARGET, params);

		} catch (JSONException e) {
		    Logger.printThrowable(e);
		} catch (AppException e) {
		    Logger.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}
	
	/**
	 * 数据上传同步
	 */
	public static JSONObject uploadData(Context context, String userId,
			String friendSN, ArrayList<ModelData> uploadDatas)
			throws AppException {
		// Returns null when either id is missing.
		if (userId == null || friendSN == null) {
			return null;
		}

		AppContext ac = (AppContext) context.getApplicationContext();

		JSONArray requestDatas = new JSONArray();

		for (int i = 0; i < uploadDatas.size(); i++) {
			requestDatas.put(uploadDatas.get(i).jsonFormat());
		}

		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("data", requestDatas);
		} catch (JSONException e) {
		    Logger.printThrowable(e);
		}

		// A reply whose s is not -200, or whose d fails to parse, does not end this loop: the post
		// is repeated up to three times, then null is returned. Type 8 also ends the loop with
		// null, and an AppException on the last try is rethrown.
		for(int i=0;i<NET_RETRY_TIMES;i++){
		    try {
                RequestParams params = NetworkUtils.getRequestParams(ac, dataJson);

                JSONObject result = _postJSONObject(ac, DataUrls.UPLOAD_DATA, params);

                if (result.optInt("s") == -200) {
                    String strJson = result.optString("d");
                    try {
                        return new JSONObject(strJson);
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                    }
                }
            } catch (AppException e) {
                Logger.printThrowable(e);
                if (e.getType() == 8) {
                    break;
                }
                if (i >= NET_RETRY_TIMES - 1) {
                    throw e;
                }
            }
		}
		return null;
	}
	
}
