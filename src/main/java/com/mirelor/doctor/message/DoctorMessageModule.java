/*
 * Keeps the doctor's local patient table in step with the server and reacts to login and push
 * events. A login broadcast arms a one-time near-data request, queues work event 16001 and fetches
 * the messaging config. onDoWorker then runs syncMessages: it asks how many request and friend
 * records changed since the highest stored versions, pages through both lists 50 at a time, and
 * hands each page to handlePatientsResponse, which writes to PatientManager. refreshEnabled is
 * cleared while a sync runs, so work events arriving meanwhile are skipped. The module also maps
 * its table route codes and steps the patient schema from database version 1 to 6.
 */
package com.mirelor.doctor.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.sync.DataSync;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.doctor.patients.request.PatientNearDataRequest;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMessageModule extends BaseModule implements UIBroadcastReceiver.ActionListener {
    private static final int CODE_DOCTOR_MESSAGE = 16000;
    private static final int CODE_DOCTOR_PATIENT = 17000;
    private static final int CODE_DOCTOR_PATIENT_BACKUP = 17001;
    private static final int DB_VER = 6;
    private static final int PAGENUM = 50;
    private static final String TAG = "DoctorMessageMod";
    /**
     * Created on first use by getInstance. Building it registers a broadcast receiver, so each new
     * instance would register another.
     */
    private static DoctorMessageModule sSingleton = null;
    private final String appKey;
    /**
     * Package-visible because ConfigCallback reads it through the module.
     */
    AppContext appContext;
    /**
     * Package-visible because ConversationListCallback queries patients through it by conversation
     * target id.
     */
    PatientManager patientDatabase;
    private AppSettings preferences;
    /**
     * False while syncMessages runs; onDoWorker skips work 16001 and 16002 during that time.
     */
    private boolean refreshEnabled;
    /**
     * Set from queryMaxVersion(sn, false) at the start of each sync. It is sent as request_version
     * in the count call and as the version of every patient-request page.
     */
    private int requestVersion;
    /**
     * Set from queryMaxVersion(sn, true) at the start of each sync. It is sent as version in the
     * count call and as the version of every patient-list page.
     */
    private int version;
    /**
     * Set by the login broadcast. It is consumed by the first handlePatientsResponse that gets a
     * non-empty array, which then asks once for near data for every stored patient.
     */
    private boolean pendingPatientRefresh;

    private DoctorMessageModule(Context context) {
        // The 6 here is the version that onDatabaseUpgrade must reach; its chain of steps ends at
        // 6.
        super(context, "DoctorMessage", 6);
        this.appKey = "APP_KEY_PLACEHOLDER";
        this.refreshEnabled = true;
        this.appContext = (AppContext) getContext().getApplicationContext();
        this.preferences = AppSettings.getInstance(getContext());
        this.patientDatabase = PatientManager.getInstance(context);
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive(this);
        if (receiver != null) {
            context.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(context));
        }
    }

    /**
     * Reuses the caller's map and clears it first, so the version and request_version keys left
     * from the count call are not sent with page requests. Example: version 12 and page 2 give
     * version=12, page_size=50, page=2.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> map, int version, int page) {
        map.clear();
        map.put("version", String.valueOf(version));
        map.put("page_size", String.valueOf(PAGENUM));
        map.put("page", String.valueOf(page));
        return map;
    }

    private void refresh() {
        syncMessages(false);
    }

    /**
     * Applies one page of patient records. Each record is stamped with the active user's sn and
     * filled from its JSON. A record with del > 0 is deleted; any other record is inserted.
     * Conversations are then removed for ids that this page deleted but did not also insert.
     */
    private void handlePatientsResponse(JSONObject json) {
        if (json != null && -200 == json.optInt("s")) {
            try {
                String jsonstr = json.optString("d");
                // Skips a d that is empty, missing (optString then gives an empty string) or not
                // bracketed like an array.
                if (!TextUtils.isEmpty(jsonstr) && jsonstr.startsWith("[") && jsonstr.endsWith("]")) {
                    JSONArray array = new JSONArray(jsonstr);
                    List delPatId = new ArrayList();
                    List insertPatId = new ArrayList();
                    if (array.length() > 0) {
                        int i = 0;
                        int length = array.length();
                        while (i < length) {
                            JSONObject obj = array.getJSONObject(i);
                            ModelPatient p = new ModelPatient();
                            if (this.appContext.getActiveUser() != null) {
                                p.setUid(this.appContext.getActiveUser().getSn());
                            }
                            p.getValuesFromJson(obj);
                            if (p.getDel() > 0) {
                                // Each did is kept only once, so an id deleted twice in a page has
                                // its conversation removed once.
                                if (delPatId != null && !delPatId.contains(p.getDid())) {
                                    delPatId.add(p.getDid());
                                }
                                this.patientDatabase.deletePatientNotStranger(p);
                            } else {
                                insertPatId.add(p.getDid());
                                this.patientDatabase.insertPatient(p);
                            }
                            i++;
                        }
                        for (String str : (List<String>) delPatId) {
                            // An id that the same page both deletes and inserts keeps its
                            // conversation. For example, entries A del and A insert leave A's
                            // conversation in place.
                            if (insertPatId.size() == 0 || (insertPatId.size() > 0 && !insertPatId.contains(str))) {
                                MessageClientProvider.getClient(this.appContext).removeConversation(str);
                            }
                        }
                        // Reached only for a page with at least one record. The flag is cleared
                        // first, so later pages and syncs do not repeat the request.
                        if (this.pendingPatientRefresh && this.appContext != null) {
                            this.pendingPatientRefresh = false;
                            new PatientNearDataRequest(this.appContext, null).requestData(this.patientDatabase.queryPatients(this.appContext.getActiveUser().getSn()));
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }

    /**
     * Runs the whole sync in the calling thread. A count request returns more_request and
     * more_friend, then request pages and friend pages are fetched one call each until both counts
     * are covered. Without a non-temporary user or a network connection it sends no broadcast.
     */
    private void syncMessages(boolean updatePatients) {
        this.refreshEnabled = false;
        User user = this.appContext.getActiveUser();
        if (user != null && !user.isTemp() && NetworkUtils.isNetworkConnected(getContext())) {
            HashMap<String, String> map = new HashMap();
            this.requestVersion = this.patientDatabase.queryMaxVersion(this.appContext.getActiveUser().getSn(), false);
            this.version = this.patientDatabase.queryMaxVersion(this.appContext.getActiveUser().getSn(), true);
            map.put("version", String.valueOf(this.version));
            map.put("request_version", String.valueOf(this.requestVersion));
            JSONObject json = DataSync.getRelatedData(this.appContext, MessageApiUrls.GET_DOC_CHANGED_COUNT, map);
            // A missing reply or a status other than -200 is broadcast as a list error, and no
            // pages are fetched.
            if (json == null || -200 != json.optInt("s")) {
                UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST_ERROR, null);
            } else {
                int i = 0;
                try {
                    JSONObject data = json.getJSONObject("d");
                    int countR = data.optInt("more_request");
                    int countP = data.optInt("more_friend");
                    int index;
                    if (countR > 0) {
                        index = 0;
                        do {
                            requestPatientRequests(map, this.requestVersion, index);
                            index++;
                        } while (countR - (PAGENUM * index) > 0);
                    }
                    if (countP > 0) {
                        do {
                            // Friend pages follow the same rule with countP, starting again from
                            // page 0.
                            requestPatients(map, this.requestVersion, i);
                            i++;
                        } while (countP - (PAGENUM * i) > 0);
                    }
                    // removeMessage hands its result to a callback. Any exception it throws is
                    // caught here so the loaded flag and the success broadcast still follow.
                    try {
                        removeMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (updatePatients) {
                        new PatientNearDataRequest(this.appContext, null).requestData(this.patientDatabase.queryPatients(this.appContext.getActiveUser().getSn()));
                    }
                    // Stored before the list broadcast, so anything handling
                    // BROADCAST_ACTION_PATIENTS_LIST already sees friends marked as loaded for
                    // this user.
                    this.preferences.setLoadedFriends(this.appContext.getActiveUser().getSn(), true);
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST, null);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                    UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST_ERROR, null);
                }
            }
        }
        // Reached on every normal return, including when the sync was skipped, so later work
        // events run again.
        this.refreshEnabled = true;
    }

    /**
     * This and the other schema helpers log an SQLException and return false instead of throwing;
     * onDatabaseUpgrade uses that result to decide whether to advance the version.
     */
    private boolean createCopyTable(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.getCopyTableSql());
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    /**
     * The reply goes to ConfigCallback, which updates the RongCloud settings and broadcasts a tab
     * refresh.
     */
    private void requestConfig() {
        NetClientProvider.getClient(this.appContext).requestJsonDataNew(MessageApiUrls.MESSAGE_GET_CONFIG, null, true, new ConfigCallback(this));
    }

    /**
     * Fetches one patient-list page with this.version and applies it. Afterwards it sets the
     * first-in-doctor flag for the active user if the flag was not already set.
     */
    private void requestPatients(HashMap<String, String> paramap, int version, int page) {
        handlePatientsResponse(DataSync.getRelatedData(this.appContext, MessageApiUrls.GET_PATIENT_LIST, buildParams(paramap, this.version, page)));
        if (!AppSettings.getInstance(this.appContext).getFirstInDoctor(this.appContext.getActiveUser().getSn())) {
            AppSettings.getInstance(this.appContext).setFirstInDoctor(this.appContext.getActiveUser().getSn(), true);
        }
    }

    private boolean upgradeNewDataColumn(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.addNewDataColumn());
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    /**
     * Fetches one patient-request page with this.requestVersion. Both page kinds are applied by
     * the same handlePatientsResponse.
     */
    private void requestPatientRequests(HashMap<String, String> paramap, int version, int page) {
        handlePatientsResponse(DataSync.getRelatedData(this.appContext, MessageApiUrls.GET_PATIENT_REQUEST_LIST, buildParams(paramap, this.requestVersion, page)));
    }

    private boolean upgradeVersionColumn(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.addVersionColumn());
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    /**
     * Runs the four statements in order and stops at the first SQLException, returning false.
     * Statements that already ran stay applied.
     */
    private boolean rebuildTable(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.reNameTable());
            db.execSQL(ModelPatient.reCreateTable());
            db.execSQL(ModelPatient.copyTable());
            db.execSQL(ModelPatient.dropTable());
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    private boolean upgradeMobileColumn(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.addMobileColumn());
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    /**
     * Always builds the singleton from the application context, so the receiver it registers is
     * not tied to an activity.
     */
    public static DoctorMessageModule getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DoctorMessageModule(context.getApplicationContext());
        }
        return sSingleton;
    }

    public void connectRongCloud(String token) {
        Logger.i("DoctorMessageMod", "===连接融云===");
    }

    /**
     * Maps the route codes added in getUriMatchers to table names; any other code goes to
     * BaseModule.
     */
    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_DOCTOR_PATIENT /*17000*/:
                return "patients_table";
            case CODE_DOCTOR_PATIENT_BACKUP /*17001*/:
                return "patients_backup_table";
            default:
                return super.getDBTableName(code);
        }
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        ArrayList<ActivityRoute> arrayList = super.getUriMatchers();
        // getDBTableName has no case for code 16000, so its table name comes from the base class.
        arrayList.add(new ActivityRoute("doctor_message", 16000));
        arrayList.add(new ActivityRoute("patients_table", CODE_DOCTOR_PATIENT));
        arrayList.add(new ActivityRoute("patients_backup_table", CODE_DOCTOR_PATIENT_BACKUP));
        return arrayList;
    }

    /**
     * Ignores every broadcast when no user is logged in. On doctor login it re-enables refresh,
     * arms pendingPatientRefresh, queues work 16001 for the user and requests the messaging
     * config.
     */
    @Override
    public void onActionReceive(int action, Bundle extras) {
        AppContext applicationContext = (AppContext) getContext().getApplicationContext();
        if (applicationContext.getActiveUser() != null) {
            switch (action) {
                case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_LOGIN:
                    Logger.e(getClass().getName(), "--------->接收到登录广播");
                    this.refreshEnabled = true;
                    this.pendingPatientRefresh = true;
                    // 16001 comes back through onDoWorker as a sync without the near-data request.
                    // That request comes later from pendingPatientRefresh once patients arrive.
                    SyncEvents.sendWorkEvent(applicationContext, 16001, applicationContext.getActiveUser().getSn(), null);
                    requestConfig();
                    return;
                case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_RONG_CONNECT:
                    Logger.e(getClass().getName(), "--------->接收到请求列表");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only logs whether patients need uploading for a logged-in user; no state changes.
     */
    @Override
    public void onAfterAppInit(AppContext appContext) {
        User user = appContext.getActiveUser();
        if (user != null) {
            if (!user.isTemp()) {
            }
            Logger.d("DoctorMessageMod", "onAfterAppInit needUpload:" + AppSettings.getInstance(appContext.getBaseContext()).needUploadPatients());
        }
    }

    @Override
    public void onAppInit(AppContext appContext) {
    }

    /**
     * Creates the patient table, then runs the copy-table and mobile-column steps. Failures in
     * those two steps are logged but do not change the result; only a failed create statement
     * returns false.
     */
    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        boolean ret = true;
        try {
            db.execSQL(ModelPatient.getCreateSql());
            Logger.d("DoctorMessageMod", " create friend table ------> " + ModelPatient.getCreateSql());
            createCopyTable(db);
            upgradeMobileColumn(db);
        } catch (SQLException e) {
            ret = false;
            Logger.printThrowable(e);
        }
        return ret;
    }

    /**
     * Applies steps in order from oldVersion, and each step adds one only on success. For example,
     * from 3 it adds the version column, rebuilds the table and adds the mobile column to reach 6.
     * After a failed step, no later step matches, so the result is false unless oldVersion ends
     * equal to newVersion.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean ret = true;
        if (oldVersion == 1 && createCopyTable(db)) {
            oldVersion++;
        }
        if (oldVersion == 2 && upgradeNewDataColumn(db)) {
            oldVersion++;
        }
        if (oldVersion == 3 && upgradeVersionColumn(db)) {
            oldVersion++;
        }
        if (oldVersion == 4 && rebuildTable(db)) {
            oldVersion++;
        }
        if (oldVersion == 5 && upgradeMobileColumn(db)) {
            oldVersion++;
        }
        if (oldVersion != newVersion) {
            return false;
        }
        return ret;
    }

    /**
     * Logs the thread and returns true for sync type 1, false for any other type.
     */
    @Override
    public boolean onDoSync(int type, String userid, boolean checkTime, boolean important) {
        Logger.d("DoctorMessageMod", "onDoSync thread:" + Thread.currentThread().getName());
        boolean rel = false;
        switch (type) {
            case 1:
                return true;
            default:
                return rel;
        }
    }

    /**
     * Work 16001 runs a sync; 16002 runs a sync followed by a near-data request for all stored
     * patients. Both are skipped while refreshEnabled is false, but still return true. Any other
     * code returns false.
     */
    @Override
    public boolean onDoWorker(int work, String userID, Bundle extras) {
        boolean rel = true;
        Logger.d("DoctorMessageMod", "onDoWorker thread:" + Thread.currentThread().getName());
        switch (work) {
            case 16001:
                if (this.refreshEnabled) {
                    refresh();
                    break;
                }
                break;
            case 16002:
                if (this.refreshEnabled) {
                    syncMessages(true);
                    break;
                }
                break;
            default:
                return false;
        }
        return rel;
    }

    /**
     * A push whose action is REFRESH_LIST, in any letter case, queues work 16001 for the active
     * user. Every message then also goes to the base class.
     */
    @Override
    public boolean onReceiveMessage(Context context, String action, JSONObject data) {
        if ("REFRESH_LIST".equalsIgnoreCase(data.optString("action"))) {
            User user = this.appContext.getActiveUser();
            if (user != null) {
                SyncEvents.sendWorkEvent(this.appContext, 16001, user.getSn(), null);
            }
        }
        return super.onReceiveMessage(context, action, data);
    }

    /**
     * Runs only when RongIMClient returns an instance; the conversation list arrives in
     * ConversationListCallback.
     */
    public void removeMessage() {
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().getConversationList(new ConversationListCallback(this));
        }
    }
}
