/*
 * Applies a downloaded notice list to the local notice table for one user. success parses the JSON
 * reply and stores its upid as the user's notice version under notify_contacts_upid. It then
 * writes each item of the get array as an unmodified notice. It is created by
 * SettingsModule.downloadNotices and uses that module's shared noticeDao and prefs.
 */
package com.mirelor.settings;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.user.db.bean.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理下载测试通知的结果.
 */
class ContactsSyncCallback implements ResponseHandler.ResultCallback {

    final SettingsModule module;
    final User user;

    ContactsSyncCallback(SettingsModule module, User user) {
        this.module = module;
        this.user = user;
    }

    @Override
    public void error(int errCode, String errMsg) {

    }

    @Override
    public void success(String data) {
        try {
            // 本地没有测试通知时，跳过已删除的条目
            boolean isEmpty = module.noticeDao.queryNotice(user.getSn()).isEmpty();
            JSONObject jsonObject = new JSONObject(data);
            long upid = jsonObject.optLong("upid");
            // The upid is saved before any item is applied, and it is saved even when the get
            // array is missing or empty.
            module.prefs.setNoticeUpId(user.getSn(), "notify_contacts_upid", upid);

            JSONArray array = jsonObject.optJSONArray("get");
            if (array != null && array.length() > 0) {
                for (int index = 0; index < array.length(); ++index) {
                    JSONObject obj = array.optJSONObject(index);
                    if (obj.optInt("deleted") == 1 && isEmpty) {
                        continue;
                    }
                    NetworkUtils.writeToSd("363 - ");
                    ModelSettingNotice notice = new ModelSettingNotice();
                    notice.setUid(user.getSn());
                    notice.getValuesFromJson(obj);
                    // The notice is marked unmodified because uploadNotices sends only modified
                    // notices, so this server copy is not uploaded back.
                    notice.setModified(false);

                    if (null != notice.getUid()) {
                        // Only contacts that have a mobile number and friends that have a did are
                        // written. Items of any other shape are dropped without a write.
                        if ((notice.getType() == NoticeType.CONTACTS && notice.getMobile() != null) || (notice.getType() == NoticeType.FRIEND && notice.getDid() != null)) {
                            module.noticeDao.updateNotice(notice);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
