/*
 * Singleton module for the doctor account: it names its database tables and URI match codes, and
 * builds or upgrades its schema step by step to version 5. It handles the KICK and DOCTOR_AUTH
 * push messages and runs a token check when worker code 2 arrives. The token check and the refresh
 * post signed requests and pass the replies to TokenCheckCallback and RefreshTokenCallback. Those
 * callbacks reach back into this module through refreshToken, accountDb and getContext.
 */
package com.mirelor.doctor.account;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAdvisoryInfo;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ApiPaths;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生账户模块
 */
public class DoctorAccountModule extends BaseModule {

    /**
     * Value of the "action" field in a push message that asks for the current login to be signed
     * out.
     */
    private static final String ACTION_KICK = "KICK";

    /**
     * Each code pairs a route added in getUriMatchers with a table name returned by
     * getDBTableName.
     */
    private static final int CODE_USER = 18000;

    private static final int CODE_AUTHENTICATION = 18001;
    private static final int CODE_INTRODUCTION =18002;
    private static final int CODE_SAFE_INFO = 18003;
    private static final int CODE_DOC_ADVISORY_INFO = 18004;
    private static final int CODE_PIC_INFO = 18005;
    private static final int CODE_USERINFO = 18006;

    private static final String TAG = "AccountMod";

    /**
     * Must match the version that onDatabaseUpgrade reaches after its last step, or the upgrade
     * throws.
     */
    private final static int DB_VER = 5;

    /**
     * Package-visible so that RefreshTokenCallback can save the updated user.
     */
    DoctorAccountDao accountDb ;
    private static DoctorAccountModule sSingleton;


    private DoctorAccountModule(Context appContext) {
        super(appContext, "DoctorAccount", DB_VER);
        accountDb = DoctorAccountDao.getInstance(getContext());
    }

    /**
     * Created lazily on first call; only the application context is kept, so the singleton does
     * not hold a caller's activity.
     */
    public static DoctorAccountModule getInstance(Context context) {

        if (sSingleton == null) {

            sSingleton = new DoctorAccountModule(context.getApplicationContext());

        }

        return sSingleton;
    }


    @Override
    public void onAppInit(AppContext ac){
        // Copies the stored active user into the application context when the app starts.
        if (accountDb.getInstance(ac) != null)
        ac.setActiveUser(accountDb.getInstance(ac).getActiveUser());
    }

