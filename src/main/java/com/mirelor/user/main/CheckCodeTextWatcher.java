/*
 * Text watcher for the check-code screen that removes every space from the password input as soon
 * as its text changes.
 */
package com.mirelor.user.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 描述：验证码页面文本显示输入事件监听
 */

class CheckCodeTextWatcher implements TextWatcher{

    final ENUserCheckCodeActivity activity;

    CheckCodeTextWatcher(ENUserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        //解决空格问题
        if(activity.passwordInput.getText() != null && activity.passwordInput.getText().contains(" ")){
            activity.passwordInput.setText(activity.passwordInput.getText().replace(" ",""));
            activity.passwordInput.setEditSelection(activity.passwordInput.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
