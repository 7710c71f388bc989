package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.utils.ResultCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.PicBeanInfo;

import java.util.Map;

/**
 * 化验单图片上传结果回调
 */
class GlycosylatedPicUploadCallback implements ResultCallback {
    private final GlycosylatedActivity activity;
    private final PicBeanInfo picInfo;

    GlycosylatedPicUploadCallback(GlycosylatedActivity activity, PicBeanInfo picInfo) {
        this.activity = activity;
        this.picInfo = picInfo;
    }

    @Override
    public void onResult(Map<String, String> maps) {
        String result = maps.get(picInfo.getLocalPath());
        // A missing entry or any other value counts as a failure: a toast is shown and only
        // notifyRefresh runs.
        if (result != null && result.startsWith("http://")) {
            picInfo.setNetworkPath(result);
            activity.database.updatePicInfo(picInfo);
            activity.updateUserInfo();
            activity.notifyRefresh();
            activity.refreshReportState();
            activity.adapter.setData(activity.reports);
            activity.adapter.notifyDataSetChanged();
            activity.reportList.setSelection(0);
        } else {
            ToastUtils.ToastMessage(activity, activity.getString(R.string.ask_doctor_upload_picture_fail_hint_2));
            activity.notifyRefresh();
        }
    }
}