    @Override
    public String getDBTableName(int match) {

        // Codes this module does not know are passed to the base class.
        switch (match) {
            case CODE_USER:
                return "users";
            case CODE_AUTHENTICATION:
                return "DNU_doctor_authen_table";
            case CODE_INTRODUCTION:
                return "DNU_doctor_introduction_table";
            case CODE_SAFE_INFO:
                return "safe_info";
            case CODE_DOC_ADVISORY_INFO:
                return "doc_advisory_info";
            case CODE_PIC_INFO:
                return "pic_info";
            case CODE_USERINFO:
                return "user_info";
        }
        return super.getDBTableName(match);
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {

        ArrayList<ActivityRoute> list = super.getUriMatchers();


        list.add(new ActivityRoute("user", CODE_USER));
        list.add(new ActivityRoute("DNU_doctor_authen_table",CODE_AUTHENTICATION));
        list.add(new ActivityRoute("safe_info",CODE_SAFE_INFO));
        list.add(new ActivityRoute("DNU_doctor_introduction_table",CODE_INTRODUCTION));
        list.add(new ActivityRoute("doc_advisory_info",CODE_DOC_ADVISORY_INFO));
        list.add(new ActivityRoute("doc_advisory_info",CODE_DOC_ADVISORY_INFO));
        list.add(new ActivityRoute("pic_info",CODE_PIC_INFO));
        list.add(new ActivityRoute("user_info",CODE_USERINFO));
        return list;
    }



    @Override
    public ActivityNavigator getRouter(Context context) {
        return DoctorAccountActivityRegistry.getInstance(context);
    }


    /**
     * A fresh database runs the same steps, in the same order, as an upgrade from version 1, so
     * new and upgraded installs end with the same schema. Each column addition comes after the
     * create of the table it alters. Any SQLException is logged and the method returns false.
     */
    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {

        try {
            db.execSQL(User.getCreateSql());
            db.execSQL(DoctorAuthenticationInfoBean.getCreateSql());
            db.execSQL(DoctorIntroductionInfoBean.getCreateSql());
            db.execSQL(SafeInfo.getCreateSQL());
            createAdvisoryTable(db);
            addLoginTimeColumn(db);
            createTables(db);
            addWxNickHeadColumns(db);
            return true;
        } catch (SQLException ex) {
            Log.d(TAG, "Create sql error!");
            Logger.printThrowable(ex);
        }
        return false;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps fall through one after another. For example, oldVersion 2 runs
        // addLoginTimeColumn (to 3), createTables (to 4) and addWxNickHeadColumns (to 5), which
        // matches a newVersion of 5.
        int version = oldVersion;

        if (version == 1) {
            createAdvisoryTable(db);
            version++;
        }

        if (version == 2) {
            addLoginTimeColumn(db);
            version++;
        }

        if (version == 3) {
            createTables(db);
            version++;
        }
        if (version == 4) {
            addWxNickHeadColumns(db);
            version++;
        }

        // Any target this chain cannot reach, such as a downgrade, ends in an exception instead of
        // a half-built schema.
        if (version != newVersion) {
            throw new IllegalStateException("error upgrading the database to version "
                    + newVersion);
        }

        return true;
    }

    private void createAdvisoryTable(SQLiteDatabase db) {
        db.execSQL(DoctorAdvisoryInfo.getCreateSql());
    }

    private void addWxNickHeadColumns(SQLiteDatabase db) {
        db.execSQL(SafeInfo.addBoundWXSql());
        db.execSQL(SafeInfo.addNickNameSql());
        db.execSQL(SafeInfo.addHeadImgSql());
    }

    private void  addLoginTimeColumn(SQLiteDatabase db){
        db.execSQL(User.addLoginTimeColumn());
    }

    /**
     * The user info table is created first and then widened with ALTER statements, so its final
     * columns depend on both steps.
     */
    private void createTables(SQLiteDatabase db){
        db.execSQL(PicBeanInfo.getCreateSql());
        db.execSQL(UserInfo.getCreateSql());
        addUserInfoColumns(db);
    }

    private void addUserInfoColumns(SQLiteDatabase db){
        db.execSQL(UserInfo.addTreatColumn());
        db.execSQL(UserInfo.addHospitalColumn());
        db.execSQL(UserInfo.addHealthColumn());
        db.execSQL(UserInfo.addCityColumn());
        db.execSQL(UserInfo.addGeneticColumn());
    }

    @Override
    public boolean onReceiveMessage(Context context, String channelId, JSONObject msg) {

        // A KICK message needs a non-empty sn and an active user. In the foreground it broadcasts
        // login-other, posts the push save if there is a push_id, and returns true. In the
        // background it shows notification 3000 and then falls through to the base class.
        String action = msg.optString("action");

        if (ACTION_KICK.equals(action)) {

            boolean background = AppManager.getAppManager().isRunBackground();


            String serialNumber = msg.optString("sn");

            if (!StringUtils.isEmpty(serialNumber)) {

                // 踢出用户
                AppContext ac = (AppContext) getContext();
                User user = ac.getActiveUser();

                if (user != null) {

                    if (!background) {

                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);

                        String push_id = msg.optString("push_id");
                        if (!StringUtils.isEmpty(push_id)) {
                            ApiClient client = ApiClient.getInstance(getContext());
                            RequestParams params = new RequestParams();
                            params.put("sn", user.getSn());
                            params.put("push_id", push_id);
                            params.put("class", "2");
                            // The push save is posted on its own thread, so the caller does not
                            // wait on the network.
                            PushSaveThread pushSaveCallback = new PushSaveThread(this, client, params);
                            pushSaveCallback.start();
                        }

                        return true;
                    }

                    PushNotifier.sendNotification(context, 3000, msg);
                }

            }
        } else if ("DOCTOR_AUTH".equals(action)) {
            // Marks the active user's doctor confirmation; this branch expects an active user to
            // exist.
            AppContext ac = (AppContext) context.getApplicationContext();
            DoctorAccountDao accountDao = DoctorAccountDao.getInstance(context);
            accountDao.doctorConfirmation(ac.getActiveUser().getSn());
            return true;
        }

        return super.onReceiveMessage(context, channelId, msg);
    }

