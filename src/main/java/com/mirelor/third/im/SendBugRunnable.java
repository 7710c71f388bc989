/*
 * When run, passes the builder's current text and the helper's app context to ToastUtils.sendBug2.
 * The text is read at run time, not when the object is built.
 */
package com.mirelor.third.im;

import com.mirelor.common.utils.ToastUtils;

class SendBugRunnable implements Runnable {
    final RongCloudHelper manager;
    final StringBuilder builder;

    SendBugRunnable(RongCloudHelper manager, StringBuilder builder) {
        this.manager = manager;
        this.builder = builder;
    }

    @Override
    public void run() {
        ToastUtils.sendBug2(this.manager.appContext, this.builder.toString());
    }
}
