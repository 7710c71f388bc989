/*
 * Handles the server reply to FriendActionExecutor.execute. On status -200 it first deletes each
 * notice of the active user whose name matches the record, then lets the executor update local
 * data. On -1108 or -1110 it posts a repeat message carrying the record. A network error shows a
 * toast and closes the dialog, and other statuses do nothing.
 */
package com.mirelor.message.friendrequest;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;

import org.json.JSONObject;

class PatientFriendActionCallback implements DataCallback<JSONObject> {
    final FriendActionExecutor owner;
    final ModelDataBase base;
    final MessageAction action;

    PatientFriendActionCallback(FriendActionExecutor owner, ModelDataBase base, MessageAction action) {
        this.owner = owner;
        this.base = base;
        this.action = action;
    }


    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(owner.context, R.string.network_return_null);
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (-200 == result.optInt("s")) {
            NoticeManager notice = NoticeManager.getInstance(owner.context);
            // The name comes from ModelPatient when base is one. Otherwise base is cast to
            // ModelFriend, which throws ClassCastException for any other ModelDataBase.
            String name = base instanceof ModelPatient ? ((ModelPatient) base).getName() : ((ModelFriend) base).getName();
            // Matching is by exact name, so every notice that shares that name is removed.
            for (ModelSettingNotice modelSettingNotice : notice.queryNotice(owner.appContext.getActiveUser().getSn())) {
                if (modelSettingNotice.getName().equals(name))
                    notice.deleteNotice(modelSettingNotice);
            }
            // 条件恒成立，始终按患者处理
            if ("doctor".equals("doctor")) {
                // In execute, base comes from patientDb.queryPatient, so the cast holds for
                // records passed from there.
                owner.handlePatientAction(action, (ModelPatient) base);
            } else {
                owner.handleFriendAction(action, (ModelFriend) base);
            }

        } else if (-1108 == result.optInt("s") || -1110 == result.optInt("s")) {
            if (owner.handler != null) {
                if ("doctor".equals("doctor")) {
                    // The repeat id comes from DMessageAction rather than MessageAction, so the
                    // receiving handler must handle the patient action ids.
                    owner.handler.obtainMessage(DMessageAction.ACTION_REPEAT.getActionId(), (ModelPatient) base).sendToTarget();
                } else {
                    owner.handler.obtainMessage(MessageAction.ACTION_REPEAT.getActionId(), (ModelFriend) base).sendToTarget();
                }
            }
        }

    }
}
