/*
 * Confirm button of the backup-answer dialog. An empty answer shows a hint; otherwise it closes
 * the dialog, shows the loading dialog and asks the fragment to verify the answer.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;

/**
 * 手势设置，输入备份答案对话框确定监听
 *
 */

class GestureWordConfirmListener implements View.OnClickListener {

    final GestureFragment fragment;
    final Dialog dialog;

    GestureWordConfirmListener(GestureFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 做验证处理
        if (StringUtils.isEmpty(fragment.gestureWordInput.getText().toString())) {
            ToastUtils.showToast(fragment.context,
                    R.string.doctor_account_find_gesture_word_empty,
                    ToastUtils.DNUSHORT);
            // Returning here leaves the dialog open so that the answer can be typed again.
            return;
        }

        // 关闭对话框
        dialog.dismiss();
        // 显示loading...
        fragment.loadingDialog.show(fragment.context, "");
        // 开始验证备份答案
        fragment.verifyGestureWord();
    }
}
