/*
 * Handles a tap on an avatar in the conversation screen by opening the friend screen for the
 * conversation's target, passing its id and title. The tap is ignored in customer-service
 * conversations, for the "DMTalk" target, when there is no active user, and on the user's own
 * avatar.
 */
package com.mirelor.message.main;

import android.os.Bundle;

import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.third.im.RongCloudMessager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

class UserHeadPhotoClickListener implements RongCloudMessager.OnUserHeadPhotoClickListener{

    final MessageConversationActivity activity;

    UserHeadPhotoClickListener(MessageConversationActivity activity){
        this.activity = activity;
    }
    /**
     * 当点击头像时处理
     *
     * @param conversationType 会话类型
     * @param userInfo         用户信息
     * @return 总是返回 true，代表已处理
     */
    @Override
    public boolean onUserHeadPhotoClick(Conversation.ConversationType conversationType, UserInfo userInfo) {
        Bundle bundle = new Bundle();

        if (!conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !activity.targetId.equals("DMTalk")&&activity.appContext.getActiveUser()!=null){
            //判断头像归属如果是自己则不进入
            if(userInfo==null||!activity.appContext.getActiveUser().getSn().equals(userInfo.getUserId())){
                bundle.putString("uid", activity.targetId);
                bundle.putString("name", activity.title);

                bundle.putString("uid", activity.targetId);
                bundle.putString("name", activity.title);
                //消息
                bundle.putString(DMessageAction.ACTION_FROM.getActionName(), DMessageAction.ACTION_FROM.getActionName());
                ActivityRegistry.getInstance(activity).showActivity(4004, bundle);
            }
        }

        // Returns true in every case, ignored taps included, so the tap always counts as handled.
        return true;

    }
}
