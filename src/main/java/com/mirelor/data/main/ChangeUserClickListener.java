/*
 * Opens the friend list popup only when the current page's change-user flag matches whether
 * parent.showIndex is 1: allowed with index 1, or not allowed with any other index.
 */
package com.mirelor.data.main;

import android.view.View;

class ChangeUserClickListener implements View.OnClickListener{
    final DataFragment parent;
    ChangeUserClickListener(DataFragment parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        if (parent.getCurrentFragment().isCanChangeUser()
                && parent.showIndex == 1) {
            parent.showFriendListPopup(view);

        } else if(!parent.getCurrentFragment()
                .isCanChangeUser() && parent.showIndex != 1){
            parent.showFriendListPopup(view);
        }
    }
}
