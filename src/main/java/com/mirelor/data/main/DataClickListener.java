/*
 * Opens the friend list popup on every click, with no checks.
 */
package com.mirelor.data.main;

import android.view.View;

class DataClickListener implements View.OnClickListener{
    final DataFragment fragment;
    DataClickListener(DataFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.showFriendListPopup(view);
    }
}