    /**
     * 执行工作任务
     *
     * @param workCode 工作代码
     * @param params   参数
     * @param bundle   复杂传递的参数
     */
    @Override
    public boolean onDoWorker(int workCode, String params, Bundle bundle) {
        // Worker code 2 checks the active user's token; every code is still passed on to the base
        // class afterwards.
        switch (workCode) {
            case 2:
                AppContext ac = (AppContext) getContext().getApplicationContext();
                User user = ac.getActiveUser();
                if (user != null) {
                    checkToken(user);
                }
                break;
        }
        return super.onDoWorker(workCode, params, bundle);
    }

    /**
     * 检测当前用户token是否过期
     */
    private void checkToken(User user) {

        // Temporary users have no token to check.
        if (user.isTemp())
            return;

        RequestParams params = new RequestParams();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = user.getAccessToken();
        // The signature is MD5(MD5(ctime + token) + a fixed key), with ctime in whole seconds, so
        // it must be computed from exactly the ctime and token sent.
        String checkSign = StringUtils.MD5(ctime + token);

        params.put("ctime", ctime);
        params.put("token", token);
        params.put("csign", StringUtils.MD5(checkSign + "YOUR_CSIGN_KEY"));

        ApiClient client = ApiClient.getInstance(getContext());

        try {
            // postJSONObject returns the reply, and ResponseHandler then calls
            // TokenCheckCallback's success or error. A failed request is only logged, with no
            // callback.
            JSONObject res = client.postJSONObject(ApiPaths.USER_CHECK_TOKEN, params);
            Log.d(getClass().getName(), "检测token是否过期 ---> " + res);
            ResponseHandler.requestComplete(res, new TokenCheckCallback(this, user));
        } catch (AppException e) {
            Logger.printThrowable(e);
        }

    }

    /**
     * 刷新用户登录Token
     *
     * @param user
     */
    void refreshToken(User user) {
        // Called by TokenCheckCallback for any check error other than -206. The refresh token goes
        // in the cdata JSON, and csign is MD5(MD5(ctime + cdata + token) + the fixed key).
        RequestParams params = new RequestParams();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = user.getAccessToken();
        String strSign = "";

        params.put("ctime", ctime);
        params.put("token", token);

        JSONObject cdata = new JSONObject();

        try {
            // If this put fails, the error is only logged and cdata is sent without the refresh
            // field.
            cdata.put("refresh", user.getRefreshToken());
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

        // 加密数据
        String condStr = cdata.toString();
        params.put("cdata", condStr);

        strSign = StringUtils.MD5(ctime + condStr + token);

        strSign = StringUtils.MD5(strSign + "YOUR_CSIGN_KEY");

        params.put("csign", strSign);

        ApiClient client = ApiClient.getInstance(getContext());

        JSONObject res = null;

        try {
            res = client.postJSONObject(ApiPaths.USER_REFRESH_TOKEN, params);
            // RefreshTokenCallback saves the new refresh token on success, or broadcasts that the
            // token is invalid on error.
            ResponseHandler.requestComplete(res, new RefreshTokenCallback(this, user));
        } catch (AppException e) {
            Logger.printThrowable(e);
        }
    }

}
