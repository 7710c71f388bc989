/*
 * Handles a tap on a push notification: it reads the JSON message from the "content" extra, picks
 * a screen, starts it, then reports the message as opened. When the app is running with at least
 * one Activity, the action prefix is resolved through ActionEnum, extras are built from the rest
 * of the action string, and the target starts with CLEAR_TOP. Otherwise the splash FlashActivity
 * is started instead. Both paths attach the raw message as "pushMessage" and then run
 * UploadMessageTask with the push_id.
 */
package com.mirelor.common.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.main.ui.FlashActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Builds screen extras from the action string by prefix; an action that matches no branch
     * yields an empty bundle.
     */
    private static Bundle buildExtras(String action, Context ctx, int push_id) {
        Bundle data = new Bundle();
        if (action.startsWith("APRICOT:")) {
            data.putString("url", ApiPaths.MIRELOR_APRICOT_URL);
            // replace removes every occurrence of the prefix text, not only the leading one.
            data.putString("xing_code", action.replace("APRICOT:", ""));
        } else if (action.startsWith("INFO:")) {
            data.putString("uid", action.replace("INFO:", ""));
        } else if (action.startsWith("URL:") || action.startsWith("url:")) {
            // Both spellings are stripped, so "url:" and "URL:" carry the same address.
            data.putString("url", action.replace("URL:", "").replace("url:", ""));
            data.putInt("title", R.string.app_name);
        } else if (action.startsWith("KLN:")) {
            // KLN : id & subject=xxxx
            String[] ner = action.split(":");
            // Example: "KLN:42&subject=Diet" splits into id "42" and subject "Diet", and the
            // article url gets aid=42. split(":") cuts at every colon, so text after a second
            // colon is dropped.
            if (ner.length >= 2) {
                String[] kln = ner[1].trim().split("&");

                TreasureBean bean = new TreasureBean();

                bean.setId(kln[0]);
                if (kln.length >= 2) {
                    String[] temp = kln[1].trim().split("=");
                    if (temp.length >= 2) {
                        bean.setSubject(temp[1]);
                    }
                }
                data.putParcelable("bean", bean);
                data.putString("from", "knowledge");
                // Persists a setting as a side effect of building extras, before the screen opens.
                AppSettings.getInstance(ctx).setHideTreasure(true);
                data.putString("url", String.format(ApiBase.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", bean.getId()));
            }
        } else if (action.startsWith("SHOP:")) {
            data.putString("url", action.replace("SHOP:", ""));
            data.putInt("title", R.string.app_name);
        } else if (action.equals("KL")) {
            data.putString("from", "shop");
        } else if (action.equals("HOME")) {
            // push_id -1 only arrives when the message holds it explicitly, because optInt yields
            // 0 for a missing key.
            if (push_id == -1) {
                data.putString("from", "doctor_confirmation");
            } else {
                data.putString("from", "home");
            }
        } else if (action.equals("REFRESH_LIST")) {
            // This branch uses the key "FROM" in upper case, unlike the "from" key used elsewhere,
            // so readers of this extra must use it.
            data.putString("FROM", "REFRESH_LIST");
        }
        return data;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            JSONObject msg = new JSONObject(intent.getStringExtra("content"));

            AppContext mAppContext = (AppContext) context.getApplicationContext();

            Intent i = new Intent();
            String pkg = context.getPackageName();

            int push_id = msg.optInt("push_id");

            if (mAppContext.isRunning() && AppManager.getAppManager().getActivityCount() > 0) {

                String action = msg.optString("action");

                // An empty action splits to [""], which resolves to ACTION_HOME.
                ActionEnum actionTarget = ActionEnum.getActionByName(action.split(":")[0]);
                Class tcls = actionTarget.getClazz();
                // Null targets, MainActivity and classes that are not Activities fall back to a
                // main screen; the branch as written picks DoctorMainActivity.
                if (tcls == null || tcls == MainActivity.class || !Activity.class.isAssignableFrom(tcls)) {
                    if ("doctor".equals("doctor"))
                        tcls = DoctorMainActivity.class;
                    else
                        tcls = MainActivity.class;
                }
                String cls = tcls.getName();

                i.putExtras(buildExtras(action, context, push_id));

                //先清空掉其他的activity
                i.setClassName(pkg, cls);
                // setFlags replaces any earlier flags, so NEW_TASK must be added after it with
                // addFlags; a receiver context needs NEW_TASK to start an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                String cls = FlashActivity.class.getName();
                // 跳转到闪屏activity
                i.setClassName(pkg, cls);
            }

            i.putExtra("pushMessage", msg.toString());
            i.putExtra("toWhichActivity", "UserClickMessageActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            new UploadMessageTask(context, push_id).execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
