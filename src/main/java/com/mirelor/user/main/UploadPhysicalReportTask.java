/*
 * Uploads one saved report photo off the main thread and records where the server put it. Only
 * infos[0] is used. Its sn, did and date go along as form fields with the local file. The callback
 * stores the returned address in the database and then asks the page to refresh.
 */
package com.mirelor.user.main;

import android.os.AsyncTask;

import com.mirelor.common.bean.ServerRequest;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.ResultCallback;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.PicBeanInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a saved physical report photo (MessageApiUrls.UPLOAD_REPORT, as the report photos of
 * GlycosylatedActivity); on success the server address is stored; either way the list is reloaded.
 */
class UploadPhysicalReportTask extends AsyncTask<PicBeanInfo, Void, Void> {

    private final UserPhysicalReport activity;

    UploadPhysicalReportTask(UserPhysicalReport activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(PicBeanInfo... infos) {
        final PicBeanInfo info = infos[0];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sn", info.getSn());
        params.put("did", info.getDid());
        params.put("time", info.getDate());
        FileUploadUtils.uploadFile(new ServerRequest(activity.appContext, MessageApiUrls.UPLOAD_REPORT, params,
                info.getLocalPath()), new ResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                // A null result, or no entry for this local path, leaves url null. Only an address
                // starting with "http" is stored; otherwise the record keeps no network path.
                String url = result != null ? result.get(info.getLocalPath()) : null;
                if (url != null && url.startsWith("http")) {
                    info.setNetworkPath(url);
                    activity.userDbManager.updatePicInfo(info);
                }
                // Runs after both success and failure, so the page refreshes even when nothing was
                // stored.
                activity.sendRefreshMessage();
            }
        });
        return null;
    }
}
