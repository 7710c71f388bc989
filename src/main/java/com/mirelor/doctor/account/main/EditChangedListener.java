package com.mirelor.doctor.account.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sign-in user name watcher: a changed user name no longer goes with the password that was
 * filled in, so the password field is emptied.
 */
class EditChangedListener implements TextWatcher {

    final DoctorAccountLoginActivity activity;

    EditChangedListener(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.passwordEdit != null) {
            activity.passwordEdit.setText("");
        }
    }
}
