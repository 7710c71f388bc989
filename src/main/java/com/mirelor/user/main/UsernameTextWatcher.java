package com.mirelor.user.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the username field of the login screen: when the typed name changes, the password
 * field is filled with the saved password of that account (or cleared).
 */
class UsernameTextWatcher implements TextWatcher {

    final UserLoginActivity activity;

    UsernameTextWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.fillPasswordFor(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
