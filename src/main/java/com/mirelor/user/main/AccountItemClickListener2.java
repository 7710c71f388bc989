/*
 * Fills the login form from a tapped row of the saved-accounts popup and then closes the popup.
 */
package com.mirelor.user.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.user.db.bean.User;

class AccountItemClickListener2 implements AdapterView.OnItemClickListener {

    final UserLoginActivity activity;

    AccountItemClickListener2(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = activity.userList.get(position);
        activity.usernameEdit.setText(user.getName());
        // The stored password goes back with an MD5: prefix, which PasswordTextWatcher and
        // PasswordVisibilityClickListener check to keep the field hidden.
        activity.passwordEdit.setText("MD5:" + user.getPassword());
        // Puts the cursor after the name, e.g. at 5 for a five-letter name.
        activity.usernameEdit.setEditSelection(user.getName().length());

        // The isShowing guard means dismiss is only called on a visible popup.
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
