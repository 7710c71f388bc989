/*
 * Push-message module created once as a shared instance and registered with BaseModule under the
 * name "DoctorInformation". While the app runs in the background, each message becomes a system
 * notification. In the foreground, the message's "action" string is checked against two prefixes.
 * One prefix opens a category screen, the other an article screen, each through InfoActivityRouter
 * after AppSettings flags are updated.
 */
package com.mirelor.doctor.information;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

/**
 * DESC：推送
 * <p></p>
 */
public class DoctorInfoPushModule extends BaseModule {

    private final static String TAG = "DocInfoMod";

    private static final int DB_VER = 0;

    /**
     * Neither prefix is a prefix of the other ("TL:" versus "TLD:"), so the order of the checks
     * below does not change which branch matches.
     */
    private final static String PUSH_ACTION_KL = "TL:";
    private final static String PUSH_ACTION_KL_INFO = "TLD:";

    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static DoctorInfoPushModule sSingleton = new DoctorInfoPushModule();

    /**
     * 构造函数
     */
    private DoctorInfoPushModule() {
        super("DoctorInformation", DB_VER);
    }

    /**
     * 返回该类的实例
     *
     * @return DoctorInfoPushModule
     */
    public static DoctorInfoPushModule getInstance() {
        return sSingleton;
    }

    /**
     * 收到推送的处理
     *
     * @param context 上下文
     * @param type    类型
     * @param content 推送的内容
     * @return 是否已处理
     */
    @Override
    public boolean onReceiveMessage(Context context, String type, JSONObject content) {
        // In the background the notification is sent and the method falls through to return false.
        if (AppManager.getAppManager().isRunBackground()) {
            Log.i(TAG, "background:" + content);
            PushNotifier.sendNotification(context, 21000, content);
        } else {

            Log.i(TAG, "forground:" + content);
            String action = content.optString("action");

            // optString gives an empty string when "action" is absent, so a missing action also
            // ends here with false.
            if (StringUtils.isEmpty(action)) {
                return false;
            }
            if (action.startsWith(PUSH_ACTION_KL)) {
                // replaceFirst takes a regex, but "TL:" has no special characters, so this strips
                // the leading prefix. For example, "TL:7" becomes "7".
                String id = action.replaceFirst(PUSH_ACTION_KL, "");
                ArticleModel bean = new ArticleModel();
                bean.setId(id);
                bean.setName(context.getResources().getString(R.string.doc_doc_info));
                AppSettings settings = AppSettings.getInstance(context);
                // The new-count is decremented only when this category's new flag was still set. A
                // repeat push for the same category therefore does not lower the count twice.
                if (settings.getCurCateShowNewFlag(bean.getId())) {
                    settings.setCurCateShowNewFlag(bean.getId(), false);
                    settings.setShowNewNum(settings.getShowNewNum() - 1);
                }
                // The broadcast is sent whether or not the flag was cleared above.
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_INFOKNOW_NEW, null);
                Bundle b = new Bundle();
                b.putParcelable("bean", bean);
                InfoActivityRouter.getInstance(context).showActivity(21001, b);
                return true;
            } else if (action.startsWith(PUSH_ACTION_KL_INFO)) {
                // replace removes every occurrence of the prefix, not only the leading one. For
                // example, "TLD:15" becomes "15".
                String id = action.replace(PUSH_ACTION_KL_INFO, "");
                Article bean = new Article();
                bean.setId(id);
                User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
                // The read mark is stored per user sn, and only when there is an active, activated
                // user.
                if (activeUser != null && activeUser.isActived()) {
                    AppSettings.getInstance(context).setDocArticleIsRead(bean.getId(), activeUser.getSn(), true);
                }
                Bundle b = new Bundle();
                b.putParcelable("bean", bean);
                InfoActivityRouter.getInstance(context).showActivity(21002, b);
            }
        }
        // The article branch also ends here, so it returns false even after opening its screen;
        // only the category branch returns true.
        return false;
    }
}
