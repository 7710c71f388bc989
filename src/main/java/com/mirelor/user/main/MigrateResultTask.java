/*
 * Runnable that MigrateStatusTask posts to the manager's handler once polling ends. On success it
 * marks the user active in UserDataManager, when an instance is returned, and then calls the
 * listener's onSuccess. On failure it passes the waiting-for-migration string to onError. The
 * poster sends it only when a listener is set.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

/**
 * 处理转移结果
 */
class MigrateResultTask implements Runnable {

    final User user;

    final boolean loginSucceeded ;

    final UserLoginManager.MigrateStatusTask task;

    /**
     * 构造方法
     * @param task 数据转移检查任务
     * @param loginSucceeded 是否成功
     * @param user 用户对象
     */
    MigrateResultTask(UserLoginManager.MigrateStatusTask task, boolean loginSucceeded, User user){
        this.task =task;
        this.loginSucceeded = loginSucceeded;
        this.user = user;
    }

    /**
     * 运行方法
     */
    @Override
    public void run() {
        if (loginSucceeded) {
            UserDataManager userDatabase = UserDataManager.getInstance(task.outer.context);
            if (userDatabase != null) {
                userDatabase.switchActivedUser(user.getSn(), true);
            }
            task.outer.loginListener.onSuccess();
        } else {
            task.outer.loginListener.onError(task.outer.context.getString(R.string.user_waiting_migrate));
        }
    }
}
