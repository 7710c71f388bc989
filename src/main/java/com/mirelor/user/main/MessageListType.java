/*
 * Gson TypeToken subclass that captures the generic type ArrayList<MessageBean>, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.mirelor.user.main;

import com.mirelor.user.db.bean.MessageBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 *消息列表的类型
 */
class MessageListType extends TypeToken<ArrayList<MessageBean>> {

    final UserMessageCenterActivity outerActivity;

    /**
     * 构造方法
     * @param activity 用户消息中心Activity
     */
    MessageListType(UserMessageCenterActivity activity){
        this.outerActivity = activity;
    }

}
