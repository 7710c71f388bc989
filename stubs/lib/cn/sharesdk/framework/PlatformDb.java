// Stand-in for ShareSDK (cn.sharesdk.framework): the signed-in account of a platform (none here).
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String token;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void clear() {
        userId = null;
        userName = null;
        token = null;
        userIcon = null;
    }
}
