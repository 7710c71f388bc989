/*
 * On each message, the pager is shown at its currentPosition field and startRoll is called again,
 * keeping the automatic rolling cycle going.
 */
package com.mirelor.treasure.view;

import android.os.Handler;
import android.os.Message;

 class RollHandler extends Handler {
    final RollViewPager pager;

    RollHandler (RollViewPager pager){
        super();
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        pager.setCurrentItem(pager.currentPosition);
        pager.startRoll();
    }
}
