/*
 * Closes the owning ShowPopupWindow's popup when its content view is clicked; showPopup installs
 * it.
 */
package com.mirelor.general;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener{
    final ShowPopupWindow owner;

    ShowPopupClickListener(ShowPopupWindow owner){
        this.owner=owner;
    }


    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}
