/*
 * On click, calls the EditWithIcon's rightIconListener.onRightIconClicked if that listener is set.
 * The field is read at click time, and with no listener the click does nothing.
 */
package com.mirelor.common.ui.views;

import android.view.View;

class EditWithIconLeftIconListener implements View.OnClickListener {
    final EditWithIcon icon;
    EditWithIconLeftIconListener(EditWithIcon icon ) {
        this.icon = icon ;
    }
    @Override
    public void onClick(View v) {
        if (icon.rightIconListener != null) {
            icon.rightIconListener.onRightIconClicked();
        }
    }
}
