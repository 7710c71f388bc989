/*
 * Forwards a click to the DownLoadButton's onDownloadClickListener, read at click time, along with
 * the button's state at that moment. While that listener is null, clicks do nothing.
 */
package com.mirelor.common.ui.views;

import android.view.View;

class DownLoadButtonClickListener implements View.OnClickListener {

    final DownLoadButton button;

    DownLoadButtonClickListener(DownLoadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.onDownloadClickListener != null) {
            button.onDownloadClickListener.onClick(v, button.state);
        }
    }
}
