/*
 * Closes the loading dialog that FriendChildClickListener opened for an account switch. All four
 * callbacks only dismiss it, so a progress message closes it as well.
 */
package com.mirelor.data.main;

import com.mirelor.user.main.UserLoginManager;

class SwitchUserCallback implements UserLoginManager.LoginListener {
    final FriendChildClickListener parent;
    SwitchUserCallback(FriendChildClickListener parent){
        this.parent = parent;
    }
    @Override
    public void updateMessage(String message) {
        parent.fragment.dismissLoadingDialog();
    }

    @Override
    public void onSuccess() {
        parent.fragment.dismissLoadingDialog();
    }

    @Override
    public void onError(String errorMessage) {
        parent.fragment.dismissLoadingDialog();
    }

    @Override
    public void onError() {
        parent.fragment.dismissLoadingDialog();
    }
}
