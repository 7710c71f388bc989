/*
 * Routes pass-through push messages that arrive while the process is alive. dispatch parses the
 * JSON and raises a UI "show" broadcast when the matching setting allows. It then offers the
 * message to each registered module until one claims it. Next it either jumps straight to the
 * action's screen in the foreground or posts a notification through PushNotifier in the
 * background. In the background, a SYNC message for the active user also fires a sync event. One
 * instance is kept per process, built from the application context.
 */
package com.mirelor.common.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分发器，用于分发指定渠道类型的消息，这些消息需要调取相应的接收Action处理
 */
public class PushDispatcher {

    private static final String TAG = "PushReceiver";

    private static PushDispatcher sSingletone = null;

    private Context mContext;

    /**
     * Captured once when the singleton is built, so it does not follow later user switches.
     */
    private String mSn;

    private AppContext mAppContext;

    private PushDispatcher(Context ctx) {
        mContext = ctx;
        mAppContext = (AppContext) mContext.getApplicationContext();
        mSn = mAppContext.getActiveUser() != null ? mAppContext.getActiveUser().getSn() : null;
    }

    /**
     * Only acts when the stored boolean under the show key is true; it then stores "<sn>_<show>"
     * as true (e.g. "S1_X" for user S1 and show X) and broadcasts the key. Exceptions, such as no
     * active user, are written to the SD log and swallowed.
     */
    private void showBroadcast(String show) {
        if (TextUtils.isEmpty(show)) {
            NetworkUtils.writeToSd("97 : show = EMPTY");
            return;
        }
        try {
            boolean isShow = AppSettings.getInstance(mContext).getBooleanValue(show);
            if (!isShow)
                return;
            AppSettings.getInstance(mContext).saveBooleanValue(mAppContext.getActiveUser().getSn() + "_" + show, true);
            Bundle args = new Bundle();
            args.putString("show", show);
            UIBroadcastReceiver.sendBroadcast(mContext, UIBroadcastReceiver.BROADCAST_ACTION_ACTION_SHOW, args);
        } catch (Exception ex) {
            NetworkUtils.writeToSd("109 : show = "+show);
            Logger.printThrowable(ex);
        }

    }

    /**
     * 取分发器单例
     *
     * @param ctx 应用程序上下文
     * @return PushDispatcher 分发器单例
     */
    public static PushDispatcher getInstance(Context ctx) {
        // Only the first caller's context is used; later calls ignore their ctx argument.
        if (sSingletone == null) {
            synchronized (PushDispatcher.class) {
                if (sSingletone == null) {
                    sSingletone = new PushDispatcher(ctx.getApplicationContext());
                }
            }
        }
        return sSingletone;
    }

    /**
     * 消息分发器，用于分发指定渠道类型的消息，这些消息需要调取相应的接收Action处理。
     *
     * @param msg 接收消息内容
     */
    public void dispatch(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {

                JSONObject js = new JSONObject(msg);

                String modname = js.optString("mirelor.noti.modname");
                AppContext ctx = (AppContext) mContext.getApplicationContext();
                if (mContext == null) {
                    return;
                }
                int push_id = js.optInt("push_id");

                // The show broadcast runs before module dispatch and whether or not the app is in
                // the foreground.
                showBroadcast(js.optString("show"));

                // Sampled before modules run, so this one value decides both the jump-or-notify
                // choice and the SYNC handling below.
                boolean hasBackground = AppManager.getAppManager().isRunBackground();

                Iterator<BaseModule> iterator = ctx.getMods().iterator();

                // 依次交给各模块处理，直到有模块处理了该消息
                while (iterator.hasNext()) {
                    BaseModule bm = iterator.next();
                    if (bm.onReceiveMessage(mContext, modname, js))
                        break;
                }


                // In the foreground the screen opens at once and only push_id values above zero
                // are reported; a missing id reads as 0 and is skipped.
                if (!hasBackground) {
                    ActionJumper.jumpActivity(js.optString("action"), mContext);
                    if (push_id > 0) {
                        new UploadMessageTask(ctx, push_id).execute();
                    }
                } else {
                    // In the background reporting is left to NotificationClickReceiver, which
                    // uploads when the notification is tapped.
                    PushNotifier.sendNotification(mContext, 0, js);
                }

                if (hasBackground && js != null && "SYNC".equals(js.optString("action"))) {
                    String sn = js.optString("sn");
                    User u = ctx.getActiveUser();
                    // The sync event fires only when the message's sn is non-empty and equals the
                    // active user's sn.
                    if (u != null && !StringUtils.isEmpty(sn) && sn.equals(u.getSn())) {
                        SyncEvents.sendSyncEvent(mContext, 5011, u.getSn(), true, false);
                    }
                }
            }

        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

    }
}
