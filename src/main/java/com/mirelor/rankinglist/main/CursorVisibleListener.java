/*
 * Makes the RankingUser's messageContent cursor visible whenever the field is touched.
 */
package com.mirelor.rankinglist.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * 设置光标是否可用
 */
class CursorVisibleListener implements View.OnTouchListener {
    final RankingUser rankingUser;

    CursorVisibleListener(RankingUser user) {
        super();
        rankingUser = user;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        rankingUser.messageContent.setCursorVisible(true);
        // Returns false so the touch is not consumed and the view still gets its normal touch
        // handling.
        return false;
    }
}
