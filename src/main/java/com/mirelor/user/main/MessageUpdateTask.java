/*
 * Runnable that MigrateStatusTask posts to the manager's handler before polling starts, so that
 * the waiting-for-migration text reaches the login listener.
 */
package com.mirelor.user.main;

import com.mirelor.R;

/**
 * 更新消息
 */
class MessageUpdateTask implements Runnable {

    final UserLoginManager.MigrateStatusTask task;

    /**
     * 构造方法
     * @param task  数据转移检查任务
     */
    MessageUpdateTask(UserLoginManager.MigrateStatusTask task){
        this.task = task;
    }

    /**
     * 运行方法
     */
    @Override
    public void run() {
        task.outer.loginListener.updateMessage(task.outer.context.getString(R.string.user_waiting_migrate));
    }
}
