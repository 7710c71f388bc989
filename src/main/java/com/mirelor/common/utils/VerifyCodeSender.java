/*
 * Requests an SMS or voice verification code for a mobile number. sendSMSCode and sendVoiceCode
 * fix the type and delegate to sendCode. sendCode packs type, mobile and flag into a JSON cdata
 * string, adds a timestamp in seconds, signs both with a nested MD5 and posts them to the
 * mobile-code endpoint. The outcome reaches the caller only through the given callback.
 */
package com.mirelor.common.utils;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>验证码发送器</p>
 **/
public class VerifyCodeSender {

    /** 短信验证码 */
    public final static int SEND_SMS = 1;
    /** 语音验证码 */
    public final static int SEND_VOICE = 2;

    /**
     * <p>发送验证码方法</p>
     *
     * 注意：只接收使用字符串方式表示的消息类型。例如：<code>bind</code>。
     *
     * @param context 上下文对象
     * @param type 验证码类型
     * @param flag 消息类型
     * @param mobile 接收手机
     * @param callback 结果回调
     */
    public static void sendCode(Context context, int type, String flag,String mobile, DataCallback<JSONObject> callback) {

        Map<String, String> params = new HashMap<>();

        AppContext appContext = (AppContext)context.getApplicationContext();
        // Seconds since the epoch. The same string is both sent and signed, so the server can
        // check the two against each other.
        String ctime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("ctime",ctime);

        JSONObject cd = new JSONObject();
        try {
            cd.put("nt",type);
            cd.put("mobile",mobile);
            cd.put("flag",flag);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

        // Only the "bind" flag adds the active user's access token. A null flag throws
        // NullPointerException here.
        if (flag.equals("bind")) {
            User user = appContext.getActiveUser();
            params.put("token",user.getAccessToken());
        }

        params.put("cdata",cd.toString());
        // csign is MD5 of MD5(ctime + cdata + "null") followed by a fixed suffix. It covers the
        // exact cdata string put in params, so cdata must not change after this point.
        String key = StringUtils.MD5(StringUtils.MD5(ctime + cd.toString() + "null") + "SIGN_SECRET_PLACEHOLDER");
        params.put("csign",key);

        NetClientProvider.getClient(context).requestJsonData(ApiPaths.sendMobileCodeV3,params,callback);
    }

    /**
     * <p>发送短信验证码</p>
     *
     * @param context 上下文对象
     * @param flag 消息类型
     * @param mobile 接收手机
     * @param callback 结果回调
     */
    public static void sendSMSCode(Context context, String flag,String mobile, DataCallback<JSONObject> callback) {
        sendCode(context,SEND_SMS,flag,mobile,callback);
    }

    /**
     * <p>发送语音验证码</p>
     *
     * @param context 上下文对象
     * @param flag 消息类型
     * @param mobile 接收手机
     * @param callback 结果回调
     */
    public static void sendVoiceCode(Context context, String flag,String mobile, DataCallback<JSONObject> callback) {
        sendCode(context,SEND_VOICE,flag,mobile,callback);
    }
}
