/*
 * Runs friend and patient actions (apply, refuse, delete) against the server and then mirrors the
 * result locally. execute builds a request, stores its tag in requestTag for cancel, and sends it
 * with a PatientFriendActionCallback. executeRefuseRecommand sends a refusal with a
 * FriendActionCallback. On a -200 reply those callbacks call handlePatientAction or
 * handleFriendAction, which update or delete the local record, clear a disk cache entry, report
 * through the handler and broadcast that the friend request count changed. The handler and dialog
 * may be null and are checked before use.
 */
package com.mirelor.message.friendrequest;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

public class FriendActionExecutor {
    /**
     * Package-visible so the callbacks in this package can dismiss the dialog, post to the handler
     * and show toasts.
     */
    LoadingDialog dialog;
    Handler handler;
    Context context;
    AppContext appContext;
    private FriendManager messageDb;
    private PatientManager patientDb;
    /**
     * Tag of the last request built by execute. It is null until then, and in that case cancel
     * does nothing.
     */
    private String requestTag;

    public FriendActionExecutor(Context context, Handler handler, LoadingDialog dialog) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        messageDb = FriendManager.getInstance(context);
        patientDb = PatientManager.getInstance(context.getApplicationContext());
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Applies a confirmed server action to the local patient store. Example: ACTION_APPLY clears
     * extra and updates the row. If updatePatient reports more than 0, the handler gets a message
     * whose what is the action id and whose obj is the patient. The request-count broadcast is
     * sent whether or not the database call succeeded.
     */
    void handlePatientAction(MessageAction action, ModelPatient item) {
        boolean result = false;
        switch (action) {
            case ACTION_APPLY:
                item.setExtra(null);


                long updateResult = patientDb.updatePatient(item);
                if (updateResult > 0)
                    result = true;
                if (result) {
                    if (handler != null) {
                        handler.obtainMessage(action.getActionId(), item).sendToTarget();
                    }
                }
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST_NUM, null);
                if (dialog != null) {
                    dialog.dismiss();

                }
                break;
            case ACTION_REFUSE:
            case ACTION_DELETE:
                // Refuse and delete share this branch. After a successful delete, the cache entry
                // keyed by the user's sn, the did and "doc" is overwritten with an empty string.
                long deleteResult = patientDb.deletePatient(item);
                if (deleteResult > 0)
                    result = true;
                if (result) {
                    DiskCacheManager.getInstance(appContext).writeCacheString("", appContext.getActiveUser().getSn()
                            + item.getDid() + "doc");
                    if (handler != null) {
                        handler.obtainMessage(action.getActionId(), item).sendToTarget();
                    }
                }
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST_NUM, null);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as handlePatientAction, but for a ModelFriend. Apply turns the entry into a FRIEND
     * with no extra and updates it; refuse and delete remove it.
     */
    void handleFriendAction(MessageAction action, ModelFriend item) {
        boolean result = false;
        switch (action) {
            case ACTION_APPLY:
                item.setFriendType(FriendType.FRIEND);

                if (item.isDoctor()) {
                    item.setDoctor(true);
                }

                item.setExtra(null);

                long updateResult = messageDb.updateFriend(item);
                if (updateResult > 0)
                    result = true;
                if (result) {
                    if (handler != null) {
                        handler.obtainMessage(action.getActionId(), item).sendToTarget();
                    }
                }
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST_NUM, null);
                if (dialog != null) {
                    dialog.dismiss();

                }
                break;
            case ACTION_REFUSE:
            case ACTION_DELETE:
                long deleteResult = messageDb.deleteFriend(item);
                if (deleteResult > 0)
                    result = true;
                if (result) {
                    // The friend cache key is the user's sn followed by the did, without the "doc"
                    // suffix used for patients.
                    DiskCacheManager.getInstance(appContext).writeCacheString("", appContext.getActiveUser().getSn()
                            + item.getDid());
                    if (handler != null) {
                        handler.obtainMessage(action.getActionId(), item).sendToTarget();
                    }
                }
                if(item != null) {
                    UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST_NUM, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消正在进行的执行器
     */
    public void cancel() {
        if (!TextUtils.isEmpty(requestTag)) {
            NetClientProvider.getClient(appContext).cancelRequest(requestTag);
        }
    }

    /**
     * 执行同意或拒绝
     *
     * @param action 动作
     * @param did    好友ID
     */
    public void execute(String action, String did) {
        // Maps the action name to a MessageAction. The switch below turns it into the server's
        // request value: ACTION_APPLY gives 1 and ACTION_REFUSE gives 2. ACTION_DELETE keeps 0 and
        // switches the tag to DISAGREE_MY_FRIEND.
        MessageAction code = MessageAction.getActionByName(action);

        User user = appContext.getActiveUser();
        // With no active user, sn stays null and is passed on to the local query and to the mysn
        // parameter.
        String sn = null;
        if (user != null)
            sn = user.getSn();
        ModelDataBase item = null;
        int request = 0;
        int version = 0;
        // SOLVE_REQUEST is the default endpoint, used for apply and refuse.
        requestTag = MessageApiUrls.SOLVE_REQUEST;
        switch (code) {
            case ACTION_REFUSE:
                request = 2;
                break;
            case ACTION_APPLY:
                request = 1;
                break;
            case ACTION_DELETE:
                requestTag = MessageApiUrls.DISAGREE_MY_FRIEND;
                break;
            default:
                break;
        }
        // 条件恒成立，始终按患者处理
        if ("doctor".equals("doctor")) {
            // A delete goes to DISAGREE_PATIENT (as in PatientActionRequest); version stays 0.
            item = patientDb.queryPatient(sn, did);
            if (request == 0) requestTag = MessageApiUrls.DISAGREE_PATIENT;
        } else {
            item = messageDb.queryFriend(sn, did);

            ModelFriend friend = (ModelFriend) item;
            if (friend != null) {
                if (friend.isDoctor() && request == 0) {
                    requestTag = MessageApiUrls.DISAGREE_PATIENT;
                } else
                    version = friend.getVersion();
            }
        }

        // A did with no local record sends no request, so no callback runs for it.
        if (item != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fusn", item.getDid());
            // Delete requests carry only fusn. Example: ACTION_APPLY for a patient sends fusn set
            // to its did, mysn set to sn, request "1" and version "0" to SOLVE_REQUEST.
            if (request > 0) {
                params.put("mysn", sn);
                params.put("request", String.valueOf(request));
                params.put("version", String.valueOf(version));
            }
            // The callback receives the local record and the action, so a -200 reply updates that
            // same record.
            NetClientProvider.getClient(appContext).requestJsonDataNew(requestTag, params, true, new PatientFriendActionCallback(this, item, code));
        }
    }

    /**
     * Asks the server to refuse a recommended friend, with master_id set to the did and an empty
     * reason. The local friend is looked up first and may be null; FriendActionCallback passes it
     * to handleFriendAction on success. requestTag is not changed, so cancel targets whatever tag
     * execute last stored.
     */
    public void executeRefuseRecommand(String action, String did) {
        MessageAction code = MessageAction.getActionByName(action);

        User user = appContext.getActiveUser();
        String sn = null;
        if (user != null)
            sn = user.getSn();
        ModelFriend item = messageDb.queryFriend(sn, did);
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", did);
        params.put("reason", "");
        NetClientProvider.getClient(appContext).requestJsonDataNew(MessageApiUrls.REFUSE_RECOMMAND_FRIEND, params, true, new FriendActionCallback(this, code, item));
    }
}
