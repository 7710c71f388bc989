/*
 * Closes the data fragment's friend popup when it is open.
 */
package com.mirelor.data.main;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final DataFragment fragment;
    DismissPopupClickListener(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The null check covers a popup not yet created; a click while it is hidden does nothing.
        if (fragment.friendPopup != null && fragment.friendPopup.isShowing()) {
            fragment.friendPopup.dismiss();
        }
    }
}
