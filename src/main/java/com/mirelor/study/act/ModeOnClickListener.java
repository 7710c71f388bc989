/*
 * Enters search mode on click. It sets searchMode and refreshes the right icon. If a change
 * listener is set, it notifies it with false, the opposite of the new flag.
 */
package com.mirelor.study.act;

import android.view.View;

class ModeOnClickListener implements View.OnClickListener {
    final TabHostActivity activity;

    ModeOnClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchMode = true;
        this.activity.updateRightIcon();
        if (this.activity.changeListener != null) {
            this.activity.changeListener.change(false);
        }
    }
}
