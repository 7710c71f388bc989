/*
 * On click, calls the EditWithIcon's rightImageListener.onRightImageClicked if one is set. The
 * field is read at click time, so a listener set later is still used.
 */
package com.mirelor.common.ui.views;

import android.view.View;

class EditWithIconRightImageListener implements View.OnClickListener {
    final EditWithIcon icon;
    EditWithIconRightImageListener(EditWithIcon icon ) {
        this.icon = icon ;

    }

    @Override
    public void onClick(View v) {
        if (icon.rightImageListener != null) {
            icon.rightImageListener.onRightImageClicked();
        }
    }
}
