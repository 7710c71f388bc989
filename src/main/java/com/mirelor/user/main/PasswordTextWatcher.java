/*
 * Keeps the login password field consistent as its text changes: a stored MD5: value stays masked
 * with the visibility toggle off, while typed text has its spaces stripped.
 */
package com.mirelor.user.main;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

    final UserLoginActivity activity;

    PasswordTextWatcher(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pwd = activity.passwordEdit.getText();
        // A value filled in by AccountItemClickListener2 starts with MD5: and is kept hidden with
        // the toggle deselected.
        if (pwd.startsWith("MD5:")) {
            activity.passwordEdit.setRightImageSelected(false);
            activity.passwordEdit.setEtInputBoxShow(false);
        } else {
            if (pwd != null) {
                if (pwd.contains(" ")) {
                    // Setting the text fires this watcher once more, and that pass finds no spaces
                    // and stops; e.g. a b becomes ab and the cursor moves to 2.
                    pwd = pwd.replace(" ", "");
                    activity.passwordEdit.setText(pwd);
                    if (pwd.length() > 0) {
                        activity.passwordEdit.setEditSelection(pwd.length());
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
