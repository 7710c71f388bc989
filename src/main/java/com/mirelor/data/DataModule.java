/*
 * Runs the "data" module as a process-wide singleton: it builds the module's SQLite schema, steps
 * it up to DB_VER, migrates old-database settings and records, and maps table codes to table and
 * view names. onDoSync is the sync entry point, and flag 1 runs targets, then data info and
 * guesses, then syncData. syncData pages modified records through uploadData, filterPendingData
 * and uploadDataList. Records holding a user-defined food or a local picture go into the shared
 * pendingUploadData list, which uploadData clones and hands to an UploadThread that uploads
 * pictures before data. The instance monitor serialises uploadDataList between the sync thread and
 * that thread. UI broadcasts and push messages only raise sync events with flags that onDoSync
 * switches on.
 */
package com.mirelor.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.module.DataDownloadState;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.UrlRecord;
import com.mirelor.data.facade.DataFacadeView;
import com.mirelor.data.glucose.GlucoseStandard;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.sync.DataSync;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.oldVersion.db.OldDataReader;
import com.mirelor.oldVersion.model.DrugItem;
import com.mirelor.oldVersion.model.GlucoseThreshold;
import com.mirelor.oldVersion.model.OldModelData;
import com.mirelor.sync.SyncEvents;
import com.mirelor.third.shealth.SHealthManager;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.interf.UserHelper;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data module. Listens for UI broadcasts and push messages and carries out synchronization when they arrive.
 */

public class DataModule extends BaseModule implements UIBroadcastReceiver.ActionListener {

    /**
     * Tag for this module's debug logs; the name is the fully qualified class name.
     */
    static final String TAG = DataModule.class.getName();

    /**
     * Value matched against the "action" field of a push message in onReceiveMessage; only this
     * value starts a push-driven sync.
     */
    public static final String ACTION_SYNC = "SYNC";
    // Database Version 10
    private static final int DB_VER = 10;
    // The data record table code 5000
    public static final int CODE_DATA = 5000;
    // Data extra table 5001
    public static final int CODE_DATA_EXTRA = 5001;
    // Medicine table 5002
    public static final int CODE_DATA_DRUG = 5002;
    // The diet table 5003
    public static final int CODE_DATA_FOOD = 5003;
    // Exercise table 5004
    public static final int CODE_DATA_SPORT = 5004;
    // Data view table 5005
    public static final int CODE_DATA_VIEW = 5005;
    // Medicine view table 5006
    public static final int CODE_DATA_DRUG_VIEW = 5006;
    // The diet view table 5007
    public static final int CODE_DATA_FOOD_VIEW = 5007;
    // Exercise view table 5008
    public static final int CODE_DATA_SPORT_VIEW = 5008;
    // Data goal settings table 5009
    public static final int CODE_DATA_SETTINGS = 5009;
    // Guess table 5010
    public static final int CODE_DATA_GUESS = 5010;
    // User data related to meta tables 5011
    public static final int CODE_DATA_INFO = 5011;
    // Data download the time period table 5013
    public static final int CODE_DATA_INTERVAL = 5013;

    /**
     * Set once by getInstance on its first call and reused after that; the constructor is private,
     * so getInstance is the only way to get an instance.
     */
    private static DataModule sSingleton;
    /**
     * Constructed with this module and registered for connectivity changes in the constructor, so
     * it lives as long as the singleton.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    private ArrayList<UrlRecord> pendingDataItems = new ArrayList<UrlRecord>();


    /**
     * Records held back from the current upload page by filterPendingData; uploadData clones this
     * list for an UploadThread and then clears it, and filterPendingData clears it again at its
     * start.
     */
    ArrayList<ModelData> pendingUploadData;


    /**
     * Scratch state for uploadLocalPics while it walks one record's food list; it is overwritten
     * for each record.
     */
    private ArrayList<ModelDataBase> foodItems = new ArrayList<ModelDataBase>();
    private ModelFood currentFood;

    /**
     * Initialization
     *
     * @param context Environment Objects
     */
    private DataModule(Context context) {
        // Registers the module as "data" with schema version DB_VER; onDatabaseUpgrade must reach
        // this same number or it throws, so a new upgrade step also needs DB_VER raised.
        super(context, "data", DB_VER);

        // Created here rather than at the declaration, before any sync can call filterPendingData.
        pendingUploadData = new ArrayList<ModelData>();

        /** Register a broadcast receivers */
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        // The listener is set before registration, so the first delivered UI broadcast already
        // reaches onActionReceive.
        receiver.setOnActionReceive(this);
        if (receiver != null) {
            context.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(context));
        }

        /** Listen for network status changes */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // getInstance passes the application context, so both receivers stay registered for the
        // life of the process rather than of an Activity.
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Instance initializers run right after the super constructor returns, so getContext() is
     * already set here; every method that uses dataDb shares this one DAO instance.
     */
    final DataRecordDao dataDb = DataRecordDao.getInstance(getContext());

    /**
     * Uploading picture file
     *
     * @param path Picture path
     */
    private String uploadPicture(String path) {
        // Callers treat a returned string that starts with "http:" as a successful upload and
        // anything else as a failure; the context must be an AppContext or the cast throws.
        return FileUploadUtils.uploadPic(path, (AppContext) getContext());
    }

