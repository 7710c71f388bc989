// Stand-in for RongCloud IMLib (io.rong.imlib.model): the body of a message; toString() is the text shown for it.
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
