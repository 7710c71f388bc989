/*
 * Strips every space from the password field as text changes and puts the cursor at the end.
 */
package com.mirelor.user.main;

import android.text.Editable;
import android.text.TextWatcher;

class TrimSpaceTextWatcher implements TextWatcher {

    final UserCheckCodeActivity activity;

    TrimSpaceTextWatcher(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If this watcher is on passwordInput, the setText call re-enters it once; that pass finds
        // no space and does nothing, so there is no loop.
        if (activity.passwordInput.getText() != null && activity.passwordInput.getText().contains(" ")) {
            activity.passwordInput.setText(activity.passwordInput.getText().replace(" ", ""));
            // Example: "ab c" becomes "abc" with the cursor at 3.
            activity.passwordInput.setEditSelection(activity.passwordInput.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
