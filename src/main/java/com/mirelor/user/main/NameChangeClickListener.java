/*
 * Checks and submits a new nickname typed into UserInfoSetting's name dialog. The dialog closes
 * first, and the trimmed text must be 4 to 16 bytes in GBK. The row then shows the name at once.
 * Online, a loading dialog opens and updateUsername sends the name; offline, updateNicknameView
 * resets the row and a network tip is shown.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

class NameChangeClickListener implements View.OnClickListener {

    final UserInfoSetting setting;
    final Dialog dialog;
    final EditText text;

    NameChangeClickListener(UserInfoSetting activity, Dialog nameDialog, EditText SetName) {
        setting = activity;
        dialog = nameDialog;
        text = SetName;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        /* 点击确定按钮，判断数据 */
        String userName = text.getText().toString().trim();
        try {
            // Length counts GBK bytes, where a Chinese character takes 2 and an ASCII letter 1:
            // two Chinese characters make 4 and pass, while three ASCII letters make 3 and fail.
            if (userName.getBytes("gbk").length
                    > 16) {
                ToastUtils.ToastMessage(setting, setting.getResources().getString(R.string.out_is_inValid));
                return;
            } else if (userName.getBytes("gbk").length
                    < 4) {
                ToastUtils.ToastMessage(setting, setting.getResources().getString(R.string.user_is_short));
                return;
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unsupported, both length checks are skipped and the name goes on to the
            // empty check.
            Logger.printThrowable(e);
        }
        // An empty name already fails the under-4 check, so this branch is reached with an empty
        // name only when the byte check was skipped.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.ToastMessage(setting, setting.getResources().getString(R.string.empty_is_inValid_name));
        } else {
            setting.nicknameItem.setRightText(userName);
            // 提交数据，存到服务器
            if (NetworkUtils.isNetworkConnected(setting)) {
                // The activity's loadingDialog field is set from LoadingDialog.getInstance before
                // it is shown, so code that dismisses setting.loadingDialog reaches this dialog.
                setting.loadingDialog = LoadingDialog.getInstance();
                setting.loadingDialog.show(setting.context, setting.getString(R.string.user_changing));
                // updateUsername receives the EditText itself, not the trimmed string checked
                // above.
                setting.updateUsername(text);
            } else {
                setting.updateNicknameView();
                ToastUtils.ToastMessage(setting, setting.getResources().getString(R.string.network_not_connected_tips));
            }
        }
    }
}
