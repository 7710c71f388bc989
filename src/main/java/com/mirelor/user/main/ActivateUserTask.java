/*
 * Runnable that LoginCallback2 posts on the manager's handler, after an optional delay, to mark
 * the logged-in user active in the user database by serial number.
 */
package com.mirelor.user.main;

import com.mirelor.user.db.bean.User;

/**
 * 激活用户
 */
class ActivateUserTask implements Runnable {

    final LoginCallback2 callback;

    final User user;

    /**
     * 构造方法
     * @param callback 回调
     * @param user 用户对象
     */
    ActivateUserTask(LoginCallback2 callback, User user){
        this.callback=callback;
        this.user= user;
    }

    /**
     * 运行方法
     */
    @Override
    public void run() {
        callback.loginManager.userDatabase.switchActivedUser(user.getSn(), true);
    }
}
