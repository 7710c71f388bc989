/*
 * Push operations the app calls without knowing which vendor backend serves them.
 */
package com.mirelor.third.push;

public interface PushClient {
    void bindAlias(String alias);
    String getClientId();
    String getPlatformName();
    void setTag(String[] tags);
    void unbindAlias(String alias);

}
