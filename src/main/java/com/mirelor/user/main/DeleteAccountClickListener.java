/*
 * Removes one saved account from both the in-memory list and the user database when its row's
 * delete button is tapped, then refreshes the popup list.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.user.db.bean.User;

class DeleteAccountClickListener implements View.OnClickListener {

    final UserLoginActivity.UserListAdapter adapter;
    final int position;
    final User user;

    DeleteAccountClickListener(UserLoginActivity.UserListAdapter userListAdapter, int pos, User u) {
        adapter = userListAdapter;
        position = pos;
        user = u;
    }

    @Override
    public void onClick(View v) {
        // Removal uses the position captured when the row was bound, so it must still match that
        // row's index in userList.
        adapter.activity.userList.remove(position);
        adapter.activity.userDao.deleteUserBySn(user.getSn());
        adapter.activity.userAdapter.notifyDataSetChanged();
        // Once the last account is gone, the dropdown icon is hidden, the popup is closed and both
        // fields are cleared.
        if (adapter.activity.userList.size() == 0) {
            adapter.activity.usernameEdit.setRightIconVisiable(false);
            adapter.activity.popupWindow.dismiss();
            adapter.activity.usernameEdit.setText("");
            adapter.activity.passwordEdit.setText("");
        }
    }
}
