/*
 * Passes the popup's dismiss event on to the listener set on ShowPopupWindow and does nothing if
 * none is set; the check runs at each dismiss, so a listener set later is still called.
 */
package com.mirelor.general;

import android.widget.PopupWindow;

class ShowPopupDismissListener implements PopupWindow.OnDismissListener{
    final ShowPopupWindow owner;


    ShowPopupDismissListener(ShowPopupWindow owner){
        this.owner=owner;
    }

    @Override
    public void onDismiss() {
        if(null!=owner.onDismissListener){
            owner.onDismissListener.onDismiss();
        }
    }

}
