/*
 * Turns friend-operation results, delivered as Message objects, into toasts, broadcasts and screen
 * closes for a RankingUser. The "what" field selects the case. 0 refreshes the expand arrows. -1
 * shows the message text and closes both the screen and MessageConversationActivity.
 * USER_HAD_DELETE does the same with the delete-success text. Any other value is mapped to a
 * MessageAction.
 */
package com.mirelor.rankinglist.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageConversationActivity;

/**
 * 处理好友操作结果并更新页面
 */
class FriendActionHandler extends Handler {
    final RankingUser rankingUser;

    FriendActionHandler(RankingUser user) {
        super();
        rankingUser = user;
    }

    public void handleMessage(Message message) {
        // The checks run in this order, so an action whose id is 0, -1 or USER_HAD_DELETE never
        // reaches the action branch.
        if (message.what == 0) {
            rankingUser.updateExpandArrows();
        } else if (message.what == -1) {
            ToastUtils.ToastMessage(rankingUser, (String) message.obj);
            AppManager.getAppManager().finishActivity(rankingUser);
            AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
        } else if (message.what == RankingUser.USER_HAD_DELETE) {
            ToastUtils.ToastMessage(rankingUser, com.mirelor.R.string.message_friend_delete_friend_success);
            AppManager.getAppManager().finishActivity(rankingUser);
            AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
        } else {
            MessageAction action = MessageAction.getActionById(message.what);
            if (action == MessageAction.ACTION_REFUSE ||
                    action == MessageAction.ACTION_DELETE) {
                // For refuse and delete, obj must hold the ModelFriend, whose did is used to
                // remove the local conversation before the broadcast.
                ModelFriend friend = (ModelFriend) message.obj;
                MessageClientProvider.getClient(rankingUser).removeConversation(friend.getDid());
                // Example: ACTION_DELETE toasts the delete-success text and ACTION_REFUSE the
                // refuse text. Both then broadcast the friend under "friend_key" and close both
                // screens.
                int tip = action == MessageAction.ACTION_DELETE ? com.mirelor.R.string
                        .message_friend_delete_friend_success :
                        com.mirelor.R.string.message_friend_refuse;
                ToastUtils.ToastMessage(rankingUser, tip);
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend_key", friend);
                UIBroadcastReceiver.sendBroadcast(rankingUser, 9, bundle);
                AppManager.getAppManager().finishActivity(rankingUser);
                AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
            } else if (action == MessageAction.ACTION_APPLY) {
                // ACTION_APPLY dismisses loadingDialog, which must already exist here. Any other
                // action is ignored.
                ToastUtils.ToastMessage(rankingUser.appContext, com.mirelor.R.string
                        .message_friend_add_friend_success);
                rankingUser.loadingDialog.dismiss();
                rankingUser.finish();
            }
        }
    }
}
