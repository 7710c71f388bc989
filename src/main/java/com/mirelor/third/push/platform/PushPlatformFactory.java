/*
 * Chooses the push backend from the device brand: a new XiaomiPushPlatform when the brand contains
 * "xiaomi", otherwise the igexin-based GeTuiPushPlatform.
 */
package com.mirelor.third.push.platform;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.third.push.platform.getui.GeTuiPushPlatform;
import com.mirelor.third.push.platform.xiaomi.XiaomiPushPlatform;

public class PushPlatformFactory {
    private static final String TAG = "PushPlatformFactory";
    public static PushPlatform providePushPlatform() {
        String brand = Build.BRAND;
        Log.e(TAG, "brand = " + brand);
        // Lowercasing first lets "Xiaomi" or "XIAOMI" match; a null or empty brand falls to the
        // default branch.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains(PushPlatform.PLATFORM_XIAOMI)) {
            return new XiaomiPushPlatform();
        } else {
            return new GeTuiPushPlatform();
        }
    }

}
