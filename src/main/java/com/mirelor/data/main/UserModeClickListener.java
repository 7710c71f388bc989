/*
 * Works like ChangeUserClickListener, but checks the mode captured when the listener was created
 * instead of the live showIndex.
 */
package com.mirelor.data.main;

import android.view.View;

class UserModeClickListener implements View.OnClickListener{
    final DataFragment parent;
    final int mode;
    UserModeClickListener(DataFragment parent, int previousMode){
        this.parent = parent;
        this.mode = previousMode;
    }
    @Override
    public void onClick(View view) {
        // The popup opens when change permission and mode 1 agree. A later change to showIndex has
        // no effect until a new listener is attached.
        if (parent.getCurrentFragment().isCanChangeUser()
                && mode == 1) {
            parent.showFriendListPopup(view);

        } else if(!parent.getCurrentFragment()
                .isCanChangeUser() && mode != 1){
            parent.showFriendListPopup(view);
        }
    }
}
