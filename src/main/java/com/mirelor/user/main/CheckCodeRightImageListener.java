/*
 * Click listener for the right-hand icon of an EditWithIcon that toggles the icon's selected state
 * and passes the new state on to the input box.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.EditWithIcon;

class CheckCodeRightImageListener implements EditWithIcon.OnRightImageClickListener{

    final ENUserCheckCodeActivity activity;
    final EditWithIcon icon;

    CheckCodeRightImageListener(ENUserCheckCodeActivity activity, EditWithIcon icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onRightImageClicked() {
        // The flag is flipped first and then read back, so setEtInputBoxShow gets the new state;
        // the cursor then moves to the end of the text.
        icon.setRightImageSelected(!icon.isRightImageSelected());
        icon.setEtInputBoxShow(icon.isRightImageSelected());
        icon.setEditSelection(icon.getText().length());
    }
}