    /**
     * to filter the data that pending upload(when has the custom food info, then pending sending,
     * upload the local food picture, when the other type pictures of delayed upload)
     *
     * @param modelDataList Pending the data list
     * @return Filtered data list
     */
    private ArrayList<ModelData> filterPendingData(ArrayList<ModelData> modelDataList) {
        ArrayList<ModelData> newList = new ArrayList<ModelData>();

        // The shared list is emptied first, so after this call it holds only the records held back
        // from this page; uploadData must hand it off before the next page calls this again.
        pendingUploadData.clear();
        // An explicit iterator is used so held-back records can be removed from the passed list
        // during the scan, which is why uploadData passes a copy of each page.
        Iterator<ModelData> iter = modelDataList.iterator();

        while (iter.hasNext()) {
            ModelData data = iter.next();
            boolean pending = false;

            // Records that did not come from S Health are written into S Health when the
            // "isshealthconnect" setting is on; the source check keeps S Health values from being
            // written back. This runs for every record in the page, including ones that end up
            // held back.
            if (!DataFrom.DATA_FROM_SHEALTH.equals(data.getDataFrom())) {
                if (AppSettings.getInstance(getContext()).getBooleanValue("isshealthconnect")) {
                    SHealthManager.getInstance(getContext()).insertGlucose(data.getDataTime(), 0L, data.getValue());
                }
            }

            // Locals, not the fields: uploadLocalPics uses those on the UploadThread meanwhile.
            ArrayList<ModelDataBase> foodItems = data.getFoodList();
            // Custom diet information in the data, hang on, out of the list
            for (ModelDataBase dataBase : foodItems) {
                // The first food entry with FromType.User removes the record from the list and
                // queues it once; the break stops the scan so the same record cannot be queued
                // twice.
                if (dataBase instanceof ModelFood) {
                    ModelFood currentFood = (ModelFood) dataBase;
                    if (currentFood.getFromType() == FromType.User) {
                        // Custom food data, on hold, beyond the scope of data synchronization
                        iter.remove();
                        pending = true;
                        pendingUploadData.add(data);
                        break;
                    }
                }
            }


            // Only records not already queued for a custom food are checked for pictures, so one
            // record is never added to pendingUploadData twice.
            if (!pending) {
                // Records have some local picture, upload all pictures before the data can continue
                String pics = data.getPics();
                // pics holds a JSON array of objects with "deleted" and "url"; for example
                // [{"deleted":0,"url":"/sdcard/a.jpg"}] queues the record, while a url starting
                // with "http:" or "deleted":1 leaves it in the page.
                if (pics != null) {
                    try {
                        JSONArray picArray = new JSONArray(pics);

                        for (int i = 0; i < picArray.length(); i++) {
                            JSONObject picObj = picArray.getJSONObject(i);
                            // Does not include the deleted picture judgment
                            if ((Integer) picObj.get("deleted") == 0) {
                                String picPath = (String) picObj.get("url");
                                if (picPath != null && !picPath.startsWith("http:")) {
                                    iter.remove();
                                    pendingUploadData.add(data);
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                    }
                }
            }
        }
        // Returns the same list object it was given, minus the held-back records; because
        // uploadData passes a copy, its page list keeps its full size for paging.
        return modelDataList;
    }

    /**
     * Add data pictures
     *
     * @param db SQLiteDatabase
     */
    private void addImgColumn(SQLiteDatabase db) {
        // Version 1 upgrade step; onDatabaseCreate also runs it so a new database gets the same
        // columns.
        db.execSQL(ModelData.addImgColumnSql());
    }

    /**
     * Upload guess data
     *
     * @param account Account
     * @param sync    Whether to complete synchronization
     * @param showTip Prompt
     */
    private void uploadGuessData(String account, boolean sync, boolean showTip) {
        // Sends one request per stored guess for the account to GUESS_URL. Each
        // GuessUploadListener gets the guess and the DAO and handles its own response, so this
        // method returns before any reply arrives.
        final DataRecordDao dataDb = DataRecordDao.getInstance(getContext());
        if (dataDb != null) {
            List<ModelGuess> guesses = dataDb.queryGuessInfos(account);
            for (ModelGuess guess : guesses) {
                HashMap<String, String> params = new HashMap<>();
                params.put("guess", String.valueOf(guess.getGuess_value()));
                params.put("test", String.valueOf(guess.getTest_value()));

                // Guess times are stored in seconds, and getTimePoint takes milliseconds; for
                // example 3600 s becomes 3600000 ms.
                final long pingMillis = guess.getTime() * 1000L;

                TimePoint timePoint = FoodSportDbManager2.getInstance(getContext()).getTimePoint(account, pingMillis);
                // The time point looked up for the guess time supplies the "point" id, while
                // "time" is sent in seconds as stored.
                params.put("point", String.valueOf(timePoint.getPointId()));
                params.put("time", String.valueOf(guess.getTime()));
                params.put("did", String.valueOf(guess.getDid()));
                NetClientProvider.getClient(getContext()).requestJsonDataNew(DataUrls.GUESS_URL, params, true, new GuessUploadListener(this, guess, dataDb));
            }
        }
    }

    /**
     * Uploads modified data and notifies the UI on success
     */
    private boolean syncData(User user, boolean sync, boolean showTip) {
        // The result is uploadData's result. On success, the finish broadcast goes out only when
        // no HUD was shown, and the record list refresh always goes out. On failure nothing is
        // broadcast here; onDoSync sends SYNC_EVENT_FAIL.
        if (uploadData(user, sync, showTip)) {
            if (!showTip) {
                UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_DATA_SYNC_FINISH, null);
            }
            UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_RECORDFRAGMENT, null);
            return true;
        }
        return false;
    }

    /**
     * Uploads the pictures of pending data and then the data itself on a separate thread
     */
    class UploadThread extends Thread {

        /**
         * A cloned list made by uploadData, so clearing pendingUploadData on the sync thread does
         * not empty it.
         */
        private ArrayList<ModelData> dataList;
        private User user;
        public UploadThread(ArrayList<ModelData> dataList, User user) {
            this.dataList = dataList;
            this.user = user;
        }
        @Override
        public void run() {
            // Same monitor as the synchronized uploadDataList and the synchronized block in
            // uploadLocalPics. The monitor is reentrant, so both calls run as one unit and never
            // interleave with the sync thread's uploadDataList. Pictures go first so the records
            // carry uploaded urls when they are sent, and uploadLocalPics removes records whose
            // picture upload failed, so those are not sent.
            synchronized (DataModule.this) {
                uploadLocalPics(dataList);
                uploadDataList(dataList, user);
            }
        }
    }

    /**
     * Upload the data from the collection, which has been upload pictures, do not need to upload again
     *
     * @param data List of pending upload
     * @param user User
     * @return Whether the upload was successful
     */
    private synchronized boolean uploadDataList(ArrayList<ModelData> data, User user) {
        // A null or empty list sends nothing and counts as success.
        if (data != null && data.size() > 0) {
            JSONObject result;
            int errorDataCount = 0;
            ArrayList<String> successDids = new ArrayList<String>();

            // The newest stored record is read before sending, so an acknowledged record can be
            // recognised as the one the current view shows.
            ModelData latestData = dataDb.getLastestData(user.getSn());

            /** Upload data */
            try {
                // A transport or server error returns false without any broadcast, and every
                // record in the list stays flagged as modified.
                result = DataSync.uploadData(getContext(), user.getSn(), user.getAccessToken(), data);
            } catch (AppException e) {
                Logger.printThrowable(e);
                return false;
            }

            /** Upload failed processing*/
            if (result == null) {
                // A null response only broadcasts the failure; errorDataCount is untouched, so the
                // return value below stays true.
                UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_UPLOAD_DATA_FAIL_GET_SUGGEST, null);
            } else {
                Log.d(TAG, "请求成功 --> " + result.toString());
                String state = result.optString("state");
                // A missing or empty "state" counts as success, as does "ok"; any other state
                // skips all acknowledgement handling and broadcasts nothing.
                if(TextUtils.isEmpty(state) || (state != null && state.equals("ok"))) {
                    // Each response item carries "_id", matched against the ids of the sent
                    // records, and "upid", the server's update id for that record.
                    JSONArray ar = result.optJSONArray("data");
                    if (ar != null) {
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject o = ar.optJSONObject(i);
                            if (o != null) {
                                long upId = o.optLong("upid");
                                long id = o.optLong("_id");

                                // optLong yields 0 when "_id" is missing, so such items are
                                // ignored.
                                if (id != 0) {
                                    for (ModelData md : data) {
                                        if (md.getId() == id) {

                                            // Re-reads the stored row by uid and did, because the
                                            // user may have edited it while the request was in
                                            // flight.
                                            ModelData saveMd = dataDb.queryData(md.getUid(), md.getDid());

                                            if (saveMd != null) {
                                                // A record is acknowledged only if the row is
                                                // unchanged since sending and the server's upid is
                                                // newer. For example, stored upid 5 with response
                                                // upid 6 and equal modify times is accepted. If the
                                                // user edited the row meanwhile, the modify times
                                                // differ, the record counts as an error, and it
                                                // stays modified for the next sync.
                                                if (saveMd.getModifyTime() == md.getModifyTime() && upId > saveMd.getUpId()) {

                                                    // The sent copy takes the stored data flag, so the
                                                    // flag is not lost if the record is used later.
                                                    md.setDataFlag(saveMd.getDataFlag());

                                                    // On the Internet, the update was successful
                                                    successDids.add(md.getDid());
                                                    // The modified flag is cleared first and then set
                                                    // again if any stored picture url is not yet a
                                                    // remote one, so records with pending pictures are
                                                    // sent again on a later sync.
                                                    dataDb.updateDataModify(md.getId(), false);
                                                    if (!allPicsUploaded(saveMd.getPics())) {
                                                        dataDb.updateDataModify(md.getId(), true);
                                                    }

                                                    // This is the latest data, even the need to send a message to update the view
                                                    if (latestData != null && latestData.getId() == md.getId()) {
                                                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION__UPLOAD_DATA_SUCCESS, null);
                                                    }

                                                } else {
                                                    errorDataCount++;
                                                }
                                            }
                                            // Stops at the first sent record with this id; a match
                                            // whose stored row is gone is neither counted as
                                            // success nor as an error.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The dids of the acknowledged records are broadcast even when the list is
                        // empty, as long as the state check passed.
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("uploadData", successDids);
                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST, bundle);
                    }
                }
            }
            // Fails only when at least one acknowledged record failed the freshness check; records
            // the response does not mention do not affect the result.
            return errorDataCount > 0 ? false : true;
        }
        return true;
    }

    /**
     * 加载同步时间段
     *
     * @return List<ModelInterval>
     */
    private List<ModelInterval> loadSyncIntervals() {

        // Stays null when there is no active user, so callers get null rather than an empty list
        // in that case.
        List<ModelInterval> intervalList = null;

        User user = ((AppContext) getContext()).getActiveUser();
        if (user != null) {
            String userSn = user.getSn();

            final DataRecordDao dataDb = DataRecordDao.getInstance(getContext());

            intervalList = dataDb.getIntervalList(userSn);

            // The window runs from three months ago to now, in seconds. Calendar is lenient by
            // default, so a negative month wraps into the previous year; for example, MONTH 1
            // minus 3 gives -2, which becomes November of the year before.
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis() / 1000;
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
            long startTime = calendar.getTimeInMillis() / 1000;

            // The first call for a user stores one interval covering the window. Later calls
            // update the stored interval with the new window and then re-read the list, so the
            // returned list reflects that update.
            if (intervalList.isEmpty()) {

                ModelInterval interval = new ModelInterval(userSn, startTime, endTime);
                intervalList.add(interval);

                // Insert a new data download time period

                dataDb.inserTimeInterval(interval);
            } else {
                // Update the data to download time period

                DataRecordDao.getInstance(getContext()).updateInterval(new ModelInterval(userSn, startTime, endTime));

                intervalList = dataDb.getIntervalList(userSn);
            }
        }

        return intervalList;
    }

    /**
     * Add a data source
     */
    private void addSourceColumn(SQLiteDatabase db) {
        // Version 4 upgrade step; onDatabaseCreate runs it too.
        db.execSQL(ModelData.addSourceColumnSql());
    }

    /**
     * Upload data (including the file upload)
     *
     * @param user User
     */
    private boolean uploadData(User user, boolean sync, boolean showTip) {
        boolean success = false;

        Log.i("chen", "dataUpload start");

        // Tells the UI which sync stage is running before the first page is queried.
        Bundle bundle = new Bundle();
        bundle.putString("message", getContext().getResources().getString(R.string.upload_data));
        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);

        int errorPage = 0;
        ArrayList<ModelData> modifiedList;
        long lastId = 0;
        // Pages of 20 keep each upload request small; the server response is matched per record in
        // uploadDataList.
        final int pageSize = 20;

        /** Data to upload in batches*/
        do {
            // Pages of 20 modified rows are requested after the last row id of the page before.
            // The loop ends at the first page that comes back empty.
            modifiedList = dataDb.queryModifiedData(user.getSn(), lastId, pageSize);

            // Is pending data (filtered on a copy, so a page held back whole does not end the loop)
            ArrayList<ModelData> newList = filterPendingData(new ArrayList<ModelData>(modifiedList));

            // newList is the filtered copy, so a page whose records were all held back sends
            // nothing but the loop still continues.
            if (newList != null && newList.size() > 0) {
                // Upload data
                if (!uploadDataList(newList, user)) {
                    // Counts pages whose upload failed; any failed page makes the whole upload
                    // report failure, but later pages are still sent.
                    errorPage++;
                }
            }

            /**
             * Upload delay of data, does not affect the normal data synchronization to the background processing
             * It may be a lot of time
             */
            if (pendingUploadData != null && pendingUploadData.size() > 0) {
                // to that uncertain changes in the data, do Clone
                @SuppressWarnings("all")
                ArrayList<ModelData> clonePendingUploadData = (ArrayList<ModelData>) pendingUploadData.clone();
                // The clone is needed because the next page's filterPendingData clears
                // pendingUploadData at its start, and the thread would otherwise see an emptied
                // list. Each page that holds anything back starts its own thread.
                new UploadThread(clonePendingUploadData, user).start();
                pendingUploadData.clear();
            }

            if (modifiedList.size() > 0) {
                // lastId comes from the unfiltered page, so held-back records still move the
                // paging forward. For example, a page with ids 3 to 22 makes the next query start
                // after 22.
                lastId = modifiedList.get(modifiedList.size() - 1).getId();
            }
        } while (modifiedList != null && modifiedList.size() > 0);

        // Success means no page failed; a run with no modified records at all also succeeds.
        if (errorPage <= 0) {
            success = true;
        }
        return success;
    }

    /**
     * Returns true for an empty or "null" string, when every url starts with "http", or when the
     * JSON cannot be parsed, which is only logged. Since the prefix tested is "http", both "http:"
     * and "https:" urls count as uploaded here.
     */
    private boolean allPicsUploaded(String pics) {
        if (!TextUtils.isEmpty(pics) && !"null".equals(pics)) {
            try {
                JSONArray picArray = new JSONArray(pics);
                for (int i = 0; i < picArray.length(); i++) {
                    JSONObject pic = picArray.getJSONObject(i);
                    if (!(pic.optString("url").startsWith("http"))) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        return true;
    }

    /**
     * Upload local data of pictures
     *
     * @param dataList Upload the data list
     */
    private boolean uploadLocalPics(ArrayList<ModelData> dataList) {
        // Called only from UploadThread, which already holds this monitor; the block below takes
        // the same lock again.
        boolean success = false;
        int errorPage = 0;

        // Records whose picture upload fails are removed through this iterator, so uploadDataList
        // later sends only the records that remain.
        Iterator<ModelData> iter = dataList.iterator();

        synchronized (this) {
            while (iter.hasNext()) {
                ModelData data = iter.next();

                // Assigns the shared fields, which are only touched here and under this monitor.
                foodItems = data.getFoodList();
                if (foodItems.size() > 0) {
                    for (ModelDataBase dataBase : foodItems) {
                        if (dataBase instanceof ModelFood) {
                            currentFood = (ModelFood) dataBase;
                            if (currentFood.getFromType() == FromType.User) {
                                if (!StringUtils.isNull(currentFood.getPic())) {
                                    // Is user upload the local diet pictures
                                    String newStringUrl = uploadPicture(currentFood.getPic());
                                    // Any result without the "http:" prefix counts as a failure.
                                    // The record is dropped from dataList, and the break leaves
                                    // the food loop.
                                    if (!newStringUrl.startsWith("http:")) {
                                        errorPage++;
                                        iter.remove();
                                        break;
                                    } else {
                                        // On success the food gets the remote url, and the record
                                        // row is flagged modified so it is sent again with that
                                        // url.
                                        if (!TextUtils.isEmpty(newStringUrl) && !"null".equals(newStringUrl) && !newStringUrl.equals(currentFood.getPic())) {
                                            currentFood.setPic(newStringUrl);
                                            dataDb.updateDataModify(data.getId(), true);
                                        }
                                    }
                                }
                            }
                        }
    
                    }
                }

                // errorPage counts across the whole list. After the first failure, later records
                // skip their picture uploads but stay in dataList and are still sent by
                // uploadDataList.
                if (errorPage <= 0) {
                    String pics = data.getPics();
                    if (!StringUtils.isEmpty(pics)) {
                        try {
                            JSONArray picArray = new JSONArray(pics);

                            for (int i = 0; i < picArray.length(); i++) {
                                JSONObject picObj = picArray.getJSONObject(i);
                                // Only pictures marked not deleted and whose url lacks the "http:"
                                // prefix are uploaded. Each one's url is replaced in place in its
                                // JSON object, so the array can be serialised back.
                                if ((Integer) picObj.get("deleted") == 0) {
                                    String picPath = (String) picObj.get("url");
                                    if (picPath != null && !picPath.startsWith("http:")) {
                                        String newStringUrl = uploadPicture(picPath);
                                        if (!newStringUrl.startsWith("http:")) {
                                            errorPage++;
                                            iter.remove();
                                            break;
                                        } else {
                                            picObj.put("url", newStringUrl);
                                        }
                                    }
                                }
                            }

                            // The rewritten array is stored only if it differs from the record's
                            // original string. In that case the record is marked modified in
                            // memory and in the row, and then written back.
                            String resultPics = picArray.toString();
                            if (!TextUtils.isEmpty(resultPics) && !"null".equals(resultPics)) {
                                if (!resultPics.equals(data.getPics())) {
                                    data.markModify();
                                    data.setPics(resultPics);
                                    dataDb.updateDataModify(data.getId(), true);
                                    dataDb.updateData(data, false);
                                }
                            }
                        } catch (JSONException e) {
                            Logger.printThrowable(e);
                            // A JSON error ends the whole pass and returns false; UploadThread
                            // ignores that result and still calls uploadDataList with whatever
                            // remains in the list.
                            return false;
                        }
                    }
                }
            }

            if (errorPage <= 0) {
                success = true;
            }
        }
        // True only when no picture upload failed for any record.
        return success;
    }


    /**
     * Version 5 upgrade step, which adds five columns to the food table; onDatabaseCreate runs it
     * too.
     */
    private void addFoodColumns(SQLiteDatabase db) {
        db.execSQL(ModelFood.addPicColumnSql());
        db.execSQL(ModelFood.addUnitColumnSql());
        db.execSQL(ModelFood.addGlycemicIndexColumnSql());
        db.execSQL(ModelFood.addRemarkColumnSql());
        db.execSQL(ModelFood.addValueColumnSql());
    }



    /**
     * Download data
     *
     * @param user User
     */
    private boolean downloadData(User user, boolean sync, boolean showTip) {

        NetworkUtils.writeToSd("957");

        Log.i("chen", "dataDownload start");

        // Downloads only on Wi-Fi unless a HUD is shown. Otherwise it falls to the end, which
        // clears the downloading flag and broadcasts a stop.
        if (NetworkUtils.isWifi(getContext()) || showTip) {

            Bundle bundle = new Bundle();
            bundle.putString("message", getContext().getResources().getString(R.string.sync_process));
            UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);

            // One download pass runs per stored interval; loadSyncIntervals also refreshes that
            // interval to the last three months.
            List<ModelInterval> intervalList = loadSyncIntervals();

            for (ModelInterval interval : intervalList) {
                long endTime = interval.getEndTime();
                long startTime = interval.getStartTime();

                // Interval times are in seconds, so they are multiplied by 1000 for Date.
                Log.d("xdyxdy", "dataDownload_sync: " + new Date(startTime * 1000).toLocaleString() +
                        " - " + new Date(endTime * 1000).toLocaleString());

                /** 起止时间1同步一次*/
                long upid = dataDb.queryUpIdByData(user.getSn(), startTime, endTime, true);
                try {
                    /** 需要同步的数据量*/
                    long total = DataSync.getDataCount(getContext(), user.getAccessToken(), startTime, endTime, upid);
                    // The server is read in pages of 300 records by offset.
                    int pageSize = 300;/** 默认300*/
                    // For example, a total of 650 requests offsets 0, 300 and 600 and then stops
                    // at 900; a false result from getDataOffset stops the interval early without
                    // failing the method.
                    if (total > 0) {
                        int cTotal = 0;

                        while (cTotal < total) {
                            // Get data
                            boolean rt = DataSync.getDataOffset(getContext(), user.getAccessToken(), user.getSn(), startTime, endTime, upid, cTotal, pageSize);
                            if (!rt) break;
                            cTotal += pageSize;
                        }
                    }

                    /** Record the synced time range in the data info table */
                    ModelDataInfo dataInfo = dataDb.queryModelDataInfo(user.getSn());
                    // A user without a stored info row gets a new one keyed by the user's serial.
                    if (dataInfo == null) {
                        dataInfo = new ModelDataInfo();
                        dataInfo.setUid(user.getSn());
                    }
                    // Stored in seconds, the same unit as the interval.
                    dataInfo.setLocalSyncStartTime(startTime);

                    // The earliest stored data time inside the interval becomes the sync minimum.
                    // The first minimum is kept only the first time, while it is still 0.
                    long minDataTime = dataDb.queryDataTimeByData(user.getSn(), startTime, endTime, false);
                    dataInfo.setSyncMinTime(minDataTime);
                    if (dataInfo.getFirstSyncMinTime() == 0) {
                        dataInfo.setFirstSyncMinTime(minDataTime);
                    }
                    dataDb.updateDataInfo(dataInfo);
                } catch (AppException e) {
                    Logger.printThrowable(e);

                    // A failure in any interval resets the downloading flag, broadcasts a stop and
                    // skips the remaining intervals.
                    DataDownloadState.dataDownLoading = false;
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_DATA_DOWN_STOP, null);
                    return false;
                }
            }

            Log.i("chen", "dataDownload end");
            // Every exit from this method resets DataDownloadState.dataDownLoading, so the UI's
            // download state is cleared whatever the outcome.
            DataDownloadState.dataDownLoading = false;
            UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_DATA_DOWN_FINISH, null);
            NetworkUtils.writeToSd("1007");
            return true;
        }
        DataDownloadState.dataDownLoading = false;
        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_DATA_DOWN_STOP, null);
        return false;
    }

