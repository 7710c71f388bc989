/*
 * Forwards a click to a listener fixed when this object is built, passing the DownLoadButton's
 * state read at click time. Later changes to the button's own listener field do not reach it, and
 * a null listener makes clicks do nothing.
 */
package com.mirelor.common.ui.views;

import android.view.View;

class DownLoadButtonDelegateClickListener implements View.OnClickListener {

    final DownLoadButton button;
    final DownLoadButton.OnDownloadClickListener listener;

    DownLoadButtonDelegateClickListener(final DownLoadButton button, DownLoadButton.OnDownloadClickListener listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v, button.state);
        }
    }
}
