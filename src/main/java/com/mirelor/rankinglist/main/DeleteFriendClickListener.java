/*
 * Right-button handler for a delete-friend dialog on a RankingUser screen. With a friend it shows
 * a loading dialog and starts a FriendActionExecutor that runs the delete action for the friend's
 * did. The executor reports through the screen's handler.
 */
package com.mirelor.rankinglist.main;

import android.view.View;

import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendrequest.FriendActionExecutor;

/**
 * 删除好友
 */
class DeleteFriendClickListener implements NetworkUtils.DialogButtonListener {
    final RankingUser rankingUser;
    final ModelFriend friend;

    DeleteFriendClickListener(RankingUser user, ModelFriend mf) {
        super();
        rankingUser = user;
        friend = mf;
    }

    @Override
    public void onRightButtonClick(View view) {
        // With a null friend no request is sent: the success text is shown and the screen is
        // closed at once.
        if (friend == null) {
            ToastUtils.ToastMessage(rankingUser, com.mirelor.R.string
                    .doctor_message_patient_delete_success);
            AppManager.getAppManager().finishActivity(rankingUser);
        } else {
            // The first call creates the dialog through getInstance; later calls dismiss the
            // existing one before it is shown again.
            if (rankingUser.loadingDialog == null)
                rankingUser.loadingDialog = LoadingDialog.getInstance();
            else
                rankingUser.loadingDialog.dismiss();
            rankingUser.loadingDialog.show(rankingUser, rankingUser.getString(com.mirelor.R.string
                    .message_friend_operation_deleting));
            // Only one executor runs at a time, because the previous one is cancelled before the
            // field is replaced.
            if (rankingUser.messageHelper != null)
                rankingUser.messageHelper.cancel();
            rankingUser.messageHelper = new FriendActionExecutor(rankingUser, rankingUser.handler, null);
            rankingUser.messageHelper.execute(MessageAction.ACTION_DELETE.getActionName(), friend.getDid());
        }
    }
}