    /**
     * Add the min data time column data information table
     *
     * @param db sqLiteDatabase
     */
    private void addMinDataTimeColumn(SQLiteDatabase db) {
        // Version 6 upgrade step; onDatabaseCreate runs it too.
        db.execSQL(ModelDataInfo.addMinDataTimeColumnSql());
    }

    /**
     * Synchronize the target
     */
    private boolean syncTargetSettings(User user, boolean sync, boolean showTip) {
        // Requires a user and a network connection, and returns false without trying otherwise.
        boolean syncSuccess = false;

        if (user != null) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                final DataRecordDao dataDb = DataRecordDao.getInstance(getContext());
                if (dataDb != null) {
                    boolean shouldSave;

                    Bundle bundle = new Bundle();
                    bundle.putString("message", getContext().getResources().getString(R.string.sync_data_values));
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);

                    ModelDataSettings settings = dataDb.querySettings(user.getSn());

                    shouldSave = false;
                    // Query remote data first
                    if (settings.getModifyTime() == 0 || settings.isModified()) {
                        try {
                            ModelDataSettings remoteSetting = DataSync.getUserTarget(getContext(), user.getAccessToken());
                            if (remoteSetting != null) {
                                remoteSetting.setUid(user.getSn());
                                dataDb.updateSettings(remoteSetting);
                                settings = remoteSetting;
                                shouldSave = true;
                            }
                        } catch (AppException e) {
                            Logger.printThrowable(e);
                        }
                    }

                    // Without a server copy, the in-memory settings get the current time in
                    // seconds before being sent. This new time is not saved to the database here.
                    if (!shouldSave) {
                        settings.setModifyTime(System.currentTimeMillis() / 1000);
                    }

                    // Synchronous goal set
                    try {
                        // Success depends only on this upload, not on whether the fetch above
                        // worked.
                        DataSync.syncTarget(getContext(), user.getAccessToken(), settings);
                        syncSuccess = true;
                    } catch (AppException e) {
                        Logger.printThrowable(e);
                    }
                }
            }
        }
        return syncSuccess;
    }

    /**
     * Add columns, including update
     *
     * @param db db
     */
    private void addSettingsColumns(SQLiteDatabase db) {
        // Version 7 upgrade step. Besides the two settings columns it also adds two ModelData
        // columns; during an upgrade recreateViews runs after it.
        db.execSQL(ModelDataSettings.addHEColumnSql());
        db.execSQL(ModelDataSettings.addLEColumnSql());

        db.execSQL(ModelData.addOtherInfoSql()); // Add otherinfo data
        db.execSQL(ModelData.addDateFlagColumnSql());
    }

    /**
     * Synchronous goal set
     */
    private boolean syncSettings(User user, boolean sync, boolean showTip) {
        // Same inputs as syncTargetSettings but in reverse order: the local settings are sent
        // first, and the server copy is only consulted when that send fails.
        boolean syncSuccess = false;
        if (user != null) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                final DataRecordDao dataDb = DataRecordDao.getInstance(getContext());
                if (dataDb != null) {
                    boolean shouldSave;

                    Bundle bundle = new Bundle();
                    bundle.putString("message", getContext().getResources().getString(R.string.sync_data_values));
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);

                    ModelDataSettings settings = dataDb.querySettings(user.getSn());


                    // Direct upload data first
                    try {
                        DataSync.syncTarget(getContext(), user.getAccessToken(), settings);
                        syncSuccess = true;
                    } catch (AppException e) {
                        Logger.printThrowable(e);

                        shouldSave = false;

                        // After a failed send, a locally modified settings row is replaced by the
                        // server copy when one is returned. syncSuccess stays false either way.
                        if (settings.isModified()) {
                            try {
                                Log.i("nan", "sys");
                                ModelDataSettings remoteSetting = DataSync.getUserTarget(getContext(), user.getAccessToken());
                                if (remoteSetting != null) {
                                    remoteSetting.setUid(user.getSn());
                                    dataDb.updateSettings(remoteSetting);
                                    settings = remoteSetting;
                                    shouldSave = true;
                                }
                            } catch (AppException e1) {
                                Logger.printThrowable(e1);
                            }
                        }

                        if (!shouldSave) {
                            // The bumped modify time is set on the in-memory object only and is
                            // neither saved nor sent again.
                            settings.setModifyTime(System.currentTimeMillis() / 1000);
                        }

                    }
                }
            }
        }
        return syncSuccess;
    }

    /**
     * Increased index
     *
     * @param db db
     */
    private void addDataIndex(SQLiteDatabase db) {
        // Version 8 upgrade step; onDatabaseCreate runs it too.
        db.execSQL(ModelData.addIndexSql());
    }

    /**
     * Synchronize the upper data information
     */
    private boolean syncDataInfo(User user, boolean sync, boolean showTip) {
        // Needs a network connection; without one it returns false and sends no broadcast.
        boolean syncSuccess = false;
        if (NetworkUtils.isNetworkConnected(getContext())) {

            Bundle bundle = new Bundle();
            bundle.putString("message", getContext().getString(R.string.sync_data_message));
            UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);

            try {
                // The first of two requests: the server's data info supplies the minimum time.
                ModelDataInfo remoteDataInfo = DataSync.getDataInfo(getContext(), user.getSn(), user.getAccessToken());
                if (remoteDataInfo != null) {
                    remoteDataInfo.setUid(user.getSn());


                    // Update data information
                    final DataRecordDao dbDao = DataRecordDao.getInstance(getContext());
                    if (dbDao != null) {
                        ModelDataInfo oldDataInfo = dbDao.queryModelDataInfo(user.getSn());

                        if (oldDataInfo != null) {
                            // When there is no remote data, do not change the local time
                            if (remoteDataInfo.getMinTime() != 0) {
                                oldDataInfo.setMinTime(remoteDataInfo.getMinTime());
                                // The local sync start is stamped in milliseconds here, while
                                // downloadData stores interval starts in seconds.
                                oldDataInfo.setLocalSyncStartTime(System.currentTimeMillis());

                            }
                        }

                        dbDao.updateDataInfo(oldDataInfo);
                    }
                }
                // The second request supplies the minimum data time, which is written with its own
                // update call. A remote value of 0 leaves the stored value unchanged.
                ModelDataInfo dataInfo = DataSync.getDataInfoMinTime(getContext(), user.getSn(), user.getAccessToken());
                if (dataInfo != null) {
                    dataInfo.setUid(user.getSn());
                    Log.i("nan", dataInfo.getMinDataTime() + "mod");



                    // Update the minimum time data information
                    final DataRecordDao db = DataRecordDao.getInstance(getContext());
                    if (db != null) {
                        ModelDataInfo oldDataInfo2 = db.queryModelDataInfo(user.getSn());
                        if (oldDataInfo2 != null) {
                            // When there is no remote data, do not change the local time
                            if (dataInfo.getMinDataTime() != 0) {
                                oldDataInfo2.setMinDataTime(dataInfo.getMinDataTime());
                            }
                        }

                        db.updateDataInfoMInTime(oldDataInfo2);
                    }
                }

                // Reached only if neither request threw, even when either returned null.
                syncSuccess = true;
            } catch (AppException e) {
                Logger.printThrowable(e);
            }
        }
        return syncSuccess;
    }

    /**
     * Add columns, including update
     *
     * @param db sqLiteDatabase
     */
    private void addWeightColumn(SQLiteDatabase db) {
        // Version 9 upgrade step, the last one; onDatabaseCreate runs it too.
        db.execSQL(ModelData.addWeight());
    }

    /**
     * Lazily creates the singleton with the application context, so the module and its receivers
     * never hold an Activity.
     */
    public static DataModule getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DataModule(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Drops and recreates the data views; the version 7 step calls it after the columns are added.
     */
    private void recreateViews(SQLiteDatabase db) {
        db.execSQL(ModelData.getDeleteViewsSql());
        db.execSQL(ModelData.getCreateViewSql());
    }

    /**
     * No Operation
     *
     * @param db SQLiteDatabase
     */
    private void noOpUpgrade(SQLiteDatabase db) {

    }

    /**
     * Create the interval table
     *
     * @param db sqLiteDatabase
     */
    private void createIntervalTable(SQLiteDatabase db) {
        // Version 3 upgrade step; onDatabaseCreate runs it too.
        db.execSQL(ModelInterval.getCreateSql());
        Log.d(TAG, "create interval table sql ---> " + ModelInterval.getCreateSql());
    }

    @Override
    public String getDBTableName(int code) {
        // Maps each module table code to its table or view name. Codes outside this set fall
        // through to the base module. The names must match the routes in getUriMatchers.
        String tableName;
        switch (code) {
            case CODE_DATA_EXTRA:
                tableName = "data_extra";
                break;
            case CODE_DATA_DRUG:
                tableName = "drug_table";
                break;
            case CODE_DATA_FOOD:
                tableName = "food_table";
                break;
            case CODE_DATA_SPORT:
                tableName = "sport_table";
                break;
            case CODE_DATA_VIEW:
                tableName = "data_view";
                break;
            case CODE_DATA_DRUG_VIEW:
                tableName = "drug_view";
                break;
            case CODE_DATA_FOOD_VIEW:
                tableName = "food_view";
                break;
            case CODE_DATA_SPORT_VIEW:
                tableName = "sport_view";
                break;
            case CODE_DATA_SETTINGS:
                tableName = "data_settings";
                break;
            case CODE_DATA_GUESS:
                tableName = "guess_table";
                break;
            case CODE_DATA_INFO:
                tableName = "data_info_table";
                break;
            case CODE_DATA_INTERVAL:
                tableName = "interval_table";
                break;
            case CODE_DATA:
                tableName = "data_table";
                break;
            default:
                tableName = super.getDBTableName(code);
                break;
        }
        return tableName;
    }

    @Override
    public ModFacadeView getFacadeView(Context context) {
        // A new facade view is built on each call.
        return new DataFacadeView(context);
    }

    @Override
    public ActivityNavigator getRouter(Context context) {
        // The fully qualified name is needed because the router is a different class in another
        // package with the same simple name as this one.
        return com.mirelor.data.module.DataModule.getInstance(context);
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        // Adds one route per table code to the base routes, using the same names as
        // getDBTableName; a new table needs an entry in both places.
        ArrayList<ActivityRoute> list = super.getUriMatchers();
        list.add(new ActivityRoute("data_table", CODE_DATA));
        list.add(new ActivityRoute("data_extra", CODE_DATA_EXTRA));
        list.add(new ActivityRoute("drug_table", CODE_DATA_DRUG));
        list.add(new ActivityRoute("food_table", CODE_DATA_FOOD));
        list.add(new ActivityRoute("sport_table", CODE_DATA_SPORT));
        list.add(new ActivityRoute("data_view", CODE_DATA_VIEW));
        list.add(new ActivityRoute("drug_view", CODE_DATA_DRUG_VIEW));
        list.add(new ActivityRoute("food_view", CODE_DATA_FOOD_VIEW));
        list.add(new ActivityRoute("sport_view", CODE_DATA_SPORT_VIEW));
        list.add(new ActivityRoute("data_settings", CODE_DATA_SETTINGS));
        list.add(new ActivityRoute("guess_table", CODE_DATA_GUESS));
        list.add(new ActivityRoute("data_info_table", CODE_DATA_INFO));
        list.add(new ActivityRoute("interval_table", CODE_DATA_INTERVAL));
        return list;
    }

    @Override
    public void onActionReceive(int action, Bundle extraData) {
        // The active user may be null, so each case checks for it before acting.
        AppContext app = (AppContext) getContext().getApplicationContext();
        User user = app.getActiveUser();

        switch (action) {
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_BIRTH_CHANGED:
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_COMPLICATION_CHANGED:
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_DMTYPE_CHANGED:
                // Birth, complication and DM type changes recompute the targets only for a
                // signed-in, non-temporary user.
                if (user != null && !user.isTemp()) {
                    ModelDataSettings targetSettings = dataDb.querySettings(user.getSn());
                    if (targetSettings != null) {
                        // Targets the user set by hand are left alone. Otherwise they are reset to
                        // the recommended values for the user's group, saved, and a 5021 event is
                        // raised, which onDoSync routes to syncSettings.
                        if (!targetSettings.isUserModify()) {
                            GlucoseStandard gdGroup = GlucoseStandard.getByGroup(UserHelper.getUserGroup(getContext(), user.getSn()));
                            targetSettings.resetValuesFromRecommendValues(gdGroup);

                            dataDb.updateSettings(targetSettings);
                            // Send synchronization request
                            SyncEvents.sendSyncEvent(getContext(), 5021, user.getSn(), true, false);
                        }
                    }
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_LOGIN:
                // Signed in: the full sync fetches the targets (and records) the server holds.
                if (user != null && !user.isTemp()) {
                    // Flag 1 is the full sync case in onDoSync.
                    SyncEvents.sendSyncEvent(getContext(), 1, user.getSn(), false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase database) {
        // Creates every table and view and then runs each upgrade helper, so a new database ends
        // up with the same schema as one upgraded step by step. Any SQLException stops creation
        // and returns false.
        try {
            database.execSQL(ModelData.getCreateSql());
            Log.d(TAG, "create data table sql ---> " + ModelData.getCreateSql());

            database.execSQL(ModelData.getCreateViewSql());
            Log.d(TAG, "create data view sql ---> " + ModelData.getCreateViewSql());

            database.execSQL(ModelDataExtra.getCreateSql());
            Log.d(TAG, "create extra table sql ---> " + ModelDataExtra.getCreateSql());

            database.execSQL(ModelDrug.getCreateSql());
            Log.d(TAG, "create drug table sql ---> " + ModelDrug.getCreateSql());

            database.execSQL(ModelDrug.getCreateViewSql());
            Log.d(TAG, "create drug view sql ---> " + ModelDrug.getCreateViewSql());

            database.execSQL(ModelFood.getCreateSql());
            Log.d(TAG, "create food table sql ---> " + ModelFood.getCreateSql());
            database.execSQL(ModelFood.getCreateViewSql());
            Log.d(TAG, "create food view sql ---> " + ModelFood.getCreateViewSql());

            database.execSQL(ModelSport.getCreateSql());
            Log.d(TAG, "create sport table sql ---> " + ModelSport.getCreateSql());
            database.execSQL(ModelSport.getCreateViewSql());
            Log.d(TAG, "create sport view sql ---> " + ModelSport.getCreateViewSql());

            database.execSQL(ModelDataSettings.getCreateSql());
            Log.d(TAG, "create settings table sql ---> " + ModelDataSettings.getCreateSql());

            // Guess table
            database.execSQL(ModelGuess.getCreateSql());
            Log.d(TAG, "create guess table sql ---> " + ModelGuess.getCreateSql());

            // Information table of meta data
            database.execSQL(ModelDataInfo.getCreateSql());
            Log.d(TAG, "create data info table sql ---> " + ModelDataInfo.getCreateSql());

            // These helpers run in the same order as the upgrade steps; columns must exist before
            // indexes on them are added.
            addImgColumn(database);
            noOpUpgrade(database);
            createIntervalTable(database);
            addSourceColumn(database);
            addFoodColumns(database);
            addMinDataTimeColumn(database);
            addSettingsColumns(database);
            addDataIndex(database);


            addWeightColumn(database);

            return true;
        } catch (SQLException e) {
            Logger.printThrowable(e);
            return false;
        }

    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each block runs only when oldVersion matches and then raises it by one, so the checks
        // fall through in order. For example, a version 6 database runs the steps for 6, 7, 8 and
        // 9 and ends at 10.
        if (oldVersion == 1) {
            addImgColumn(database);
            oldVersion += 1;
        }

        if (oldVersion == 2) {
            noOpUpgrade(database);
            oldVersion += 1;
        }

        if (oldVersion == 3) {
            createIntervalTable(database);
            oldVersion += 1;
        }

        if (oldVersion == 4) {
            addSourceColumn(database);
            oldVersion += 1;
        }

        if (oldVersion == 5) {
            addFoodColumns(database);
            oldVersion += 1;
        }

        if (oldVersion == 6) {
            addMinDataTimeColumn(database);
            oldVersion += 1;
        }

        if (oldVersion == 7) {
            addSettingsColumns(database);
            recreateViews(database);
            oldVersion += 1;
        }

        if (oldVersion == 8) {
            addDataIndex(database);
            oldVersion += 1;
        }

        if (oldVersion == 9) {
            addWeightColumn(database);
            oldVersion += 1;
        }



        // If the steps do not reach newVersion, for example after raising DB_VER without adding a
        // step, the upgrade throws instead of returning.
        if (oldVersion != newVersion) {
            throw new IllegalStateException("error upgrading the database to version "
                    + newVersion);
        }

        return true;
    }

    @Override
    public boolean onDoSync(int flag, String userSn, boolean syncServer, boolean showSyncHUD) {
        // Used only for the elapsed-time log when flag 1 finishes successfully.
        long beginAt = System.currentTimeMillis();
        Log.d(TAG, "onDoSync ---> " + flag + "  userSn - " + userSn);
        User user = UserHelper.getUser(getContext(), userSn);
        // An unknown user serial stops the sync with false for every flag.
        if (user == null) return false;

        switch (flag) {
            // The synchronization data
            case 1:
                // Temporary users skip target sync. Other users must sync targets first, or the
                // whole flag-1 sync is reported as failed.
                if (user.isTemp() || syncTargetSettings(user, syncServer, showSyncHUD)) {
                    // Temporary users do not need to synchronize these values
                    if (!user.isTemp()) {
                        // A data info failure is broadcast but does not stop the record upload
                        // below.
                        if (!syncDataInfo(user, syncServer, showSyncHUD)) {
                            UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
                            Log.e("SYNC_EVENT_FAIL", "syncDataUserInfo");
                        }
                        // Guess uploads are only queued here; their results arrive through
                        // listeners and do not affect the return value.
                        uploadGuessData(userSn, syncServer, showSyncHUD);
                    }

                    // The result of flag 1 depends on this record upload once targets have
                    // succeeded.
                    if (!syncData(user, syncServer, showSyncHUD)) {
                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
                        Log.e("SYNC_EVENT_FAIL", "dataSync");
                    } else {
                        Log.v("111", "时间＝" + (System.currentTimeMillis() - beginAt));
                        Log.v("111", "onDoSync---DATA-OVER");
                        return true;
                    }

                } else {
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
                    Log.e("SYNC_EVENT_FAIL", "syncTargetUser");
                }
                return false;
            // The single-step flags below return true whatever the step's outcome; only flag 1 and
            // unknown flags can return false.
            case 5001:
                if (!user.isTemp()) {
                    syncDataInfo(user, syncServer, showSyncHUD);
                }
                return true;
            case 5011:
                syncData(user, syncServer, showSyncHUD);
                return true;
            case 5012:
                uploadData(user, syncServer, showSyncHUD);
                return true;
            case 5013:
                downloadData(user, syncServer, showSyncHUD);
                return true;
            case 5021:
                if (!user.isTemp()) {
                    syncSettings(user, syncServer, showSyncHUD);
                }
                return true;
            case 5031:
                if (!user.isTemp()) {
                    uploadGuessData(userSn, syncServer, showSyncHUD);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onDoWorker(int type, String userId, Bundle args) {
        // No worker of its own; everything is delegated to the base module.
        return super.onDoWorker(type, userId, args);
    }

    @Override
    public boolean onMigrate(SQLiteDatabase oldDb, int newDbVersion, SQLiteDatabase newDb) {
        // Each old settings row is moved first, then that user's records, so records are only
        // migrated for users whose settings were saved.
        Log.d(TAG, "-------------> 迁移目标值和血糖数据");

        List<GlucoseThreshold> gds = OldDataReader.getAllSettingsFromOldDb(oldDb);
        for (GlucoseThreshold gd : gds) {
            String uid;
            // Old temporary users map to the current temporary user. Others map to the MD5 of
            // their uid zero-padded to ten digits; for example, uid 42 becomes the hash of
            // "0000000042".
            if (OldDataReader.isTempUserFromOldDb(gd.getUid(), oldDb)) {
                User tempUser = UserDataManager.getInstance(getContext()).getTempUser();
                uid = tempUser.getSn();
            } else {
                uid = StringUtils.MD5(String.format("%1$010d", gd.getUid()));
            }
            if (uid == null) {
                // Not map to the user, the data shall be unmade
                continue;
            }

            // The current settings row for the new uid is the base, and the old thresholds
            // overwrite its values.
            ModelDataSettings ms = dataDb.querySettings(uid);
            ms.setUid(uid);
            ms.setDiastatic(gd.getDiastaticValue());

            ms.setLowBeforeMeal(gd.getLow_before_meal());
            ms.setHighBeforeMeal(gd.getHigh_before_meal());
            ms.setLowAfterMeal(gd.getLow_after_meal());
            ms.setHighAfterMeal(gd.getHigh_after_meal());
            ms.setLowNight(gd.getLow_sleep());
            ms.setHighNight(gd.getHigh_sleep());
            ms.setLowDawn(gd.getLow_midNight());
            ms.setHighDawn(gd.getHigh_midNight());

            // Marked as user-set, so later profile changes in onActionReceive do not reset these
            // migrated targets.
            ms.setUserModify(true);

            ms.setModified(gd.isModified());
            // Old modify times are in milliseconds; the new tables use seconds.
            ms.setModifyTime(gd.getModifyTime() / 1000);

            // A settings row that fails to save, or any failed record migration, stops the whole
            // migration with false.
            if (dataDb.updateSettings(ms) > 0) {
                if (!onMigrateData(gd.getUid(), uid, oldDb, newDb)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean onMigrateData(long oldUid, String newUid, SQLiteDatabase oldDb, SQLiteDatabase newDb) {
        boolean hasData;
        // Old records are read in batches of 100 by offset: 0, 100, 200 and so on, until the first
        // empty batch.
        int offset = 0;
        do {
            ArrayList<OldModelData> dataRecordList = OldDataReader.getAllDataFromOldDb(oldUid, 100, offset, oldDb);

            hasData = dataRecordList.size() > 0;

            for (OldModelData oldData : dataRecordList) {
                /**
                 * Set data
                 */
                ModelData data = new ModelData();

                data.setUid(newUid);
                data.setValue(oldData.getValue());
                data.setDataTime(oldData.getTestTime());
                // The old value type id is mapped through TimePoint's id lookup.
                data.setTimePoint(TimePoint.getTimePointById(oldData.getValueType()));
                data.setFeelOption(oldData.getFeel());
                data.setRemarks(oldData.getRemarkStr());

                // Milliseconds to seconds, as for the settings.
                data.setModifyTime(oldData.getModifyTime() / 1000);
                data.setModified(oldData.isModified());
                data.setDeleted(oldData.isDeleted());


                // The old data type decides below which attachments are built.
                OldModelData.DataType dt = OldModelData.DataType.getDataTypeById(oldData.getDataType());

                // Test records come from the device
                if (dt == OldModelData.DataType.DATA_TYPE_TEST) {
                    data.setDataFrom(DataFrom.DATA_FROM_DEVICE);// Device input
                }

                /**
                 * Set up data attachments
                 */
                switch (dt) {
                    case DATA_TYPE_TEST: // Test
                    case DATA_TYPE_MANUAL_TEST:
                        ModelDataExtra extra = data.getExtra();
                        extra.setDeviceSn(oldData.getDeviceSN());
                        // A non-null new-style device serial replaces the old one.
                        if (oldData.getNdeviceSN() != null) {
                            extra.setDeviceSn(oldData.getNdeviceSN());
                        }
                        extra.setDeviceSwVersion(oldData.getDeviceSWVer());
                        extra.setDeviceTemp(oldData.getTemperature());
                        extra.setDeviceVoltage(oldData.getVoltage());
                        extra.setModified(oldData.isModified());
                        extra.setModifyTime(oldData.getModifyTime() / 1000);
                        extra.setDeleted(oldData.isDeleted());

                        // Test records take their remarks from getRemark, replacing the
                        // getRemarkStr value set above.
                        data.setRemarks(oldData.getRemark());
                        break;
                    case DATA_TYPE_DRUG: // drug
                        if (oldData.getDrugList() != null) {
                            for (DrugItem oldItem : oldData.getDrugList()) {
                                ModelDrug drug = new ModelDrug();
                                drug.setUid(newUid);
                                drug.setName(oldItem.getName());

                                try {
                                    // An amount that is not a number is logged, and the drug keeps
                                    // its default count.
                                    float count = Float.parseFloat(oldItem.getAmount());
                                    drug.setCount(count);
                                } catch (NumberFormatException ex) {
                                    Logger.printThrowable(ex);
                                }

                                // Only a category equal to that literal becomes Hypoglycemic;
                                // every other category, including null, becomes Insulin.
                                if (oldItem.getCategory() != null && oldItem.getCategory().equals("降糖药")) {
                                    drug.setDrugType(DrugType.Hypoglycemic); // Hypoglycemic drug
                                } else {
                                    drug.setDrugType(DrugType.Insulin); // Insulin
                                }

                                drug.setFromType(FromType.Default); // default
                                drug.setToType(ToType.To_Data);

                                drug.setModified(oldData.isModified());
                                drug.setModifyTime(oldData.getModifyTime() / 1000);
                                drug.setDeleted(oldData.isDeleted());

                                data.getDrugList().add(drug);
                            }
                        }
                        break;
                    case DATA_TYPE_SPORT: // movement
                        if (oldData.getSport() != null) {
                            // An old sport without an item array becomes one entry built from its
                            // type and time. An array becomes one entry per object, read from the
                            // keys "nm", "am" and "cal".
                            if (oldData.getSport().getArray() == null || oldData.getSport().getArray().length() <= 0) {
                                ModelSport sport = new ModelSport();
                                sport.setUid(newUid);
                                sport.setModified(oldData.isModified());
                                sport.setModifyTime(oldData.getModifyTime() / 1000);
                                sport.setDeleted(oldData.isDeleted());
                                sport.setName(oldData.getSport().getType());

                                sport.setDuration(oldData.getSport().getTime());

                                // A sport with a nonzero duration but zero calories is marked
                                // user-defined; otherwise it is marked default.
                                if (0 != sport.getDuration() && 0 == sport.getCaloric()) {
                                    sport.setFromType(FromType.User);
                                } else {
                                    sport.setFromType(FromType.Default);
                                }
                                data.getSportList().add(sport);
                            } else {
                                for (int i = 0; i < oldData.getSport().getArray().length(); i++) {
                                    JSONObject sportData = oldData.getSport().getArray().optJSONObject(i);
                                    if (sportData != null) {
                                        ModelSport sport = new ModelSport();
                                        sport.setUid(newUid);
                                        sport.setModified(oldData.isModified());
                                        sport.setModifyTime(oldData.getModifyTime() / 1000);
                                        sport.setDeleted(oldData.isDeleted());
                                        sport.setName(sportData.optString("nm"));
                                        sport.setDuration(sportData.optInt("am"));

                                        sport.setCaloric(sportData.optInt("cal"));
                                        if (0 != sport.getDuration() && 0 == sport.getCaloric()) {
                                            sport.setFromType(FromType.User);
                                        } else {
                                            sport.setFromType(FromType.Default);
                                        }
                                        data.getSportList().add(sport);
                                    }
                                }
                            }
                        }
                        break;
                    case DATA_TYPE_BREAKFAST: // breakfast
                    case DATA_TYPE_LUNCH: // lunch
                    case DATA_TYPE_DINNER: // dinner
                    case DATA_TYPE_EXTRA: // snacks
                        if (oldData.getFood() != null) {
                            if (oldData.getFood().getArray() == null || oldData.getFood().getArray().length() <= 0) {
                                ModelFood food = new ModelFood();
                                food.setUid(newUid);
                                food.setModified(oldData.isModified());
                                food.setModifyTime(oldData.getModifyTime() / 1000);
                                food.setDeleted(oldData.isDeleted());
                                food.setName(oldData.getFood().getFoodList());
                                try {
                                    // A weight that is not an integer is logged, and the food
                                    // keeps its default weight.
                                    int weight = Integer.parseInt(oldData.getFood().getWeight());
                                    food.setWeight(weight);
                                } catch (NumberFormatException ex) {
                                    Logger.printThrowable(ex);
                                }

                                // As with sports, a nonzero weight with zero calories marks the
                                // food as user-defined.
                                if (0.0F != food.getWeight() && 0 == food.getCaloric()) {
                                    food.setFromType(FromType.User);
                                } else {
                                    food.setFromType(FromType.Default);
                                }

                                data.getFoodList().add(food);
                            } else {
                                for (int i = 0; i < oldData.getFood().getArray().length(); i++) {
                                    JSONObject foodObj = oldData.getFood().getArray().optJSONObject(i);
                                    if (foodObj != null) {
                                        ModelFood food = new ModelFood();
                                        food.setUid(newUid);
                                        food.setModified(oldData.isModified());
                                        food.setModifyTime(oldData.getModifyTime() / 1000);
                                        food.setDeleted(oldData.isDeleted());
                                        food.setName(foodObj.optString("nm"));
                                        food.setWeight(foodObj.optInt("am"));

                                        food.setCaloric(foodObj.optInt("cal"));
                                        if (0.0F != food.getWeight() && 0 == food.getCaloric()) {
                                            food.setFromType(FromType.User);
                                        } else {
                                            food.setFromType(FromType.Default);
                                        }
                                        data.getFoodList().add(food);
                                    }
                                }
                            }
                        }
                        // The food type id is the offset from the breakfast type id, so breakfast
                        // gives 0 and each other meal gives its id minus breakfast's id.
                        data.setFoodType(FoodType.getFoodTypeByTypeId(oldData.getDataType() - OldModelData.DataType.DATA_TYPE_BREAKFAST.getId()));
                        break;
                    default:
                        break;
                }

                // The new did is built from the "D" tag, the data time and the old server id.
                data.setDid(IdUtils.newIdWithTag("D", data.getDataTime(), oldData.getServid()));

                // The first record that fails to insert stops the migration with false.
                if (dataDb.insertData(data, false) <= 0) {
                    return false;
                }
            }

            // Moves the offset by the batch size actually read, so a short final batch ends the
            // loop on the next, empty read.
            offset += dataRecordList.size();
        } while (hasData);
        return true;
    }

    @Override
    public boolean onMigrateFinish() {
        // Nothing to finish; migration work is done in onMigrate.
        return true;
    }

    @Override
    public boolean onReceiveMessage(Context context, String mod, JSONObject json) {
        Log.d(TAG, "mod:" + mod + ",json:" + json);
        AppContext ac = (AppContext) getContext();
        User user = ac.getActiveUser();
        // Without a signed-in, non-temporary user the message is consumed here, and the base
        // module never sees it.
        if (user == null || user.isTemp()) {
            return true;
        }
        // Only a SYNC action whose "sn" matches the active user triggers a sync. It raises 5011,
        // which onDoSync runs as syncData, then 5013, which runs downloadData. All other messages
        // still reach the base module.
        if (ACTION_SYNC.equals(json.optString("action"))) {
            String sn = json.optString("sn");
            if (!StringUtils.isEmpty(sn) && sn.equals(user.getSn())) {
                Log.d(TAG, "start sync by push");
                SyncEvents.sendSyncEvent(getContext(), 5011, user.getSn(), true, false);
                SyncEvents.sendSyncEvent(ac, 5013,
                        ac.getActiveUser().getSn(), true, true);
            }
        }
        return super.onReceiveMessage(context, mod, json);
    }
}
