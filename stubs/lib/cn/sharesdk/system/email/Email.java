// Stand-in for ShareSDK: the e-mail platform; a share completes and is kept (see Platform).
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

    public static final String NAME = "Email";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Email(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
