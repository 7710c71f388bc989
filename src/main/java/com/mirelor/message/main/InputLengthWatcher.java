/*
 * Caps the friend-operation note at 50 characters. When the text grows past that, it is cut back,
 * a toast tells the user, and the cursor moves to the end.
 */
package com.mirelor.message.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 描述：监听说明输入框中输入的长度
 *
 */

class InputLengthWatcher implements TextWatcher {

    final MessageFriendOperationActivity activity;

    InputLengthWatcher(MessageFriendOperationActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        //设置输入最多50个字
        if(len > 50) {
            // setText fires this watcher again, but the trimmed text is exactly 50 long, so this
            // branch is not entered a second time. Pasting 60 characters, for example, keeps the
            // first 50.
            activity.contentEdit.setText(s.toString().substring(0,50));
            ToastUtils.showToast(activity.appContext,activity.getString(R.string.input_max_len),
                    ToastUtils.DNUSHORT);
            // setText moves the cursor, so it is put back explicitly; 50 is the trimmed length and
            // therefore the end position.
            activity.contentEdit.setSelection(50);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
