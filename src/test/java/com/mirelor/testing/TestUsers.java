package com.mirelor.testing;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.UserDataManager;

/** The signed-in user that the tests start from. */
public final class TestUsers {

    private TestUsers() {
    }

    /**
     * Makes sn, with the access token, the app's active user, as a sign-in leaves it; stored first puts him in
     * the user table.
     */
    public static User signIn(AppContext app, String sn, String token, boolean stored) {
        User user = new User();
        user.setSn(sn);
        user.setAccessToken(token);
        user.setTemp(false);
        user.setActived(true);
        if (stored) {
            UserDataManager.getInstance(app).addUser(user);
        }
        app.setActiveUser(user);
        return user;
    }
}
