/*
 * Handles head-photo clicks in the chat screen opened by DoctorAccountActiveNoticeActivity, and
 * does nothing with them.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.third.im.RongCloudMessager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 单聊时用户头像点击事件
 * 该处不进行任何处理
 *
 */

class ActiveNoticeHeadPhotoListener implements RongCloudMessager.OnUserHeadPhotoClickListener {

    final DoctorAccountActiveNoticeActivity activity;

    ActiveNoticeHeadPhotoListener(DoctorAccountActiveNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onUserHeadPhotoClick(Conversation.ConversationType conversationType, UserInfo info) {
        // The true return value is the listener's only effect, and no state of the activity is
        // touched.
        return true;
    }
}
