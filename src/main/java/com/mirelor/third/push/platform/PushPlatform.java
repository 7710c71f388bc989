/*
 * Contract a vendor push backend fulfils. The shown backends store their Context in init, so init
 * comes before the other calls; the constants are the names getPlatformName returns.
 */
package com.mirelor.third.push.platform;

import android.content.Context;

public interface PushPlatform {
    String PLATFORM_GETUI = "getui";
    String PLATFORM_XIAOMI = "xiaomi";

    void init(Context context);

    void bindAlias(String alias);
    String getPlatformName();
    void setTag(String[] tags);
    void unbindAlias(String alias);
}
