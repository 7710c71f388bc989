/*
 * Runs messages posted to the data operation screen on this handler's thread, choosing the action
 * by the what code. Code 5 sets the title by add mode. Code 6 refreshes every view and, for a
 * friend's record, hides the pressure icon and shows the remarks area only when remarks exist.
 * Codes 2, 3 and 4 show long toasts about picture upload trouble, and any other code is ignored.
 */
package com.mirelor.data.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.StringUtils;

/**
 * 异步消息及UI更新机制
 *
 *
 */
class DataOperationHandler extends Handler {

    final DataOperationActivity activity;

    DataOperationHandler(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5:
                activity.setTitle(activity.isAddMode ? R.string.data_operation_title_add : R.string.data_operation_title_normal);
                break;
            case 6:
                activity.refreshAll();
                //如果是朋友数据，不能编辑
                if (activity.isFriendData) {
                    activity.pressureView.hideRightIcon();

                    if (StringUtils.isNull(activity.modelData.getRemarks())) {
                        activity.remarksParent.setVisibility(View.GONE);
                    } else {
                        activity.remarksParent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                //提示图片上传网络过慢
                ToastUtils.showToast(activity.getBaseContext(),
                        R.string.net_speed_low_tip, ToastUtils.DNULONG);
                break;
            case 4:
                // Code 4 expects msg.arg1 to carry the number formatted into the upload-failed
                // string; for example, arg1 = 2 puts 2 into that message.
                String strFailed = String.format(activity.getResources().getString(R.string.data_img_upload_failed), msg.arg1);
                ToastUtils.showToast(activity.getBaseContext(),
                        strFailed, ToastUtils.DNULONG);
                break;
            case 2:
                ToastUtils.showToast(activity.getBaseContext(),
                        R.string.ask_doctor_upload_picture_fail_hint,
                        ToastUtils.DNULONG);
                break;
            default:
                break;
        }
    }
}
