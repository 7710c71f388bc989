/*
 * Leaves search mode on click. It clears searchMode and refreshes the right icon. If a change
 * listener is set, it notifies it with true, the opposite of the new flag.
 */
package com.mirelor.study.act;

import android.view.View;

class ModeOffClickListener implements View.OnClickListener {
    final TabHostActivity activity;

    ModeOffClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchMode = false;
        this.activity.updateRightIcon();
        if (this.activity.changeListener != null) {
            this.activity.changeListener.change(true);
        }
    }
}
