/*
 * Handler for a RankingUser that reacts only to message what 0, by refreshing the expand arrows.
 * Every other value is ignored.
 */
package com.mirelor.rankinglist.main;

import android.os.Handler;
import android.os.Message;

class RankingUserHandler extends Handler {
    final RankingUser rankingUser;

    RankingUserHandler(RankingUser user) {
        super();
        rankingUser = user;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                rankingUser.updateExpandArrows();
                break;
        }
    }
}
