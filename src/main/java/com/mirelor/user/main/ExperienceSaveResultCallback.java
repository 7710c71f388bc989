/*
 * Turns a successful experience response into an Experience, tags it with the active user's sn,
 * stores it through UserDataManager and shows it on UserExperience; error results are ignored.
 */
package com.mirelor.user.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.Experience;

import org.json.JSONException;
import org.json.JSONObject;

class ExperienceSaveResultCallback implements ResponseHandler.ResultCallback {

    final ExperienceSaveCallback holder;

    ExperienceSaveResultCallback(ExperienceSaveCallback holder) {
        this.holder = holder;
    }

    @Override
    public void error(int resultcode, String data) {

    }

    @Override
    public void success(String data) {
        try {
            //获取原始数据
            Experience experience = Experience.fromJSON(new JSONObject(data));
            // A null result from fromJSON leaves the screen and the database unchanged.
            if (null != experience) {
                //保存经验值数据
                holder.activity.experience = experience;
                // The sn is set before storing, so the saved row carries the same sn that
                // ExperienceLayoutListener queries by; the active user must be non-null here.
                holder.activity.experience.setSn(holder.activity.appContext.getActiveUser().getSn());
                UserDataManager.getInstance(holder.activity.context).addUserExperience(holder.activity.experience);
                //展示最新经验值
                holder.activity.showExperience(holder.activity.experience);
            }
        } catch (JSONException e) {
            // Malformed data is only logged and the screen keeps its previous value.
            Logger.printThrowable(e);
        }
    }
}
