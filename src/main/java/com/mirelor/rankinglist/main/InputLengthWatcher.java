/*
 * Caps messageContent at 50 characters. On any change that makes the text longer, it cuts the text
 * back, shows a max-length toast and moves the cursor to the end.
 */
package com.mirelor.rankinglist.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 判断文本监听的长度
 */
class InputLengthWatcher implements TextWatcher {
    final RankingUser rankingUser;

    InputLengthWatcher(RankingUser user) {
        super();
        rankingUser = user;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
    }

    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {
        if (charSequence.length() > 50) {
            // setText fires onTextChanged again, but the 50-character text fails the check, so the
            // recursion stops there. For example, pasting 60 characters keeps the first 50.
            rankingUser.messageContent.setText(charSequence.toString().substring(0,
                    50));
            ToastUtils.showToast(rankingUser.appContext,
                    rankingUser.getString(R.string.input_max_len),
                    ToastUtils.DNUSHORT);
            rankingUser.messageContent.setSelection(50);
        }
    }
}
